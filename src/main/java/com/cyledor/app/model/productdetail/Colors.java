/*
 * Holds the colour entries that Gson reads from the "codes" array of a product's colours.
 */
package com.cyledor.app.model.productdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors {
    @SerializedName("codes")
    private List<CodesItem> codes;

    public List<CodesItem> getCodes() {
        return codes;
    }
}
