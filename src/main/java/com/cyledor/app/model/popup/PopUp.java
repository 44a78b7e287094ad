/*
 * Popup record that Gson fills by reflection, one private field per annotated JSON key, read back
 * only through getters.
 */
package com.cyledor.app.model.popup;

import com.google.gson.annotations.SerializedName;

public class PopUp {

    @SerializedName("image")
    private String image;

    /**
     * A missing or null "display" leaves this int at 0, because Gson does not assign null to a
     * primitive field.
     */
    @SerializedName("display")
    private int display;

    @SerializedName("link")
    private String link;

    @SerializedName("category")
    private String category;

    @SerializedName("slug")
    private String slug;

    public String getImage() {
        return image;
    }

    public int getDisplay() {
        return display;
    }

    public String getLink() {
        return link;
    }

    public String getCategory() {
        return category;
    }

    public String getSlug() {
        return slug;
    }
}
