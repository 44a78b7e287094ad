/*
 * Wraps the "codes" array of CodesItem entries. It is null when the key is missing.
 */
package com.cyledor.app.model.forhimher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors {

    @SerializedName("codes")
    private List<CodesItem> codes;

    public List<CodesItem> getCodes() {
        return codes;
    }
}
