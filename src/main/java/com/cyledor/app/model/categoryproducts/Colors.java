/*
 * Wrapper around the "codes" array, giving one CodesItem per color code.
 */
package com.cyledor.app.model.categoryproducts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Colors{

	@SerializedName("codes")
	private List<CodesItem> codes;

	public List<CodesItem> getCodes(){
		return codes;
	}
}
