/*
 * Maps the JSON "codes" array to a list of CodesItem entries through Gson.
 */
package com.cyledor.app.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors {

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
