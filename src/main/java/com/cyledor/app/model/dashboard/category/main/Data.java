/*
 * Gson target for the "categories" key; the getter returns that same list, or null when the key is
 * absent.
 */
package com.cyledor.app.model.dashboard.category.main;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	public List<CategoriesItem> getCategories(){
		return categories;
	}
}
