/*
 * Top-level banner reply as Gson decodes it: a data payload plus a message and a status code.
 */
package com.cyledor.app.model.banner;

import com.google.gson.annotations.SerializedName;

public class BannerResponse{

	@SerializedName("data")
	private BannerData data;

	@SerializedName("message")
	private String message;

	/**
	 * Stays 0 if the JSON has no status key.
	 */
	@SerializedName("status")
	private int status;

	public BannerData getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public int getStatus(){
		return status;
	}
}
