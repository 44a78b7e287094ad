/*
 * Parsed login reply; Gson fills the fields from "data", "message" and "status", and a missing
 * "data" or "message" stays null.
 */
package com.cyledor.app.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level login reply; status defaults to 0 when absent.
 */
public class LoginResponse{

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
