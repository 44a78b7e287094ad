/*
 * Lists the products of one confirmed order, one row per product, using the order history row
 * layout. The constructor keeps only the Order inside the response, and both the row count and
 * each bound row read its product list, so that list decides what is shown. Each row shows the
 * name, SKU, size, unit price, quantity, a color swatch, a thumbnail loaded by Picasso and the
 * line total.
 */
package com.cyledor.app.presentation.ui.order;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.orderConfirm.Order;
import com.cyledor.app.model.orderConfirm.OrderConfirmed;
import com.cyledor.app.model.orderConfirm.ProductsItem;
import com.squareup.picasso.Picasso;

public class OrderConfirmedAdapter extends RecyclerView.Adapter {

    private final Order data;

    public OrderConfirmedAdapter(OrderConfirmed data) {
        this.data = data.getData().getOrder();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_history_item, parent, false);
        return new OrderConfirmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position indexes straight into the product list, and getItemCount returns that
        // list's size, so bound positions stay inside it.
        ProductsItem product = data.getProducts().get(position);
        OrderConfirmHolder row = (OrderConfirmHolder) holder;
        row.productName.setText(product.getName());
        row.skuNumber.setText(product.getSku());
        row.price.setText("NRs. "+product.getUnitPrice());
        row.size.setText(product.getSize());
        row.units.setText(product.getQuantity()+ " Item, Total: ");
        // The color string must be one that Color.parseColor accepts, such as #RRGGBB; it paints
        // the background of the color view.
        row.color.setBackgroundColor(Color.parseColor(product.getColor()));
        // The thumbnail path is built from the product slug and the image name with a thumb_
        // prefix, and fit() scales the image to the size of the image view.
        final String url = "https://www.shop.example/storage/products/"+ product.getSlug() + "/thumbs/thumb_" + product.getImage();
        Picasso.get().load(url).fit().into(row.imgProduct);
        // Multiplication binds before string joining, so quantity 3 at unit price 250 gives "NRs.
        // 750".
        row.total.setText("NRs. "+product.getQuantity() * product.getUnitPrice());
    }

    @Override
    public int getItemCount() {
        return data.getProducts().size();
    }

    private class OrderConfirmHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView productName, skuNumber, size, color, price, status, total, units;
        private final AppCompatImageView imgProduct;

        public OrderConfirmHolder(@NonNull View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.productName);
            skuNumber = itemView.findViewById(R.id.skuNumber);
            size = itemView.findViewById(R.id.size);
            color = itemView.findViewById(R.id.color);
            price = itemView.findViewById(R.id.price);
            status = itemView.findViewById(R.id.status);
            units = itemView.findViewById(R.id.itemUnits);
            total = itemView.findViewById(R.id.total);
            imgProduct = itemView.findViewById(R.id.imgProduct);
        }
    }
}
