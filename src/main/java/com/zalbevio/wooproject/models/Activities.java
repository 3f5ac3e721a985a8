package com.zalbevio.wooproject.models;

import android.os.Bundle;

import java.util.List;

/**
 * Paged session list.
 */
public class Activities extends BasicModel {

    private int offset;
    private List<Session> items;
    /**
     * Gson skips transient fields. It holds the request's "target", null when the request had none.
     */
    private transient String target;

    public int getOffset() {
        return offset;
    }

    public List<Session> getItems() {
        return items;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public void processRequestParameters(Bundle requestParameters) {
        super.processRequestParameters(requestParameters);
        if (requestParameters.containsKey("target")) {
            target = requestParameters.getString("target");
        }
    }
}
