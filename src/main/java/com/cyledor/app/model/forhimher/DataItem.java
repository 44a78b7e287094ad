/*
 * Describes one product as Gson reads it: scalar details, nested Colors with per-code sizes and
 * stock, and lists of categories and gallery images. Getters hand back the stored references, so a
 * caller that edits a returned list changes this object too.
 */
package com.cyledor.app.model.forhimher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataItem {

    /**
     * Flags such as stock_status, is_product, featured, display and best_deal stay raw ints.
     * Nothing here maps them to booleans, so callers compare the numeric codes themselves.
     */
    @SerializedName("stock_status")
    private int stockStatus;

    @SerializedName("is_product")
    private int isProduct;

    @SerializedName("image")
    private String image;

    @SerializedName("featured")
    private int featured;

    /**
     * Both prices are int fields, so Gson rejects a fractional JSON value such as 12.5 rather than
     * rounding it. A missing price reads as 0.
     */
    @SerializedName("originalPrice")
    private int originalPrice;

    @SerializedName("display")
    private int display;

    @SerializedName("weight")
    private int weight;

    @SerializedName("size_chart_id")
    private int sizeChartId;

    @SerializedName("title")
    private String title;

    /**
     * colors is null when its key is absent, so getColors().getCodes() needs a null check at each
     * level.
     */
    @SerializedName("colors")
    private Colors colors;

    @SerializedName("long_content")
    private String longContent;

    @SerializedName("discountedPrice")
    private int discountedPrice;

    @SerializedName("branch_id")
    private int branchId;

    @SerializedName("order_item")
    private int orderItem;

    @SerializedName("best_deal")
    private int bestDeal;

    @SerializedName("short_content")
    private String shortContent;

    @SerializedName("id")
    private int id;

    /**
     * List fields come back null, not empty, when their keys are missing from the response.
     */
    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("sku")
    private String sku;

    @SerializedName("slug")
    private String slug;

    @SerializedName("gallery_images")
    private List<String> galleryImages;

    public int getStockStatus() {
        return stockStatus;
    }

    public int getIsProduct() {
        return isProduct;
    }

    public String getImage() {
        return image;
    }

    public int getFeatured() {
        return featured;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getDisplay() {
        return display;
    }

    public int getWeight() {
        return weight;
    }

    public int getSizeChartId() {
        return sizeChartId;
    }

    public String getTitle() {
        return title;
    }

    public Colors getColors() {
        return colors;
    }

    public String getLongContent() {
        return longContent;
    }

    public int getDiscountedPrice() {
        return discountedPrice;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getOrderItem() {
        return orderItem;
    }

    public int getBestDeal() {
        return bestDeal;
    }

    public String getShortContent() {
        return shortContent;
    }

    public int getId() {
        return id;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getSku() {
        return sku;
    }

    public String getSlug() {
        return slug;
    }

    public List<String> getGalleryImages() {
        return galleryImages;
    }
}
