/*
 * One color code entry: a code string with a list of size labels and a list of stock counts, both
 * filled by Gson. Nothing here ties the two lists' lengths together.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem{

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
