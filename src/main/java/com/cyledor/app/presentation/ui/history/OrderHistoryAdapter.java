/*
 * Renders each order as a card and fills it with one inflated row per product in that order.
 * onBindViewHolder sets the order number, paid date and placed date, hides the total area and
 * wires the tap callback. It then calls fetchChildItem, which clears the card's product container
 * and adds a fresh row for each product. Every product row gets the order's status label, the
 * product's details, a colour swatch, a thumbnail and a line total. Each position has its own view
 * type, so a card is reused only for its own order.
 */
package com.cyledor.app.presentation.ui.history;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter {
    private final List<OrdersItem> datas;
    private final Context context;
    private final OrderHistoryCallback callback;
    /**
     * The product row views are adapter-level and are overwritten by each child row, so they refer
     * to the latest one.
     */
    private RelativeLayout orderHistoryItem;
    private AppCompatTextView productName, skuNumber, size, color, price, status, units, total;
    private AppCompatImageView imgProduct;

    public OrderHistoryAdapter(List<OrdersItem> itemsLists, Context context, OrderHistoryCallback callback) {
        this.datas = itemsLists;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Holds only order-level views; product rows are built afresh in fetchChildItem.
     */
    private class OrderHistoryHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout layoutTotal;
        private final AppCompatTextView orderNo, orderDate, paidDate;
        private final LinearLayoutCompat layoutOrderParent;

        public OrderHistoryHolder(@NonNull View itemView) {
            super(itemView);

            layoutOrderParent = itemView.findViewById(R.id.layoutOrderParent);
            orderNo = itemView.findViewById(R.id.orderNo);
            orderDate = itemView.findViewById(R.id.orderedDate);
            paidDate = itemView.findViewById(R.id.paidDate);
            layoutTotal = itemView.findViewById(R.id.layoutTotal);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item_parent, parent, false);
        return new OrderHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrdersItem ordersItem = datas.get(position);
        // The cast holds because onCreateViewHolder only ever makes OrderHistoryHolder.
        OrderHistoryHolder row = (OrderHistoryHolder) holder;
        AppCompatTextView orderNo = row.orderNo, orderDate = row.orderDate, paidDate = row.paidDate;
        RelativeLayout layoutTotal = row.layoutTotal;
        orderNo.setText("Order " + ordersItem.getOrderNo());
        // An empty paid date leaves the paid-date text as it was, so only paid orders get a "Paid
        // on" line.
        if (!ordersItem.getPaidDate().isEmpty()){
            paidDate.setText("Paid on "+ordersItem.getPaidDate());
        }

        // Only the first ten characters of createdAt are shown, so it must be at least ten long or
        // substring throws.
        orderDate.setText("Placed on "+ordersItem.getCreatedAt().substring(0,10));
        layoutTotal.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClicked(ordersItem);
            }
        });

        // The order's status is passed down so that every product row in the card shows the same
        // label.
        fetchChildItem(row.layoutOrderParent, ordersItem, ordersItem.getOrderStatus());
    }

    private void fetchChildItem(LinearLayoutCompat layoutOrderParent, OrdersItem item, int orderStatus){
        // Clearing first stops a rebind from adding the same product rows a second time.
        layoutOrderParent.removeAllViews();
        for (ProductsItem products: item.getProducts()){
            // Each product gets its own inflated view; with a null parent, any layout params are
            // set below rather than taken from a parent.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_order_history_item, null);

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

            // Codes 0 to 4 map to labels; any other code leaves the status text as the layout
            // gives it.
            if (orderStatus == 0){
                status.setText("Pending");
            }else if (orderStatus == 1){
                status.setText("Delivered");
            }else if (orderStatus == 2){
                status.setText("Canceled");
            }else if (orderStatus == 3){
                status.setText("Acknowledge");
            }else if (orderStatus == 4){
                status.setText("Picked Up");
            }

            productName.setText(products.getName());
            skuNumber.setText(products.getSku());
            price.setText("NRs. "+products.getUnitPrice());
            size.setText(products.getSize());
            units.setText(products.getQuantity()+" Item, Total: ");
            // parseColor throws IllegalArgumentException if the product's colour string is not a
            // form it accepts.
            color.setBackgroundColor(Color.parseColor(products.getColor()));
            String imageUrl = "https://www.shop.example/storage/products/"+products.getSlug()+"/thumbs/thumb_"+products.getImage();
            Picasso.get().load(imageUrl).fit().into(imgProduct);
            // Multiplication binds before string joining, so quantity 3 at unit price 250 shows
            // the prefix followed by 750, not "3250".
            total.setText("NRs. "+products.getQuantity() * products.getUnitPrice());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives every product row except none a 10-pixel top gap, so the rows in a card are
            // spaced apart.
            params.setMargins(0, 10, 0, 0);

            orderHistoryItem.setLayoutParams(params);
            layoutOrderParent.addView(view);
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each order its own view type, so RecyclerView reuses a card
        // only at the same position.
        return position;
    }

    public interface OrderHistoryCallback {
        void onItemClicked(OrdersItem item);
    }
}
