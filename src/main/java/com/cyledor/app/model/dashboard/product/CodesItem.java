/*
 * Gson target for one color code entry of a product, which holds that entry's "sizes" strings and
 * "stock" numbers as read.
 */
package com.cyledor.app.model.dashboard.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem{

	@SerializedName("code")
	private String code;

	@SerializedName("sizes")
	private List<String> sizes;

	/**
	 * The elements are Integer objects, so a JSON null element becomes a null entry, and unboxing
	 * it to int throws NullPointerException.
	 */
	@SerializedName("stock")
	private List<Integer> stock;

	public String getCode(){
		return code;
	}

	public List<String> getSizes(){
		return sizes;
	}

	public List<Integer> getStock(){
		return stock;
	}
}
