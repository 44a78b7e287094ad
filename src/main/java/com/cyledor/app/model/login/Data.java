/*
 * Wraps the "user" object. getUser returns null when that key is absent.
 */
package com.cyledor.app.model.login;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
