// Stand-in for the eSewa payment SDK, which no registry serves: only what the app calls.
package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Answers a payment request at once, showing nothing. eSewa is a billing service that can't be
 * reached here, so no payment is made: the answer is RESULT_CANCELED, as when the user cancels.
 * Only after a test has called payNext(true) does the next request answer RESULT_OK with a
 * confirmation (JSON, in the "com.esewa.android.sdk.paymentConfirmation" extra) built from the
 * payment it was given and a new reference id.
 */
public class ESewaPaymentActivity extends Activity {

    private static boolean payNext;

    /**
     * For tests only: whether the next payment request is paid. It applies to one request.
     */
    public static void payNext(boolean pay) {
        payNext = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean pay = payNext;
        payNext = false;
        if (pay) {
            ESewaConfiguration configuration = (ESewaConfiguration) getIntent().getSerializableExtra("com.esewa.android.sdk.config");
            ESewaPayment payment = (ESewaPayment) getIntent().getSerializableExtra("com.esewa.android.sdk.payment");
            Intent data = new Intent();
            data.putExtra("com.esewa.android.sdk.paymentConfirmation", confirmation(configuration, payment));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String confirmation(ESewaConfiguration configuration, ESewaPayment payment) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("referenceId", UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT));
        transaction.addProperty("status", "COMPLETE");
        transaction.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));

        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("productId", payment.productId);
        confirmation.addProperty("productName", payment.productName);
        confirmation.addProperty("totalAmount", payment.amount);
        confirmation.addProperty("environment", configuration.environment);
        confirmation.add("transactionDetails", transaction);
        return confirmation.toString();
    }
}
