/*
 * Builds a checkout summary as exactly three list rows: a header with billing and shipping
 * addresses, one row that stacks a view per selected cart item, and a footer with subtotal, card
 * discount, delivery charge, grand total and coupon entry. The view holders do not keep their
 * views. Their constructors store them in adapter fields, and onBindViewHolder writes through
 * those fields, so each row's holder must exist before it is bound, which RecyclerView ensures.
 * Card status and addresses are read from SharedPrefs once, in the constructor. The grand total
 * comes from setGrandTotal plus the stored delivery charge, not from the subtotal computed here.
 * Coupon, pay and address-edit taps go to DeliveryCallback.
 */
package com.cyledor.app.presentation.cart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.checkout.ShippingAddress;
import com.cyledor.app.model.login.SpecialCard;
import com.cyledor.app.repository.SharedPrefs;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final DeliveryCallback callback;
    private final SharedPrefs prefs;
    private final SpecialCard specialCard;
    /**
     * Read once. A value of 1 means a discount-card holder, and 0 hides the discount lines in the
     * footer; other values leave those lines shown without marking any price as discounted.
     */
    private final int isDiscountApplied;
    /**
     * Read once as well; a null address leaves the matching header text views unset.
     */
    private final BillingAddress billingAddress;
    private final ShippingAddress shippingAddress;
    /**
     * Only items whose selected flag is set appear in the item row and count toward the footer
     * totals.
     */
    private List<CartPojo> cartItems;
    private AppCompatButton proceedPayment, btnCoupon;
    private EditText etCoupon;
    /**
     * These fields are shared by all holders. Each of the three positions has its own view type,
     * so each field points into a single live row.
     */
    private AppCompatTextView shipName, shipAddr, shipPhone, shipEmail, txtQuantity, txtSubTotal, txtCustomerName, txtBillAddress, txtPhoneNumber,
            txtEmailAddress, txtDiscount, txtSubTotalAmount, txtDiscountAmt, shippingCharge, grandTotal, txtSize, edtCustomer, edtBill, edtShip;
    private AppCompatImageView imgProduct, imgColor;
    private AppCompatTextView discountCardApplied;
    private RelativeLayout itemParent, layoutBilling, layoutShipping;
    private AppCompatTextView txtProductName, unitPrice;
    /**
     * Stays 0 until setGrandTotal is called, so until then the grand total equals the delivery
     * charge alone.
     */
    private int finalAmount;
    private LinearLayoutCompat deliveryItemParent;

    public DeliveryAdapter(List<CartPojo> cartPojos, Context context, DeliveryCallback deliveryCallback) {
        this.context = context;
        this.callback = deliveryCallback;
        prefs = SharedPrefs.getInstance(context);
        specialCard = prefs.getSpecialCard();
        isDiscountApplied = prefs.getDiscountCardHolder();
        billingAddress = prefs.getBillingAddress();
        shippingAddress = prefs.getShippingAddress();

        this.cartItems = cartPojos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery_header, parent, false);
                return new HeaderViewHolder(headerView);

            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery_item_parent, parent, false);
                return new ItemViewHolder(itemView);

            default:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery_footer, parent, false);
                return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on position works because position and view type coincide (0, 1, and 2 for the
        // rest), so the fields used here belong to this holder's row.
        switch (position) {
            case 0:
                if (billingAddress != null) {
                    txtCustomerName.setText(billingAddress.getBillName());
                    txtBillAddress.setText(billingAddress.getBillAddress() + ", " + billingAddress.getBillCity());
                    txtPhoneNumber.setText(billingAddress.getBillPhone());
                    txtEmailAddress.setText(billingAddress.getBillEmail());
                }
                // With a shipping address, the shipping block is filled and the billing block
                // hidden; without one, the shipping block is hidden and billing stays.
                if (shippingAddress != null) {
                    shipName.setText(shippingAddress.getShipName());
                    shipAddr.setText(shippingAddress.getShipAddress() + ", " + shippingAddress.getShipCity());
                    shipPhone.setText(shippingAddress.getShipPhone());
                    shipEmail.setText(shippingAddress.getShipEmail());

                    layoutBilling.setVisibility(View.GONE);
                } else {
                    layoutShipping.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Clearing first keeps a rebind, such as the one from setGrandTotal, from stacking
                // duplicate item views.
                deliveryItemParent.removeAllViews();
                for (CartPojo cartPojo : cartItems) {
                    if (cartPojo.isSelected()) {
                        // Inflated with no parent, so no layout params come from a container; they
                        // are set by hand below.
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_delivery_item, null);
                        txtProductName = view.findViewById(R.id.txtProductName);
                        unitPrice = view.findViewById(R.id.unitPrice);
                        txtQuantity = view.findViewById(R.id.txtQuantity);
                        txtSize = view.findViewById(R.id.txtSize);
                        imgColor = view.findViewById(R.id.imgColor);
                        imgProduct = view.findViewById(R.id.imgProduct);
                        itemParent = view.findViewById(R.id.itemParent);

                        discountCardApplied = view.findViewById(R.id.discountCardApplied);

                        Picasso.get().load("https://www.storefront.example/storage/products/" + cartPojo.getSlug() + "/thumbs/thumb_" + cartPojo.getImage())
                                .fit()
                                .into(imgProduct);
                        txtProductName.setText(cartPojo.getName());

                        if (isDiscountApplied == 1) {
                            // This is the same test the footer uses: the badge appears when the
                            // discounted price is below the unit price or the unit price is 0.
                            if (cartPojo.getDiscountedPrice() < Float.parseFloat(cartPojo.getUnitPrice()) || Float.parseFloat(cartPojo.getUnitPrice()) == 0) {
                                discountCardApplied.setVisibility(View.VISIBLE);
                            }
                        }
                        // Always shows getDiscountedPrice, whether or not a card applies, with no
                        // currency prefix.
                        unitPrice.setText("" + (cartPojo.getDiscountedPrice()));
                        txtQuantity.setText("" + cartPojo.getQuantity());
                        txtSize.setText(cartPojo.getSize());
                        imgColor.setBackgroundColor(Color.parseColor(cartPojo.getColor()));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so the 10 is a pixel gap above each item.
                        params.setMargins(0, 10, 0, 0);
                        itemParent.setLayoutParams(params);

                        // The row adds itemParent, found inside the inflated view, rather than the
                        // inflated view itself.
                        deliveryItemParent.addView(itemParent);
                    }
                }
                break;
            default:
                int totalItems = 0;
                // Compound += narrows each product to long, so the subtotal holds whole units
                // only.
                long subtotal = 0;
                int cardDiscount = 0;
                for (CartPojo cartPojo : cartItems) {
                    if (cartPojo.isSelected()) {
                        // Example: discounted price 900 and quantity 2 add 1800.
                        subtotal += (cartPojo.getDiscountedPrice() * cartPojo.getQuantity());
                        if (isDiscountApplied == 1) {
                            if (cartPojo.getDiscountedPrice() < Float.parseFloat(cartPojo.getUnitPrice()) || Float.parseFloat(cartPojo.getUnitPrice()) == 0) {
                                // Saving per unit times quantity: original 1000, discounted 900
                                // and quantity 2 add 200; += narrows the result to int.
                                cardDiscount += (cartPojo.getOriginalPrice() - cartPojo.getDiscountedPrice()) * cartPojo.getQuantity();
                            }
                        }
                        // Counts lines, not units: two lines of quantity 3 show "2 items".
                        totalItems += 1;
                    }
                }

                // Only the value 0 hides the discount label and amount; any other value leaves
                // them as the layout has them.
                if (isDiscountApplied == 0) {
                    txtDiscount.setVisibility(View.GONE);
                    txtDiscountAmt.setVisibility(View.GONE);
                }
                // The discount text uses the "NRs" prefix while the subtotal and totals use "NPR".
                txtDiscountAmt.setText("NRs " + cardDiscount);
                txtSubTotalAmount.setText("NPR " + subtotal);

                txtSubTotal.setText("Subtotal (" + totalItems + " items)");
                // An empty stored charge counts as 0; any other text must parse as a whole number,
                // or Integer.parseInt throws NumberFormatException.
                int delivery = prefs.getDeliveryCharge().isEmpty() ? 0 : Integer.parseInt(prefs.getDeliveryCharge());
                // The subtotal and card discount computed above do not enter this sum. Example:
                // setGrandTotal(1800) with a delivery charge of "100" shows "NPR 1900".
                grandTotal.setText("NPR " + (finalAmount + delivery));
                break;
        }
    }

    /**
     * Refreshes through notifyDataSetChanged; the footer's bind writes the new grand total.
     */
    public void setGrandTotal(int total) {
        this.finalAmount = total;
        // Rebinds all three rows, so the item row is rebuilt and the footer totals are recomputed
        // as well.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always three rows, even with nothing selected; the item row is then empty and the footer
        // reads "Subtotal (0 items)".
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 1 all map to the footer type, matching the default branch of
        // onCreateViewHolder.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return 2;

        }
    }

    public interface DeliveryCallback {
        /**
         * The amount passed is the subtotal text as displayed, including the "NPR " prefix. The
         * total view is handed over so the receiver can write the new total.
         */
        void onCouponApplied(String couponCode, String amount, AppCompatTextView grandTotal);

        void onProceedToPay();

        /**
         * Called from each of the three edit links in the header.
         */
        void moveToBillingShipping();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Stored in adapter fields so that case 0 of onBindViewHolder can fill them.
            txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
            txtBillAddress = itemView.findViewById(R.id.txtBillAddress);
            txtPhoneNumber = itemView.findViewById(R.id.txtPhoneNumber);
            txtEmailAddress = itemView.findViewById(R.id.txtEmailAddress);

            shipName = itemView.findViewById(R.id.shipName);
            shipAddr = itemView.findViewById(R.id.shipAddr);
            shipPhone = itemView.findViewById(R.id.shipPhone);
            shipEmail = itemView.findViewById(R.id.shipEmail);

            edtCustomer = itemView.findViewById(R.id.txtEditAddress);
            edtBill = itemView.findViewById(R.id.edtBill);
            edtShip = itemView.findViewById(R.id.edtShip);

            layoutBilling = itemView.findViewById(R.id.layoutBilling);
            layoutShipping = itemView.findViewById(R.id.layoutShipping);

            // All three edit links, for customer, billing and shipping, make the same call, so the
            // receiver cannot tell which one was tapped.
            edtShip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.moveToBillingShipping();
                }
            });

            edtBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.moveToBillingShipping();
                }
            });

            edtCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.moveToBillingShipping();
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            // This container is what case 1 of onBindViewHolder clears and refills.
            deliveryItemParent = itemView.findViewById(R.id.deliveryItemParent);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            txtSubTotal = itemView.findViewById(R.id.txtSubTotal);
            txtSubTotalAmount = itemView.findViewById(R.id.txtSubTotalAmount);
            shippingCharge = itemView.findViewById(R.id.txtShippingChargeAmount);
            grandTotal = itemView.findViewById(R.id.txtGrandTotalAmount);

            etCoupon = itemView.findViewById(R.id.etCoupon);
            txtDiscountAmt = itemView.findViewById(R.id.txtDiscountAmt);
            proceedPayment = itemView.findViewById(R.id.btnProceed);
            txtDiscount = itemView.findViewById(R.id.txtDiscount);

            btnCoupon = itemView.findViewById(R.id.btnCoupon);

            // The shipping-charge text is set only here, at holder creation; later binds recompute
            // the delivery charge only inside the grand total.
            int delivery = prefs.getDeliveryCharge().isEmpty() ? 0 : Integer.parseInt(prefs.getDeliveryCharge());
            shippingCharge.setText("NPR " + delivery);

            // A provisional value from whatever finalAmount holds now; the footer's bind
            // overwrites it right after.
            grandTotal.setText("NPR " + (finalAmount + delivery));

            btnCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String coupon = etCoupon.getText().toString();
                    // An empty code only shows a toast; a code of spaces counts as non-empty and
                    // is passed on.
                    if (coupon.isEmpty())
                        Toast.makeText(context, "Please Enter the coupon code provided.", Toast.LENGTH_SHORT).show();
                    else
                        callback.onCouponApplied(coupon, txtSubTotalAmount.getText().toString(), grandTotal);
                }
            });

            proceedPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onProceedToPay();
                }
            });
        }
    }

}
