/*
 * Holds the "sliders" array parsed by Gson. getSliders returns null when the response has no such
 * key.
 */
package com.cyledor.app.model.dashboard.slider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("sliders")
    private List<SlidersItem> sliders;

    public List<SlidersItem> getSliders() {
        return sliders;
    }
}
