/*
 * Wrapper that Gson fills from a JSON object whose "pop_up" key holds the popup.
 */
package com.cyledor.app.model.popup;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("pop_up")
    private PopUp popUp;

    public PopUp getPopUp() {
        return popUp;
    }
}
