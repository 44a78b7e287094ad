// Stand-in for the eSewa payment SDK, which no registry serves: only what the app calls.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

/**
 * One payment to ask eSewa for; ESewaPaymentActivity gets it as the
 * "com.esewa.android.sdk.payment" extra.
 */
public class ESewaPayment implements Serializable {

    final String amount;
    final String productName;
    final String productId;
    final String callbackUrl;

    public ESewaPayment(String amount, String productName, String productId, String callbackUrl) {
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.callbackUrl = callbackUrl;
    }
}
