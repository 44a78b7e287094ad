/*
 * Maps the JSON "codes" array to wishlist CodesItem entries, distinct from the search package's
 * Colors.
 */
package com.cyledor.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors {

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
