/*
 * Product detail record that Gson fills by reflection from the JSON under "product", matching each
 * field to the key in its annotation. Colour data nests two levels deep, through Colors and then
 * its list of CodesItem entries, beside several plain string lists. The class exposes getters
 * only, so after parsing its state changes only through the lists those getters hand out.
 */
package com.cyledor.app.model.productdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("short_content")
    private String shortContent;

    @SerializedName("sku")
    private String sku;

    /**
     * Both prices are ints, so a JSON value such as 1999 parses while 19.99 makes Gson throw a
     * JsonSyntaxException instead of rounding; a missing key leaves 0.
     */
    @SerializedName("originalPrice")
    private int originalPrice;

    @SerializedName("discountedPrice")
    private int discountedPrice;

    /**
     * Categories and category names arrive as two separate lists, and nothing in this class keeps
     * them the same length or order.
     */
    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("category_names")
    private List<String> categoryNames;

    /**
     * Like the other int flags in this class, a null or absent key leaves 0 here, so 0 cannot tell
     * an absent value from an explicit one.
     */
    @SerializedName("display")
    private int display;

    @SerializedName("long_content")
    private String longContent;

    @SerializedName("slug")
    private String slug;

    @SerializedName("size_chart_id")
    private int sizeChartId;

    @SerializedName("size_chart_link")
    private String sizeChartLink;

    /**
     * Null when the JSON lacks "colors", so a chain like getColors().getCodes() needs a null check
     * at each level.
     */
    @SerializedName("colors")
    private Colors colors;

    @SerializedName("branch_id")
    private int branchId;

    @SerializedName("featured")
    private int featured;

    @SerializedName("best_deal")
    private int bestDeal;

    @SerializedName("weight")
    private int weight;

    @SerializedName("order_item")
    private int orderItem;

    @SerializedName("gallery_images")
    private List<String> galleryImages;

    /**
     * A numeric string such as "1" still parses into this int, because Gson accepts quoted numbers
     * for int fields, while non-numeric text fails parsing.
     */
    @SerializedName("is_product")
    private int isProduct;

    @SerializedName("stock_status")
    private int stockStatus;

    public int getStockStatus() {
        return stockStatus;
    }

    public String getSizeChartLink() {
        return sizeChartLink;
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

    /**
     * Returns the list Gson built, not a copy, so a caller that edits it changes this product for
     * every other holder.
     */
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

    public List<String> getCategoryNames() {
        return categoryNames;
    }
}
