/*
 * Wrapper that Gson fills from a JSON object whose "product" key holds the product detail.
 */
package com.cyledor.app.model.productdetail;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("product")
    private Product product;

    public Product getProduct() {
        return product;
    }

}
