/*
 * Gson holder for one color code with its size strings and integer stock counts. It is a separate
 * type from the search package's class of the same shape.
 */
package com.cyledor.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem {

	@SerializedName("code")
	private String code;

	@SerializedName("sizes")
	private List<String> sizes;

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
