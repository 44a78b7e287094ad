/*
 * Wraps the "codes" array for offer items. It is null when the key is missing.
 */
package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors {

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
