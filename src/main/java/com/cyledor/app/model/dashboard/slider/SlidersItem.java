/*
 * Maps one slider entry from JSON onto private fields by their serialized key names. The class
 * exposes getters and no setters, so callers only read what Gson filled in.
 */
package com.cyledor.app.model.dashboard.slider;

import com.google.gson.annotations.SerializedName;

public class SlidersItem {

    @SerializedName("slide_image_mobile")
    private String slideImageMobile;

    @SerializedName("slide_subtitles")
    private String slideSubtitles;

    @SerializedName("branch_id")
    private int branchId;

    /**
     * order_item is kept as a plain int and nothing here sorts by it, so any ordering of the
     * slider list is left to callers.
     */
    @SerializedName("order_item")
    private int orderItem;

    @SerializedName("slide_buttonName")
    private String slideButtonName;

    @SerializedName("slide_image")
    private String slideImage;

    @SerializedName("slide_link")
    private String slideLink;

    /**
     * Gson leaves an int field at 0 when its key is absent or null, so a 0 status cannot be told
     * apart from a missing one.
     */
    @SerializedName("slide_status")
    private int slideStatus;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    public String getSlideImageMobile() {
        return slideImageMobile;
    }

    public String getSlideSubtitles() {
        return slideSubtitles;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getOrderItem() {
        return orderItem;
    }

    public String getSlideButtonName() {
        return slideButtonName;
    }

    public String getSlideImage() {
        return slideImage;
    }

    public String getSlideLink() {
        return slideLink;
    }

    public int getSlideStatus() {
        return slideStatus;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
