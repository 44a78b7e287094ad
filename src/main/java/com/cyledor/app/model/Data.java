/*
 * Gson container for a response's "errors" array; errors stays null when that key is absent.
 */
package com.cyledor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("errors")
	private List<String> errors;

	public List<String> getErrors() {
		return errors;
	}
}
