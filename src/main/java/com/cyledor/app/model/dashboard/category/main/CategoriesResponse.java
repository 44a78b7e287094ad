/*
 * Holds the parsed categories reply; Gson sets each field by reflection from the matching key, and
 * a missing "data" or "message" stays null.
 */
package com.cyledor.app.model.dashboard.category.main;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level categories reply; status defaults to 0 when absent.
 */
public class CategoriesResponse{

	@SerializedName("data")
	private Data data;

	@SerializedName("message")
	private String message;

	@SerializedName("status")
	private int status;

	public Data getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public int getStatus(){
		return status;
	}
}
