/*
 * Wraps the "products" object. getProducts returns null if the response omits it.
 */
package com.cyledor.app.model.forhimher;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("products")
    private Products products;

    public Products getProducts() {
        return products;
    }
}
