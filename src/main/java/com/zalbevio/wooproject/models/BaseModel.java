package com.zalbevio.wooproject.models;

/**
 * Gson model of the {status, message} body the API answers with. RetrofitUtils parses error
 * bodies into it, or puts the raw body in message when they do not parse.
 */
public class BaseModel extends BasicModel {

    private String status;
    private String message;

    public BaseModel() {
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
