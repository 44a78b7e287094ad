/*
 * Wrapper whose "setting" JSON object Gson maps into a single Setting instance.
 */
package com.cyledor.app.model.setting;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("setting")
	private Setting setting;

	public Setting getSetting(){
		return setting;
	}
}
