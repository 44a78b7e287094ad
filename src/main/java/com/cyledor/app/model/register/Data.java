/*
 * Wrapper that Gson fills from a JSON object whose "user" key holds the registered user.
 */
package com.cyledor.app.model.register;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }

}
