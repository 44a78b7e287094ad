package com.cyledor.app.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results; nextPageUrl is null on the last page.
 */
public class SearchProducts{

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
