package com.cyledor.app.model.forhimher;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level for-him / for-her products reply; status defaults to 0 when absent.
 */
public class ForHimHerResponse{

	/**
	 * Gson leaves this null when the "data" key is missing, so check it before reading.
	 */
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
