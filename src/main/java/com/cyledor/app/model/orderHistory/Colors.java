/*
 * Wraps the JSON "codes" array as a list of CodesItem, and it is null when the key is absent.
 */
package com.cyledor.app.model.orderHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors{

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
