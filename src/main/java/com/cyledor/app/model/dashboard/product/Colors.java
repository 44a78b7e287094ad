/*
 * Wraps a product's "codes" array as CodesItem entries; the list is null when the key is absent.
 */
package com.cyledor.app.model.dashboard.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors{

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
