/*
 * Shows one product fetched by the "ProductSlug" intent extra and lets the user pick a colour,
 * size and quantity before adding it to the local cart. fetchData loads the product on an io
 * thread, and updateUI stores it, fills text, prices and the image gallery, then builds colour
 * swatches. addColors builds the sizes for the chosen colour, and addSizes calls loadStock for the
 * chosen size, which sets the stock limit and resets the quantity to 1. addItemToCart reads
 * currentColor and currentSize to insert a new cart row or merge with an existing one. Actions
 * that need an account check the stored login token and otherwise open the login screen.
 */
package com.cyledor.app.presentation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.productdetail.CodesItem;
import com.cyledor.app.model.productdetail.Colors;
import com.cyledor.app.model.productdetail.Product;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.presentation.ui.dashboard.products.ProductImagesAdapter;
import com.cyledor.app.repository.HTTPRequestHandler;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.KTMCtyPdfReader;
import com.cyledor.app.utils.LinePagerIndicatorDecoration;
import com.cyledor.app.utils.MyApplication;
import com.nex3z.flowlayout.FlowLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ProductDetailsActivity extends AppCompatActivity {

    private SharedPrefs sharedPrefs;
    private AppCompatTextView txtProductPrice;
    private AppCompatTextView txtOriginalPrice;
    private AppCompatTextView txtProductName;
    private AppCompatTextView descriptionText;
    private AppCompatTextView txtQuantity;
    private ProductImagesAdapter productImagesAdapter;
    private RecyclerView productsLists;
    /**
     * Selected count shown in txtQuantity; the plus and minus handlers stop it at
     * totalAvailableStock and at 1.
     */
    private int quantity = 1;
    /**
     * Stock of the selected colour and size, set by loadStock; 0 until a size has been loaded.
     */
    private int totalAvailableStock;

    /**
     * These are indices into product colour codes and that colour's sizes/stock lists. currentSize
     * is kept when the colour changes, unless the new colour has fewer sizes.
     */
    private int currentColor = 0;
    private int currentSize = 0;
    private FlowLayout layoutColors;
    private FlowLayout layoutSizes;
    private AppCompatTextView txtCategory;
    private AppCompatTextView txtOutOfStock;
    private LinearLayoutCompat layoutProgress;
    private LinearLayoutCompat layoutCart;
    /**
     * Null until updateUI runs; favourites, cart, sharing and size charts check it before use.
     */
    private Product product;
    private Disposable request;
    private CartViewModel cartViewModel;
    /**
     * Existing cart row for the same product, colour and size, found in addItemToCart.
     */
    private CartPojo cartItem;
    private HTTPRequestHandler httpRequestHandler;
    /**
     * Created anew on each share; onActivityResult forwards to it.
     */
    private CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        sharedPrefs = SharedPrefs.getInstance(this);
        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
        txtProductPrice = findViewById(R.id.txtProductPrice);
        txtOriginalPrice = findViewById(R.id.txtOriginalPrice);
        txtProductName = findViewById(R.id.txtProductName);
        descriptionText = findViewById(R.id.descriptionText);
        txtQuantity = findViewById(R.id.txtQuantity);
        productsLists = findViewById(R.id.productsLists);
        layoutColors = findViewById(R.id.layoutColors);
        layoutSizes = findViewById(R.id.layoutSizes);
        txtCategory = findViewById(R.id.txtCategory);
        txtOutOfStock = findViewById(R.id.txtOutOfStock);
        layoutProgress = findViewById(R.id.layoutProgress);
        layoutCart = findViewById(R.id.layoutCart);

        String slug = getIntent().getStringExtra("ProductSlug");
        fetchData(slug);
        httpRequestHandler = HTTPRequestHandler.getInstance();


    }


    /**
     * With stock 3 the label goes 1, 2, 3 and the next tap shows the toast; before a size loads
     * the stock is 0, so every tap shows it.
     */
    @SuppressLint("SetTextI18n")
    public void onPlusClicked(View view) {
        // The counter goes up only while it is below the stock. Cart code reads the label, not
        // the field.
        if (quantity < totalAvailableStock) {
            txtQuantity.setText(String.valueOf(++quantity));
        } else {
            if (quantity >= totalAvailableStock) {
                Toast.makeText(this, "Max items in stock selected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void onMinusClicked(View view) {

        // At 1 the tap does nothing, so the quantity never drops below 1.
        if (quantity != 1) {
            --quantity;
            txtQuantity.setText(String.valueOf(quantity));
        }

    }

    /**
     * addItemToCart reports out-of-stock or over-limit cases only by toast, and the billing screen
     * opens afterwards either way.
     */
    public void buyNow(View view) {
        if (!sharedPrefs.getUserToken().getLoginToken().isEmpty()) {
            addItemToCart();
            Intent intent = new Intent(this, BillingAndShippingActivity.class);
            startActivity(intent);
        } else {
            goToLogin();
        }
    }

    /**
     * The response is JSON text parsed with Gson; both branches show the server's "message" field,
     * and the progress layout is hidden on success and on error.
     */
    public void addToFavourites(View view) {
        // Nothing to add while the product is loading or after its fetch failed.
        if (product == null) {
            return;
        }
        if (!sharedPrefs.getUserToken().getLoginToken().isEmpty()) {
            layoutProgress.setVisibility(View.VISIBLE);
            request = Repository.getInstance()
                    .addToFavourites(sharedPrefs.getUserToken().getLoginToken(), product.getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        layoutProgress.setVisibility(View.GONE);
                        JsonObject obj = new Gson().fromJson(response, JsonObject.class);
                        if (obj.get("status").getAsInt() == ApiConfig.OK) {
                            //product added to favourites.
                            Toast.makeText(this, obj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, obj.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        layoutProgress.setVisibility(View.GONE);
                        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    });
        } else {
            goToLogin();
        }

    }

    public void addToCart(View view) {
        if (!sharedPrefs.getUserToken().getLoginToken().isEmpty()) {
            addItemToCart();
        } else {
            //go to login page
            goToLogin();

        }
    }

    /**
     * Products not loaded yet or without colours are never added, and no message is shown. Sizes
     * and stock are indexed by the same currentSize; a colour without sizes is out of stock.
     */
    private void addItemToCart() {
        if (product != null && product.getColors() != null) {
            // The size index is checked against the stock list, not the sizes list, and a stock of
            // 0 counts as out of stock.
            if (currentSize < product.getColors().getCodes().get(currentColor).getStock().size()
                    && product.getColors().getCodes().get(currentColor).getStock().get(currentSize) > 0) {
                CartPojo cartPojo;
                // Id 0 marks a new row; the stored price is the discounted price when above 0,
                // else the original, and the quantity comes from the label text.
                cartPojo = new CartPojo(0,
                        product.getTitle(),
                        String.valueOf(product.getDiscountedPrice() > 0 ? product.getDiscountedPrice() : product.getOriginalPrice()),
                        Integer.parseInt(txtQuantity.getText().toString()),
                        totalAvailableStock,
                        product.getColors().getCodes().get(currentColor).getSizes().get(currentSize),
                        product.getColors().getCodes().get(currentColor).getCode(),
                        product.getId(),
                        product.getSlug(),
                        product.getImage(),
                        product.getSku(),
                        false,
                        product.getOriginalPrice(),
                        0.0f
                );

                // Lookup by product id, colour code and size; the next check repeats the colour
                // and size match case-insensitively.
                cartItem = cartViewModel.getCurrentItem(cartPojo.getProductId(),
                        cartPojo.getColor(),
                        cartPojo.getSize());
                if (cartItem != null) {
                    //check for color and size
                    if (cartItem.getColor().equalsIgnoreCase(product.getColors().getCodes().get(currentColor).getCode()) &&
                            cartItem.getSize().equalsIgnoreCase(product.getColors().getCodes().get(currentColor).getSizes().get(currentSize))) {
                        // Merging adds the label quantity to the stored one and caps it at the
                        // current stock: with 2 in the cart, 3 selected and stock 4, the sum 5
                        // exceeds 4, so nothing changes; with stock 5 the row becomes 5 under its
                        // existing id.
                        int quantity = cartItem.getQuantity() + Integer.parseInt(txtQuantity.getText().toString());
                        if (totalAvailableStock >= quantity) {
                            cartPojo.setId(cartItem.getId());
                            cartPojo.setQuantity(quantity);
                            cartViewModel.updateCartItem(cartPojo);
                            Toast.makeText(this, "Cart Updated.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Max quantity selected.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        cartViewModel.insertCartItem(cartPojo);
                        Toast.makeText(this, "Item added to cart.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No matching row, so a new row is inserted with the label quantity.
                    cartViewModel.insertCartItem(cartPojo);
                    Toast.makeText(this, "Item added to cart.", Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(this, "Item out of stock.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    Disposable productRequest;

    /**
     * The progress layout shows until the request ends either way. A non-OK status or an error
     * only shows a toast, so product stays null and the product actions return early.
     */
    private void fetchData(String slug) {
        layoutProgress.setVisibility(View.VISIBLE);
        productRequest = Repository.getInstance().getProductDetail(slug)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productDetailResponse -> {
                    layoutProgress.setVisibility(View.GONE);
                    if (productDetailResponse.getStatus() == ApiConfig.OK) {
                        // This local shadows the field; updateUI is what stores it.
                        Product product = productDetailResponse.getData().getProduct();
                        //update UI

                        updateUI(product);

                    } else {
                        Toast.makeText(getApplicationContext(), productDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }


    /**
     * The field is set first so the button handlers can use the product once the views are filled.
     * Only the first category name is shown.
     */
    private void updateUI(Product product) {
        this.product = product;
        txtCategory.setText(product.getCategoryNames().get(0));
        txtProductName.setText(product.getTitle());
        // A stock status of 0 hides the cart buttons, but INVISIBLE still keeps their layout
        // space.
        if (product.getStockStatus() == 0) {
            layoutCart.setVisibility(View.INVISIBLE);
        }
        // A discounted price above 0 becomes the main price with the original beside it; otherwise
        // the original is the main price and the second label is hidden.
        if (product.getDiscountedPrice() > 0) {
            txtProductPrice.setText("NRs. " + product.getDiscountedPrice());
            txtOriginalPrice.setText("NRs. " + product.getOriginalPrice());

        } else {
            txtProductPrice.setText("NRs. " + product.getOriginalPrice());
            txtOriginalPrice.setVisibility(View.INVISIBLE);
        }
        // The long content is parsed as HTML and flattened to plain text, so tags and formatting
        // are dropped.
        descriptionText.setText(HtmlCompat.fromHtml(product.getLongContent(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        productImagesAdapter = new ProductImagesAdapter(product.getGalleryImages(), product.getSlug());

        productsLists.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        productsLists.setAdapter(productImagesAdapter);
        // The snap helper stops the horizontal gallery on whole images, and the decoration draws
        // the page indicator.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(productsLists);
        productsLists.addItemDecoration(new LinePagerIndicatorDecoration());


        if (product.getColors() != null) {
            addColors(product.getColors());
        }
    }

    /**
     * Rebuilds every swatch on each call, so a tap only has to set currentColor and call this
     * again. Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
     * for other codes.
     */
    private void addColors(Colors colors) {
        layoutColors.removeAllViews();
        for (int i = 0; i < colors.getCodes().size(); i++) {
            //add color to layoutColors
            View view = LayoutInflater.from(this).inflate(R.layout.product_color_view, null);
            AppCompatImageView imgColor = view.findViewById(R.id.imgColor);
            AppCompatImageView imgTickColors = view.findViewById(R.id.imgTickColors);
            ConstraintLayout parentView = view.findViewById(R.id.parentView);
            imgColor.setBackgroundColor(Color.parseColor(colors.getCodes().get(i).getCode()));
            layoutColors.addView(parentView);
            // Only the selected swatch gets the tick, tinted with its own colour, and only its
            // sizes are built.
            if (currentColor == i) {
                imgTickColors.setVisibility(View.VISIBLE);
                imgTickColors.setColorFilter(Color.parseColor(colors.getCodes().get(i).getCode()));
                addSizes(colors.getCodes().get(i));

            }

            final int finalI = i;

            imgColor.setOnClickListener(v -> {
                Log.e("selected Color", colors.getCodes().get(finalI).getCode());
                currentColor = finalI;
                // The size index is kept if the new colour has that many sizes: index 2 moving to
                // a colour with 2 sizes resets to 0.
                if (currentSize >= colors.getCodes().get(finalI).getSizes().size()) {
                    currentSize = 0;
                }
                addColors(colors);
                // The gallery scrolls to one past the colour index, so colour 0 shows position 1.
                productsLists.scrollToPosition(finalI + 1);
            });
        }
    }

    /**
     * Rebuilds the size chips for one colour; a tap sets currentSize and redraws, which ticks the
     * new chip and reloads its stock. An empty size list shows the out-of-stock label and no
     * chips.
     */
    private void addSizes(CodesItem selectedColor) {
        layoutSizes.removeAllViews();
        if (selectedColor.getSizes().size() > 0) {
            txtOutOfStock.setVisibility(View.GONE);
            for (int i = 0; i < selectedColor.getSizes().size(); i++) {
                //add size to layoutSizes
                View view = LayoutInflater.from(this).inflate(R.layout.product_size_view, null);
                AppCompatTextView txtSize = view.findViewById(R.id.txtSize);
                AppCompatImageView imgTick = view.findViewById(R.id.imgTick);
                ConstraintLayout sizeParentView = view.findViewById(R.id.sizeParentView);
                txtSize.setText(selectedColor.getSizes().get(i));
                layoutSizes.addView(sizeParentView);


                if (currentSize == i) {
                    imgTick.setVisibility(View.VISIBLE);
                    loadStock(selectedColor, i);
                }

                final int finalI = i;

                txtSize.setOnClickListener(v -> {
                    currentSize = finalI;
                    addSizes(selectedColor);

                });
            }
        } else {
            txtOutOfStock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stock list is read at the same index as the sizes list. Every redraw of the selected
     * size, including after picking another colour, resets the quantity to 1.
     */
    private void loadStock(CodesItem selectedColor, int i) {
        //update stock
        totalAvailableStock = selectedColor.getStock().get(i);
        quantity = 1;
        txtQuantity.setText(String.valueOf(quantity));
    }

    public void goBack(View view) {
        onBackPressed();
    }

    public void shareFb(View view) {
        shareProductonFb();
    }

    /**
     * The success toast is the only visible callback. Nothing is shared before the product loads
     * or when the dialog cannot show link content; the link is built from the product slug and
     * image name.
     */
    private void shareProductonFb() {
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(ProductDetailsActivity.this, "Sharing success.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        if (product != null && ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setQuote(product.getTitle() + " \n" + "Link to Example Store app link.")
                    .setContentUrl(Uri.parse("https://www.shop.example/storage/products/" + product.getSlug() + "/thumbs/thumb_" + product.getImage()))
                    .build();

            shareDialog.show(linkContent);

        }
    }

    /**
     * Passes activity results to the Facebook callback manager so the share dialog's callback
     * runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void shareTwit(View view) {


    }

    /**
     * Sends the goBack extra set to true to LoginActivity.
     */
    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("goBack", true);
        startActivity(intent);
    }

    /**
     * Hands the size chart link to the PDF reader screen as the size_chart extra; does nothing
     * before the product loads.
     */
    public void sizeCharts(View view) {
        if (product == null) {
            return;
        }
        Intent intent = new Intent(this, KTMCtyPdfReader.class);
        intent.putExtra("size_chart", product.getSizeChartLink());
        startActivity(intent);
    }
}
