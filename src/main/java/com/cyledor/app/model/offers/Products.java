package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of offer products; nextPageUrl is null on the last page.
 */
public class Products{

	/**
	 * This list is null, not empty, when the "data" key is missing.
	 */
	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("next_page_url")
	private String nextPageUrl;

	public List<DataItem> getData(){
		return data;
	}

	public String getNextPageUrl(){
		return nextPageUrl;
	}
}
