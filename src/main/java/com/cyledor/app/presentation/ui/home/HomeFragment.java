/*
 * Home screen. onViewCreated binds views, places the Featured and ProductsFragment children,
 * starts requests for banners, sliders and the him/her cover images, and wires clicks for the
 * cart, profile or login, show all, him, her and search. Banner and slider responses fill lists
 * already handed to their slider adapters; the adapters are then notified and auto-cycling starts.
 * Product paging is driven by the outer NestedScrollView: reaching the bottom calls
 * ProductsFragment.loadMoreData, guarded by isRecyclerViewWaitingToLoadData, which
 * onProductResponse sets back to true. onDestroy disposes the four request subscriptions.
 */
package com.cyledor.app.presentation.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.model.banner.BannersItem;
import com.cyledor.app.model.dashboard.slider.SlidersItem;
import com.cyledor.app.presentation.cart.BillingAndShippingActivity;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.presentation.ui.auth.ProfileActivity;
import com.cyledor.app.presentation.ui.dashboard.featured.Featured;
import com.cyledor.app.presentation.ui.dashboard.products.ProductsFragment;
import com.cyledor.app.presentation.ui.featured.FeaturedActivity;
import com.cyledor.app.presentation.ui.home.himheritems.HimHerActivity;
import com.cyledor.app.presentation.ui.search.SearchActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    /**
     * imageSlider shows the slider items and imageBanner shows the banners; each has its own
     * adapter.
     */
    private SliderView imageSlider, imageBanner;
    private SlidersAdapter slidersAdapter;
    private BannersAdapter bannersAdapter;
    private ArrayList<SlidersItem> sliderItems;
    private ArrayList<BannersItem> bannerItems;
    private AppCompatImageView imgBack;
    private AppCompatImageView imgCart;
    private AppCompatImageView imgUser;
    private Repository repository;
    private AppCompatEditText imgSearch;
    private SharedPrefs prefs;
    private RecyclerView productsLists;
    private NestedScrollView nestedScrollView;
    private LinearLayoutCompat layoutProgress;

    //Disposable request handlers
    private Disposable bannerRequest;
    private Disposable sliderRequest;
    private Disposable himRequest;
    private Disposable herRequest;
    private ImageView himImg;
    private ImageView herImg;

    public static Fragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageBanner = view.findViewById(R.id.imageBanner);
        imageSlider = view.findViewById(R.id.imageSlider);
        imgCart = view.findViewById(R.id.imgCart);
        imgUser = view.findViewById(R.id.imgUser);
        imgBack = view.findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        repository = Repository.getInstance();
        // The back icon slot is made visible and shows the launcher icon as its background.
        imgBack.setBackgroundResource(R.mipmap.ic_launcher);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        imgSearch = view.findViewById(R.id.imgSearch);
        prefs = SharedPrefs.getInstance(requireContext());
        layoutProgress = view.findViewById(R.id.layoutProgress);

        Featured featuredFragment = Featured.newInstance();
        FeaturedFragment.newInstance();
        // The tag and back stack name are both "featured"; replaceFragment also adds the
        // transaction to the child back stack.
        replaceFragment(R.id.layoutFeaturedProducts, featuredFragment, "featured", "featured");

        //Products Fragment
        ProductsFragment productListFragment = ProductsFragment.newInstance();
        replaceFragment(R.id.layoutProducts, productListFragment, "products", "products");

        //Banners
        bannerItems = new ArrayList<>();
        fetchBanners();
        bannersAdapter = new BannersAdapter(bannerItems);
        imageBanner.setSliderAdapter(bannersAdapter);

        sliderItems = new ArrayList<>();
        fetchSliders();
        // Unlike the banners adapter, the sliders adapter also receives the hosting activity.
        slidersAdapter = new SlidersAdapter(sliderItems, requireActivity());
        imageSlider.setSliderAdapter(slidersAdapter);

        imgCart.setOnClickListener(v -> goToCart());
        imgUser.setOnClickListener(v -> {
            // A non-empty login token opens the profile; otherwise LoginActivity starts with the
            // extra goBack set to true.
            if (!prefs.getUserToken().getLoginToken().isEmpty()) {
                goToUser();
            } else {
                Intent i = new Intent(requireActivity(), LoginActivity.class);
                i.putExtra("goBack", true);
                requireContext().startActivity(i);
            }
        });

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is detected when scrollY equals the content height minus the viewport
            // height, which is the largest scroll offset. With 3000 px of content in a 1000 px
            // view, that happens at scrollY 2000.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                //reach bottom
                if (isRecyclerViewWaitingToLoadData) {
                    layoutProgress.setVisibility(View.VISIBLE);
                    isRecyclerViewWaitingToLoadData = productListFragment.loadMoreData(layoutProgress);
                }
            }
        });

        himImg = view.findViewById(R.id.imgHim);
        herImg = view.findViewById(R.id.imgHer);
        fetchHimAndHerImages();


        view.findViewById(R.id.txtShowAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FeaturedActivity.class);
                startActivity(i);
            }
        });
        view.findViewById(R.id.rl_him).setOnClickListener(v -> {
            Intent i = new Intent(requireActivity(), HimHerActivity.class);
            i.putExtra("title", "For him");
            startActivity(i);
        });
        view.findViewById(R.id.rl_her).setOnClickListener(v -> {
            Intent i = new Intent(requireActivity(), HimHerActivity.class);
            i.putExtra("title", "For her");
            startActivity(i);
        });

        imgSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the IME Done action with non-empty text opens SearchActivity; returning false
            // leaves the event unconsumed, so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String imgSearchText = imgSearch.getText().toString();
                if (!imgSearchText.isEmpty()) {
                    Intent i = new Intent(requireActivity(), SearchActivity.class);
                    i.putExtra("searchText", imgSearchText);
                    startActivity(i);
                }
            }
            return false;
        });
    }

    private void fetchHimAndHerImages() {
        Repository repository = Repository.getInstance();
        // Both requests are held as Disposables, so onDestroy cancels them.
        himRequest = repository.getHimImage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // The response string is parsed as JSON, and data.image is read from it; reading fails
            // if either key is absent or has another type.
            JsonObject result = new Gson().fromJson(s, JsonObject.class);
            String him = "https://www.store.example/storage/pages/thumbs/cover_" + result.get("data").getAsJsonObject().get("image").getAsString();
            Picasso.get().load(him).into(himImg);
        }, throwable -> Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
        herRequest = repository.getHerImage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            JsonObject result = new Gson().fromJson(s, JsonObject.class);
            String her = "https://www.store.example/storage/pages/thumbs/cover_" + result.get("data").getAsJsonObject().get("image").getAsString();
            Picasso.get().load(her).into(herImg);
        }, throwable -> Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
    }

    private void goToUser() {
        requireActivity().startActivity(new Intent(requireActivity(), ProfileActivity.class));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field on each resume means a return from search shows an empty box.
        imgSearch.setText("");
    }

    /**
     * The child fragment manager places the fragment inside this fragment's own layout containers;
     * each replacement is added to the back stack under backStackStateName.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment,
                                   String fragmentTag, String backStackStateName) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment, fragmentTag);
        transaction.addToBackStack(backStackStateName);
        transaction.commit();
    }

    private void fetchBanners() {
        // The progress view is shown here but hidden only in fetchSliders' callbacks.
        layoutProgress.setVisibility(View.VISIBLE);
        bannerRequest = repository.getBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bannerResponse -> {
            // Only a status equal to ApiConfig.OK replaces the list; otherwise the server message
            // is toasted and the earlier items remain.
            if (bannerResponse.getStatus() == ApiConfig.OK) {
                bannerItems.clear();
                bannerItems.addAll(bannerResponse.getData().getBanners());
                bannersAdapter.notifyDataSetChanged();

                // Indicator animation, transform and auto-cycle are set only after data arrives,
                // so the slider starts with content.
                imageBanner.setIndicatorAnimation(IndicatorAnimationType.WORM);
                imageBanner.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                imageBanner.startAutoCycle();
            } else {
                Toast.makeText(getContext(), bannerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, throwable -> {
            Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    private void fetchSliders() {
        sliderRequest = repository.getSliders().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sliderResponse -> {
            if (sliderResponse.getStatus() == ApiConfig.OK) {
                sliderItems.clear();
                sliderItems.addAll(sliderResponse.getData().getSliders());
                slidersAdapter.notifyDataSetChanged();

                imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
                imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                imageSlider.startAutoCycle();
            } else {
                Toast.makeText(getContext(), sliderResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Progress is hidden after either outcome of the slider response, and the error path
            // below hides it too.
            layoutProgress.setVisibility(View.GONE);
        }, throwable -> {
            layoutProgress.setVisibility(View.GONE);
            Toast.makeText(requireContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the requests stops their callbacks from touching views after the fragment is
        // gone.
        bannerRequest.dispose();
        sliderRequest.dispose();
        himRequest.dispose();
        herRequest.dispose();
    }

    private void goToCart() {
        requireActivity().startActivity(new Intent(requireActivity(), BillingAndShippingActivity.class));
    }

    /**
     * Starts as true so the first time the bottom is reached, a load is requested.
     */
    private boolean isRecyclerViewWaitingToLoadData = true;

    /**
     * Called when products arrive, so the next bottom reach may request another page.
     */
    public void onProductResponse() {
        isRecyclerViewWaitingToLoadData = true;
    }

    public void showAll(View view) {
    }
}
