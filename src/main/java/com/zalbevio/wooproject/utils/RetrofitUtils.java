/*
 * Turns a Retrofit error into an ErrorEvent that carries the caller's tag and the response body
 * parsed as a BaseModel, and posts it on the default EventBus. getResponseAsString reads the whole
 * body and gives an empty string when there is no response or body.
 */
package com.zalbevio.wooproject.utils;

import com.google.gson.Gson;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.models.BaseModel;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Scanner;

import retrofit.RetrofitError;

public class RetrofitUtils {

    /**
     * If Gson cannot parse the body, or parses an empty body to null, a BaseModel holding the raw
     * body text as its message is used instead.
     */
    public static void triggerError(String TAG, RetrofitError error) {
        ErrorEvent errorEvent = new ErrorEvent(error);
        BaseModel baseModel;
        try {
            String str = getResponseAsString(error);
            baseModel = new Gson().fromJson(str, BaseModel.class);
            if (baseModel == null) {
                baseModel = new BaseModel();
                baseModel.setMessage(str);
            }
        } catch (Exception e) {
            baseModel = new BaseModel();
            baseModel.setMessage(getResponseAsString(error));
        }


        errorEvent.setApiError(baseModel);
        errorEvent.setTAG(TAG);
        EventBus.getDefault().post(errorEvent);
    }

    public static final String getResponseAsString(RetrofitError error) {
        String result = "";
        if (error != null && error.getResponse() != null && error.getResponse().getBody() != null) {
            try {
                // The \A delimiter matches only the start of input, so the Scanner returns the
                // whole stream as one token.
                Scanner s = new Scanner(error.getResponse().getBody().in()).useDelimiter("\\A");
                result = s.hasNext() ? s.next() : "";
            } catch (IOException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }
}
