// Stand-in for the eSewa payment SDK, which no registry serves: only what the app calls.
package com.esewa.android.sdk.payment;

import java.io.Serializable;

/**
 * The merchant's credentials and the eSewa environment, kept as given; ESewaPaymentActivity gets
 * them as the "com.esewa.android.sdk.config" extra.
 */
public class ESewaConfiguration implements Serializable {

    String clientId;
    String secretKey;
    String environment;

    public ESewaConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ESewaConfiguration secretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public ESewaConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }
}
