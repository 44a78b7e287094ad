package com.cyledor.app.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * Search reply; data is null when the server sends no results.
 */
public class SearchResponse{

	/**
	 * Gson also leaves this null when the key is missing, so guard every read.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
