/*
 * Base ApiModel that keeps the request Bundle and copies an optional "TAG" string out of it, so
 * callers can check a model's tag with checkTAG.
 */
package com.zalbevio.wooproject.models;

import android.os.Bundle;

public class BasicModel implements ApiModel {

    private String TAG = null;

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    private Bundle requestParameters;

    @Override
    public void processRequestParameters(Bundle requestParameters) {
        this.requestParameters = requestParameters;
        if (requestParameters.containsKey("TAG"))
            setTAG(requestParameters.getString("TAG", null));
    }

    public boolean checkTAG(String TAG) {
        // Returns false while no tag is set, even if the argument is also null. Otherwise the
        // comparison is a case-sensitive equals, so a null argument gives false.
        if (this.TAG == null) return false;
        return this.getTAG().equals(TAG);
    }

    public Bundle getRequestParameters() {
        return requestParameters;
    }
}
