/*
 * Gson holder for the "banners" array; each JSON element becomes one BannersItem, kept in JSON
 * order.
 */
package com.cyledor.app.model.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerData{

	@SerializedName("banners")
	private List<BannersItem> banners;

	public List<BannersItem> getBanners(){
		return banners;
	}
}
