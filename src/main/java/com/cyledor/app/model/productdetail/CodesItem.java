/*
 * One colour entry of a product, read by Gson: a code, an image, and separate lists of sizes and
 * stock counts.
 */
package com.cyledor.app.model.productdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem {
    @SerializedName("code")
    private String code;

    @SerializedName("sizes")
    private List<String> sizes;

    /**
     * Elements are boxed Integers, so a JSON null inside the array becomes null and throws when
     * unboxed; the class does not tie this list's length to sizes.
     */
    @SerializedName("stock")
    private List<Integer> stock;

    @SerializedName("image")
    private String image;

    public String getCode() {
        return code;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public List<Integer> getStock() {
        return stock;
    }

    public String getImage() {
        return image;
    }
}
