/*
 * Renders one order as a single RecyclerView row. The row holds the order number, dates and money
 * lines, plus a container into which one inflated view per product is added. The holder does not
 * keep its views: its constructor stores them in the adapter's own fields, which onBindViewHolder
 * and fetchChildItem then write to. Because getItemCount is fixed at one, that single holder's
 * views are the ones bound. On every bind, fetchChildItem clears the container and rebuilds it,
 * reusing the product view fields for each product in turn.
 */
package com.cyledor.app.presentation.ui.history;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.orderHistory.OrdersItem;
import com.cyledor.app.model.orderHistory.ProductsItem;
import com.cyledor.app.utils.MyApplication;
import com.squareup.picasso.Picasso;

public class OrderHistoryDetailsAdapter extends RecyclerView.Adapter {

    /**
     * The order shown by the one row; it is fixed at construction.
     */
    private final OrdersItem item;
    /**
     * Set by OrderHistoryHolder's constructor, so these fields are only usable after
     * onCreateViewHolder has run.
     */
    private LinearLayoutCompat layoutOrderParent;
    private RelativeLayout orderHistoryItem;
    private AppCompatTextView productName;
    private AppCompatTextView skuNumber;
    private AppCompatTextView size;
    private AppCompatTextView units;
    private AppCompatTextView price;
    private AppCompatTextView color;
    private AppCompatTextView orderNo;
    private AppCompatTextView orderDate;
    private AppCompatTextView paidDate;
    private AppCompatTextView subTotal;
    private AppCompatTextView discount;
    private AppCompatTextView shipping;
    private AppCompatTextView total;
    private AppCompatTextView grandTotal;
    private AppCompatTextView status;
    private AppCompatImageView imgProduct;

    public OrderHistoryDetailsAdapter(OrdersItem orders) {
        this.item = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_history_item_parent, parent, false);
        return new OrderHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Amounts are printed as "NRs. " followed by the value as returned.
        orderNo.setText("Order " + item.getOrderNo());
        // An empty paid date leaves paidDate with whatever the layout gives it.
        if (!item.getPaidDate().isEmpty())
            paidDate.setText("Paid on " + item.getPaidDate());
        // substring(0, 10) keeps the first ten characters, which is the date part of a timestamp
        // written year-month-day first; the string needs at least ten characters.
        orderDate.setText("Placed on " + item.getCreatedAt().substring(0, 10));
        subTotal.setText("NRs. " + item.getSubTotal());
        // The discount line is only filled when coupon details are present.
        if (item.getCouponDetails() != null)
            discount.setText("- NRs. " + item.getCouponDetails().getAmount());
        shipping.setText("+ NRs. " + item.getShippingCharge());
        // The parentheses make the two values combine first, and the result is then joined to the
        // "NRs. " prefix.
        grandTotal.setText("NRs. " + (item.getTotalPrice() + item.getShippingCharge()));

        fetchChildItem(item, item.getOrderStatus());
    }

    /**
     * Every product view shows the same order-level status passed in here.
     */
    private void fetchChildItem(OrdersItem item, int orderStatus) {
        // Removing the old children first keeps products from piling up when the row is bound
        // again.
        layoutOrderParent.removeAllViews();
        for (ProductsItem product : item.getProducts()) {
            // Each product gets its own fresh inflation of the item layout, using the application
            // context and no parent.
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.layout_order_history_item, null);
            orderHistoryItem = view.findViewById(R.id.orderHistoryItem);
            productName = view.findViewById(R.id.productName);
            skuNumber = view.findViewById(R.id.skuNumber);
            size = view.findViewById(R.id.size);
            color = view.findViewById(R.id.color);
            price = view.findViewById(R.id.price);
            status = view.findViewById(R.id.status);
            units = view.findViewById(R.id.itemUnits);
            total = view.findViewById(R.id.total);
            imgProduct = view.findViewById(R.id.imgProduct);

            // Statuses 0 to 4 map to the texts below; any other value leaves the status view as
            // laid out.
            if (orderStatus == 0) {
                status.setText("Pending");
            } else if (orderStatus == 1) {
                status.setText("Delivered");
            } else if (orderStatus == 2) {
                status.setText("Canceled");
            } else if (orderStatus == 3) {
                status.setText("Acknowledge");
            } else if (orderStatus == 4) {
                status.setText("Picked Up");
            }

            productName.setText(product.getName());
            skuNumber.setText(product.getSku());
            price.setText("NRs. " + product.getUnitPrice());
            size.setText(product.getSize());
            units.setText(String.valueOf(product.getQuantity()) + " Item, Total: ");
            // Color.parseColor must accept the product's color string (for example "#RRGGBB"); the
            // result is painted as the swatch background.
            color.setBackgroundColor(Color.parseColor(product.getColor()));
            // The thumbnail URL joins the product slug and "thumb_" plus the image name; fit()
            // scales the picture to imgProduct's size.
            Picasso.get().load("https://www.store.example/storage/products/" + product.getSlug() + "/thumbs/thumb_" + product.getImage()).fit().into(imgProduct);
            // The line total is quantity times unit price: 2 units at 750 give 1500.
            total.setText("NRs. " + product.getQuantity() * product.getUnitPrice());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each product item gets 10 px of space above it.
            params.setMargins(0, 10, 0, 0);
            orderHistoryItem.setLayoutParams(params);
            layoutOrderParent.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole order is a single item, and its products are nested views
        // rather than rows.
        return 1;
    }

    private class OrderHistoryHolder extends RecyclerView.ViewHolder {
        public OrderHistoryHolder(@NonNull View itemView) {
            super(itemView);
            // These assignments fill the adapter's fields, not holder fields, so the bind methods
            // can reach the views.
            layoutOrderParent = itemView.findViewById(R.id.layoutOrderParent);

            orderNo = itemView.findViewById(R.id.orderNo);
            orderDate = itemView.findViewById(R.id.orderedDate);
            paidDate = itemView.findViewById(R.id.paidDate);
            subTotal = itemView.findViewById(R.id.subTotal);
            discount = itemView.findViewById(R.id.discount);
            shipping = itemView.findViewById(R.id.shipping);
            grandTotal = itemView.findViewById(R.id.grandTotal);

        }
    }
}
