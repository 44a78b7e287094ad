/*
 * Shows one past order. It reads the OrdersItem passed in the launching Intent under "items" and
 * fills the billing and shipping text views from it. It then hands the same item to
 * OrderHistoryDetailsAdapter, which draws the order summary and its products in the vertical list.
 * Each address block is a name plus four lines: email, phone, address, and "city, postal code,
 * country".
 */
package com.cyledor.app.presentation.ui.history;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyledor.app.R;
import com.cyledor.app.model.orderHistory.OrdersItem;

public class OrderHistoryDetails extends AppCompatActivity {
    private AppCompatTextView shippingCustomer, billingCustomer;
    private RelativeLayout indicatorShipping;
    private AppCompatTextView shippingDetails;
    private AppCompatTextView billingDetails;
    private RecyclerView ordersLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_details);

        // The extra must have been stored as a Serializable OrdersItem under the key "items", or
        // this cast fails.
        OrdersItem item = (OrdersItem) getIntent().getSerializableExtra("items");

        billingCustomer = findViewById(R.id.billingCustomer);
        billingDetails = findViewById(R.id.billingDetails);
        shippingCustomer = findViewById(R.id.shippingCustomer);
        shippingDetails = findViewById(R.id.shippingDetails);
        indicatorShipping = findViewById(R.id.indicatorShipping);
        ordersLists = findViewById(R.id.ordersLists);


        // A RecyclerView lays out nothing until it has a layout manager, so this is set before the
        // adapter is attached.
        ordersLists.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        billingCustomer.setText(item.getBillingDetails().getBillName());
        billingDetails.setText(item.getBillingDetails().getBillEmail() + "\n" +
                item.getBillingDetails().getBillPhone() + "\n" +
                item.getBillingDetails().getBillAddress() + "\n" +
                item.getBillingDetails().getBillCity() + ", "
                + item.getBillingDetails().getBillPostalCode() + ", "
                + item.getBillingDetails().getBillCountry());
        // Without separate shipping details the billing address is shown
        if (item.getShippingDetails() == null) {
            shippingCustomer.setText(item.getBillingDetails().getBillName());
            shippingDetails.setText(item.getBillingDetails().getBillEmail() + "\n" +
                    item.getBillingDetails().getBillPhone() + "\n" +
                    item.getBillingDetails().getBillAddress() + "\n" +
                    item.getBillingDetails().getBillCity() + ", "
                    + item.getBillingDetails().getBillPostalCode() + ", "
                    + item.getBillingDetails().getBillCountry());
        } else {
            // When shipping details exist, the ship-prefixed fields fill the same four-line format
            // in place of the billing values.
            shippingCustomer.setText(item.getShippingDetails().getShipName());
            shippingDetails.setText(item.getShippingDetails().getShipEmail() + "\n" +
                    item.getShippingDetails().getShipPhone() + "\n" +
                    item.getShippingDetails().getShipAddress() + "\n" +
                    item.getShippingDetails().getShipCity() + ", "
                    + item.getShippingDetails().getShipPostalCode() + ", "
                    + item.getShippingDetails().getShipCountry());
        }

        // The adapter is given the whole order rather than a list, and it reports a single row for
        // it.
        ordersLists.setAdapter(new OrderHistoryDetailsAdapter(item));
    }

    /**
     * The public void method taking a View matches the signature a layout's android:onClick
     * attribute needs; it behaves like the system back action.
     */
    public void goBack(View view) {
        onBackPressed();
    }
}
