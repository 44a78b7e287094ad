/*
 * Shows the transaction-failure screen and offers a handler that behaves like the back button.
 */
package com.cyledor.app.presentation.cart;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyledor.app.R;

public class TransactionFailureActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_failure);
    }

    /**
     * The View parameter gives this method the signature that a layout onClick handler needs.
     */
    public void goBack(View view){
        onBackPressed();
    }
}
