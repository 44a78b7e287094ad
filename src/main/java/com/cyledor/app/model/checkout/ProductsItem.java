/*
 * One ordered line: product id, chosen color and size, quantity and unit price, set through the
 * constructor and written by Gson under its annotated keys.
 */
package com.cyledor.app.model.checkout;

import com.google.gson.annotations.SerializedName;

public class ProductsItem {

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("color")
    private String color;

    @SerializedName("size")
    private String size;

    @SerializedName("id")
    private int id;

    /**
     * A float, unlike the int amounts in PaymentDetails, so a price such as 12.5 keeps its
     * fraction here; float holds roughly seven significant decimal digits.
     */
    @SerializedName("unit_price")
    private float unitPrice;

    public int getQuantity() {
        return quantity;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public int getId() {
        return id;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public ProductsItem(int quantity, String color, String size, int id,
                        float unitPrice) {
        this.quantity = quantity;
        this.color = color;
        this.size = size;
        this.id = id;
        this.unitPrice = unitPrice;
    }
}
