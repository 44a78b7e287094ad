/*
 * Category record decoded by Gson from the response's "category" object, with numeric fields for
 * branch, parent, order and display, text fields for title, slug and image, a free-form content
 * value and a nested products object. Absent numeric keys leave 0; absent text or object keys
 * leave null.
 */
package com.cyledor.app.model.categoryproducts;

import com.google.gson.annotations.SerializedName;

public class Category{

	@SerializedName("image")
	private String image;

	@SerializedName("branch_id")
	private int branchId;

	@SerializedName("order_item")
	private int orderItem;

	@SerializedName("parent_id")
	private int parentId;

	@SerializedName("display")
	private int display;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

    /**
     * A separate key from parent_id; Gson reads each into its own field.
     */
    @SerializedName("category")
    private int category;

    @SerializedName("slug")
    private String slug;

    /**
     * Declared Object, so Gson picks the runtime type from the JSON: a map for an object, a list
     * for an array, a String, a Boolean, or a Double for any number, so 3 arrives as 3.0.
     */
    @SerializedName("content")
    private Object content;

    @SerializedName("child")
    private int child;

    @SerializedName("products")
    private Products products;

	public String getImage(){
		return image;
	}

	public int getBranchId(){
		return branchId;
	}

	public int getOrderItem(){
		return orderItem;
	}

	public int getParentId(){
		return parentId;
	}

	public int getDisplay(){
		return display;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public int getCategory(){
	    return category;
    }

    public String getSlug(){
	    return slug;
    }

    public Object getContent(){
	    return content;
    }

    public int getChild(){
	    return child;
    }

    public Products getProducts(){
	    return products;
    }
}
