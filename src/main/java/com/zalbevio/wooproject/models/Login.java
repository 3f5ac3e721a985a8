package com.zalbevio.wooproject.models;

import java.util.List;

/**
 * Login reply. Field names are the JSON keys.
 */
public class Login extends BasicModel {

    private String access_token;
    private String refresh_token;
    private List<Sport> available_games;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public List<Sport> getAvailable_games() {
        return available_games;
    }
}
