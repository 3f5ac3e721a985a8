/*
 * Carries a woo id, a measure-unit code and an authentication token as JSON on the pair path. The
 * sender fills it through the three-argument constructor and calls encode; the receiver builds an
 * empty instance, calls decode, then reads the getters.
 */
package com.cynera.android.commonsdk.model.wear.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/*
 * This message carries the woo id, unit of measurement and authentication token for pairing
 */

public class PairWooMessage extends WearMessage {

    @SerializedName("wooId")
    private String wooId;

    @SerializedName("mobileMeasureUnit")
    private int mobileMeasureUnit;

    @SerializedName("authenticationToken")
    private String authenticationToken;


    public PairWooMessage() {
        super(MESSAGE_PATH_PAIR_WOO);
    }

    public PairWooMessage(String wooId, int mobileMeasureUnit, String authenticationToken) {
        super(MESSAGE_PATH_PAIR_WOO);
        this.wooId = wooId;
        this.mobileMeasureUnit = mobileMeasureUnit;
        this.authenticationToken = authenticationToken;
    }

    @Override
    public String encode() {
        // Gson writes the three annotated fields and also the inherited messagePath field.
        return new Gson().toJson(this);
    }

    @Override
    public void decode(String data) {
        // Parsing into a temporary instance and copying leaves this object's path untouched; keys
        // absent from the JSON give null or 0.
        PairWooMessage message = new Gson().fromJson(data, PairWooMessage.class);
        wooId = message.getWooId();
        mobileMeasureUnit = message.getMobileMeasureUnit();
        authenticationToken = message.getAuthenticationToken();
    }

    public String getWooId() {
        return wooId;
    }

    public int getMobileMeasureUnit() {
        return mobileMeasureUnit;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
