/*
 * One banner entry decoded by Gson, holding text fields for link, image and title plus numeric
 * fields for branch, order and display.
 */
package com.cyledor.app.model.banner;

import com.google.gson.annotations.SerializedName;

public class BannersItem{

	@SerializedName("slide_link")
	private String slideLink;

	@SerializedName("image")
	private String image;

	@SerializedName("branch_id")
	private int branchId;

	/**
	 * Numeric keys must hold JSON integers; a value such as 2.5 makes Gson throw instead of
	 * truncating.
	 */
	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("display")
	private int display;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	public String getSlideLink(){
		return slideLink;
	}

	public String getImage(){
		return image;
	}

	public int getBranchId(){
		return branchId;
	}

	public int getOrderItem(){
		return orderItem;
	}

	public int getDisplay(){
		return display;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

}
