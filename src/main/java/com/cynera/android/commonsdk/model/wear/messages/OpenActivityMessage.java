package com.cynera.android.commonsdk.model.wear.messages;

import com.google.gson.annotations.SerializedName;

public class OpenActivityMessage extends WearMessage {

    /**
     * Name of the activity to open
     */
    @SerializedName("activityName")
    private String activityName;

    /**
     * This form leaves the name null until decode fills it on the receiving side.
     */
    public OpenActivityMessage() {
        super(MESSAGE_PATH_OPEN_ACTIVITY);
    }

    public OpenActivityMessage(String activityName) {
        super(MESSAGE_PATH_OPEN_ACTIVITY);
        this.activityName = activityName;
    }

    /**
     * @return the encoded string of the message
     */
    @Override
    public String encode() {
        // The raw activity name is the whole payload, with no JSON wrapping; a null name encodes
        // as null.
        return activityName;
    }

    /**
     * @param data For other devices use encoded string to create the message after receiving it
     */
    @Override
    public void decode(String data) {
        // Takes the string as is, with no check on the name.
        activityName = data;
    }

    public String getActivityName() {
        return activityName;
    }
}
