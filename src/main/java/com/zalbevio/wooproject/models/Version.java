package com.zalbevio.wooproject.models;

/**
 * Terms and conditions version reply.
 */
public class Version extends BasicModel {

    private String version;

    public String getVersion() {
        return version;
    }
}
