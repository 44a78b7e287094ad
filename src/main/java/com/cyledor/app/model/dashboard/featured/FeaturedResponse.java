/*
 * Gson maps "data" onto a FeaturedData and "message" and "status" onto plain fields; the getters
 * hand them back unchanged, with no setters.
 */
package com.cyledor.app.model.dashboard.featured;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level featured products reply; status defaults to 0 when absent.
 */
public class FeaturedResponse{

	@SerializedName("data")
	private FeaturedData data;

	@SerializedName("message")
	private String message;

	@SerializedName("status")
	private int status;

	public FeaturedData getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public int getStatus(){
		return status;
	}
}
