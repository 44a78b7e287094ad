/*
 * Holds one cart row as Room stores it. Room builds instances through the all-field constructor
 * and reads them back through the getters. Only the id and the quantity can change after creation.
 * The three prices have three types: unitPrice is text, originalPrice is a whole number and
 * discountedPrice is a float.
 */
package com.cyledor.app.model.cart;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for one cart line in tbl_cart; field names are the column names.
 */
@Entity(tableName = "tbl_cart")
public class CartPojo{

	/**
	 * With autoGenerate, Room treats an id of 0 as unset on insert and assigns the next row id
	 * instead.
	 */
	@PrimaryKey(autoGenerate = true)
	private int id;

	private String name;

	private String unitPrice;

	private int quantity;

	private int qtyAvailable;

	private String size;

	private String color;

	private int productId;

	private String slug;

	private String sku;

	private boolean isSelected;

	private String image;

	private int originalPrice;

	private float discountedPrice;

	/**
	 * Room can use this constructor because each parameter name matches a field; the parameters
	 * are not in field order, as image comes before sku.
	 */
	public CartPojo(int id, String name, String unitPrice, int quantity, int qtyAvailable, String size, String color, int productId, String slug, String image, String sku, boolean isSelected, int originalPrice, float discountedPrice){
		this.id = id;
		this.name = name;
		this.unitPrice = unitPrice;
		this.quantity = quantity;
		this.qtyAvailable = qtyAvailable;
		this.size = size;
		this.color = color;
		this.productId = productId;
		this.slug = slug;
		this.image = image;
		this.sku = sku;
		this.isSelected = isSelected;
		this.originalPrice = originalPrice;
		this.discountedPrice = discountedPrice;
	}

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getUnitPrice(){
		return unitPrice;
	}

	public int getQuantity(){
		return quantity;
	}

	public int getQtyAvailable(){
		return qtyAvailable;
	}

	public String getSize(){
		return size;
	}

	public String getColor(){
		return color;
	}

	public int getProductId(){
		return productId;
	}

	public String getSlug(){
		return slug;
	}

	public String getSku(){
		return sku;
	}

	public boolean isSelected(){
		return isSelected;
	}

	public String getImage(){
		return image;
	}

	public int getOriginalPrice(){
		return originalPrice;
	}

	public float getDiscountedPrice(){
		return discountedPrice;
	}

	public void setId(int id){
		this.id = id;
	}

	/**
	 * Apart from setId, this is the only setter; a changed quantity lives in this object until the
	 * entity is written back through Room.
	 */
	public void setQuantity(int quantity){
		this.quantity = quantity;
	}
}
