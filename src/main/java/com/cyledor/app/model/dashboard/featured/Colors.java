/*
 * Wraps the "codes" array of a featured product's "colors" object as FeaturedCodesItem entries.
 */
package com.cyledor.app.model.dashboard.featured;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors{

	@SerializedName("codes")
	private List<FeaturedCodesItem> codes;

	public List<FeaturedCodesItem> getCodes(){
		return codes;
	}
}
