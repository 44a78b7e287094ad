/*
 * Holds the list Gson reads from the "coupons" key, or null if that key is absent.
 */
package com.cyledor.app.model.coupons;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("coupons")
	private List<CouponsItem> coupons;

	public List<CouponsItem> getCoupons(){
		return coupons;
	}
}
