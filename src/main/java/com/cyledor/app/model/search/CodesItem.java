/*
 * Gson-bound holder for one color code with its list of size strings and list of integer stock
 * counts. It has no setters.
 */
package com.cyledor.app.model.search;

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
