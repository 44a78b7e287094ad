package com.cyledor.app.model.popup;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level pop-up reply; its data holds the "pop_up" object as a PopUpClass.
 */
public class PopUpResponse{

	/**
	 * The nested types are static, so Gson can build them without an enclosing PopUpResponse.
	 */
	@SerializedName("data")
	private PopUpData data;

	@SerializedName("message")
	private String message;

	@SerializedName("status")
	private int status;

	public PopUpData getData(){
		return data;
	}

	public String getMessage(){
		return message;
	}

	public int getStatus(){
		return status;
	}

	/**
	 * Same shape as Data in this package, but typed to PopUpClass.
	 */
	public static class PopUpData{

		/**
		 * This is built as a PopUpClass, and Gson also fills the fields inherited from PopUp.
		 */
		@SerializedName("pop_up")
		private PopUpClass popUp;

		public PopUpClass getPopUp(){
			return popUp;
		}
	}

	/**
	 * The pop-up itself; it reuses the fields and getters of PopUp.
	 */
	public static class PopUpClass extends PopUp{
	}
}
