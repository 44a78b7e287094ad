package com.cyledor.app.model.dashboard.category.main;

import com.google.gson.annotations.SerializedName;

/**
 * One category in the menu; child above 0 means it has sub-categories.
 */
public class CategoriesItem{

	@SerializedName("title")
	private String title;

	@SerializedName("slug")
	private String slug;

	/**
	 * An absent key reads as 0, which looks the same as having no sub-categories.
	 */
	@SerializedName("child")
	private int child;

	public String getTitle(){
		return title;
	}

	public String getSlug(){
		return slug;
	}

	public int getChild(){
		return child;
	}
}
