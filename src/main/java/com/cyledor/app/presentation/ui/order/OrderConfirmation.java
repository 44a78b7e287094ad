/*
 * Shows the result of a placed order. onCreate parses the JSON in the "confirmation" extra into
 * OrderConfirmed, fills in the order number and dates, and gives the parsed object to
 * OrderConfirmedAdapter for the product list. Once the screen is filled it clears the saved order
 * details, the cart and the shipping address, so the finished order is not carried into the next
 * one. goBack opens the dashboard.
 */
package com.cyledor.app.presentation.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cyledor.app.R;
import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.orderConfirm.OrderConfirmed;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.repository.SharedPrefs;

public class OrderConfirmation extends AppCompatActivity {

    private RecyclerView recyclerOrdered;
    private SharedPrefs prefs;
    private CartViewModel cartViewModel;
    private AppCompatTextView orderDate, paidDate, orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = SharedPrefs.getInstance(this);
        cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
        setContentView(R.layout.activity_order_confirmation);
        recyclerOrdered = findViewById(R.id.recyclerOrdered);
        recyclerOrdered.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        String confirmOrder = getIntent().getStringExtra("confirmation");

        // The extra must hold an OrderConfirmed JSON with data and order present, because every
        // line below reads through both.
        OrderConfirmed response = new Gson().fromJson(confirmOrder, OrderConfirmed.class);
        orderNo = findViewById(R.id.orderNo);
        orderDate = findViewById(R.id.orderedDate);
        paidDate = findViewById(R.id.paidDate);

        orderNo.setText("Order "+response.getData().getOrder().getOrderNo());
        // Keeps the first ten characters of createdAt, so that value must be at least ten
        // characters long.
        orderDate.setText("Placed on "+response.getData().getOrder().getCreatedAt().substring(0, 10));
        // When the paid date is empty, the paidDate view keeps whatever text the layout gives it.
        if(!response.getData().getOrder().getPaidDate().isEmpty()) {
            paidDate.setText("Paid on " + response.getData().getOrder().getPaidDate());
        }
        OrderConfirmedAdapter adapter = new OrderConfirmedAdapter(response);

        recyclerOrdered.setAdapter(adapter);
        prefs.clearOrderDetails();
        cartViewModel.deleteAllCartItems();
        prefs.saveShippingAddress(null);
    }

    public void goBack(View view){
        Intent intent = new Intent(OrderConfirmation.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
