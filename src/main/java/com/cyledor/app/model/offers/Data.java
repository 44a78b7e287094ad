/*
 * Wraps the "collection" object. Collection here is this package's own type, not
 * java.util.Collection.
 */
package com.cyledor.app.model.offers;

import com.google.gson.annotations.SerializedName;

public class Data {

	@SerializedName("collection")
	private Collection collection;

	public Collection getCollection(){
		return collection;
	}
}
