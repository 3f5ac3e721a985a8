package com.zalbevio.wooproject.models;

/**
 * Stored credentials and tokens. PreferenceHelper keeps it as Gson JSON, so the field names are
 * the stored keys. pass is already encrypted.
 */
public class AuthParams {

    private String user;
    private String pass;
    private String token;
    private String refreshToken;
    private int passLength;

    public AuthParams(String user, String pass, String token, String refreshToken, int passLength) {
        this.user = user;
        this.pass = pass;
        this.token = token;
        this.refreshToken = refreshToken;
        this.passLength = passLength;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
