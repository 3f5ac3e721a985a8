package com.zalbevio.wooproject.models;

import java.io.Serializable;

/**
 * Picture reference; type is "user", "cover" or "session".
 */
public class Picture implements Serializable {

    private String type;
    private String url;

    public Picture() {
    }

    public Picture(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
