/*
 * Holds one color code with its sizes and its stock counts as two separate lists. Nothing here
 * checks that the two lengths match or pairs one entry with the other.
 */
package com.cyledor.app.model.forhimher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem {

    @SerializedName("code")
    private String code;

    @SerializedName("sizes")
    private List<String> sizes;

    @SerializedName("stock")
    private List<Integer> stock;

    public String getCode() {
        return code;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public List<Integer> getStock() {
        return stock;
    }
}
