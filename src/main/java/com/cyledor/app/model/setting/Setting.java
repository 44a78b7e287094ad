/*
 * Gson target for the site-wide settings record: contact details, social links, page meta and Open
 * Graph texts, logo and favicon paths, and a delivery charge. Gson sets the private fields by
 * reflection, and the getters only return them. Any key absent from the JSON leaves a String null
 * and an int 0.
 */
package com.cyledor.app.model.setting;

import com.google.gson.annotations.SerializedName;

public class Setting{

	/**
	 * Several keys, such as twitterurl and sitetitle, are lowercase with no separator, so the Java
	 * names keep that spelling. Gson matches on the annotation value, not on the field name.
	 */
	@SerializedName("twitterurl")
	private String twitterurl;

	@SerializedName("address")
	private String address;

	@SerializedName("linkedinurl")
	private String linkedinurl;

	/**
	 * The meta_* and og_* keys fill separate fields. Nothing here copies one set into the other
	 * when one is missing.
	 */
	@SerializedName("meta_title")
	private String metaTitle;

	@SerializedName("favicon")
	private String favicon;

	@SerializedName("og_title")
	private String ogTitle;

	@SerializedName("sitetitle")
	private String sitetitle;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("googleplusurl")
	private String googleplusurl;

	@SerializedName("sitekeyword")
	private String sitekeyword;

	@SerializedName("meta_keywords")
	private String metaKeywords;

	@SerializedName("og_image")
	private String ogImage;

	@SerializedName("meta_description")
	private String metaDescription;

	@SerializedName("siteemail")
	private String siteemail;

	@SerializedName("facebookurl")
	private String facebookurl;

	/**
	 * delivery_charge and id are the only int fields here. A JSON value with a fractional part
	 * makes parsing fail, and a missing key reads as 0 rather than as unknown.
	 */
	@SerializedName("delivery_charge")
	private int deliveryCharge;

	@SerializedName("instagramurl")
	private String instagramurl;

	@SerializedName("phone")
	private String phone;

	@SerializedName("youtubeurl")
	private String youtubeurl;

	@SerializedName("og_description")
	private String ogDescription;

	@SerializedName("short_content")
	private String shortContent;

	@SerializedName("logo")
	private String logo;

	@SerializedName("id")
	private int id;

	@SerializedName("fax")
	private String fax;

	public String getTwitterurl(){
		return twitterurl;
	}

	public String getAddress(){
		return address;
	}

	public String getLinkedinurl(){
		return linkedinurl;
	}

	public String getMetaTitle(){
		return metaTitle;
	}

	public String getFavicon(){
		return favicon;
	}

	public String getOgTitle(){
		return ogTitle;
	}

	public String getSitetitle(){
		return sitetitle;
	}

	public String getMobile(){
		return mobile;
	}

	public String getGoogleplusurl(){
		return googleplusurl;
	}

	public String getSitekeyword(){
		return sitekeyword;
	}

	public String getMetaKeywords(){
		return metaKeywords;
	}

	public String getOgImage(){
		return ogImage;
	}

	public String getMetaDescription(){
		return metaDescription;
	}

	public String getSiteemail(){
		return siteemail;
	}

	public String getFacebookurl(){
		return facebookurl;
	}

	public int getDeliveryCharge(){
		return deliveryCharge;
	}

	public String getInstagramurl(){
		return instagramurl;
	}

	public String getPhone(){
		return phone;
	}

	public String getYoutubeurl(){
		return youtubeurl;
	}

	public String getOgDescription(){
		return ogDescription;
	}

	public String getShortContent(){
		return shortContent;
	}

	public String getLogo(){
		return logo;
	}

	public int getId(){
		return id;
	}

	public String getFax(){
		return fax;
	}
}
