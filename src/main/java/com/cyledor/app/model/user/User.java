/*
 * Holds a user's id, name, email, phone, two token strings, a verification string and an active
 * value. All are set once in the constructor and read back through getters, and there are no
 * setters.
 */
package com.cyledor.app.model.user;

public class User {

    private  String name;
    private String email;
    private String webToken;
    private String loginToken;
    private long id;
    private String emailVerifiedAt;
    private int active;
    private final String phone;

    /**
     * The parameter order (id, name, email, webToken, loginToken, active, emailVerifiedAt, phone)
     * differs from the field order. The String parameters sit side by side, so swapping two of
     * them still compiles.
     */
    public User(long id, String name, String email, String webToken,
                String loginToken, int active,String emailVerifiedAt,String phone) {
        this.name = name;
        this.email = email;
        this.webToken = webToken;
        this.loginToken = loginToken;
        this.id = id;
        this.active = active;
        this.emailVerifiedAt = emailVerifiedAt;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getWebToken() {
        return webToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public long getId() {
        return id;
    }

    public String getEmailVerifiedAt() {
        return emailVerifiedAt;
    }

    public int getActive() {
        return active;
    }

    public String getPhone() {
        return phone;
    }
}
