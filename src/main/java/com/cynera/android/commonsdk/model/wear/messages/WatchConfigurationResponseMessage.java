package com.cynera.android.commonsdk.model.wear.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/*
 * This message carries the woo id and it's a wrapper of a JSON object whose encoding
 *  has following fields:
 *      {
 *        "wooId":"string",
 *        "messagePath":"string"
 *      }
 */

public class WatchConfigurationResponseMessage extends WearMessage {

    @SerializedName("wooId")
    private String wooId;

    public WatchConfigurationResponseMessage() {
        super(MESSAGE_PATH_GET_WATCH_CONFIGURATION_RESPONSE);
    }

    public WatchConfigurationResponseMessage(String wooId) {
        super(MESSAGE_PATH_GET_WATCH_CONFIGURATION_RESPONSE);
        this.wooId = wooId;
    }

    @Override
    public String encode() {
        // The output holds the inherited messagePath besides wooId, matching the JSON shape in the
        // class comment.
        return new Gson().toJson(this);
    }

    @Override
    public void decode(String data) {
        // Only wooId is taken over; the incoming messagePath is dropped. Null or empty data makes
        // fromJson return null, and this call then throws.
        wooId = new Gson().fromJson(data, WatchConfigurationResponseMessage.class).getWooId();
    }

    public String getWooId() {
        return wooId;
    }
}
