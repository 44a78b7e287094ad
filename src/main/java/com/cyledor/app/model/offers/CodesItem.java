/*
 * Has the same fields as the forhimher CodesItem but is a separate type, so neither can stand in
 * for the other. Its sizes and stock are likewise unlinked lists.
 */
package com.cyledor.app.model.offers;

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
