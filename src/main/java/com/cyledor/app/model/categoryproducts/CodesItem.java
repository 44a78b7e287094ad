/*
 * One color code with its size names and stock counts; Gson fills the two lists independently, so
 * each length comes straight from the JSON.
 */
package com.cyledor.app.model.categoryproducts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodesItem{

	@SerializedName("sizes")
	private List<String> sizes;

	@SerializedName("stock")
	private List<Integer> stock;

	@SerializedName("code")
	private String code;

	public List<String> getSizes(){
		return sizes;
	}

	public List<Integer> getStock(){
		return stock;
	}

	public String getCode(){
		return code;
	}
}
