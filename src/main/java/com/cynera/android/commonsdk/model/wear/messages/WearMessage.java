package com.cynera.android.commonsdk.model.wear.messages;

/**
 * Base for all wear messages. Each subclass fixes its path in the constructor and overrides encode
 * and decode as a matching pair.
 */
public class WearMessage {

    /**
     * Each subclass passes exactly one of these. Messages without a payload are told apart by path
     * alone.
     */
    public static final String MESSAGE_PATH_PAIR_WOO = "/v1/pair";
    public static final String MESSAGE_PATH_PAIR_WOO_ENTER = "/v1/pair/enter";
    public static final String MESSAGE_PATH_PAIR_WOO_ENTERED = "/v1/pair/entered";
    public static final String MESSAGE_PATH_WEAR_CONFIGURED = "/v1/pair/configured";
    public static final String MESSAGE_PATH_OPEN_ACTIVITY = "/v1/activity";
    public static final String MESSAGE_PATH_GET_WATCH_CONFIGURATION_REQUEST = "/v1/configuration/request";
    public static final String MESSAGE_PATH_GET_WATCH_CONFIGURATION_RESPONSE = "/v1/configuration";

    /*
     * Path that the message should be sent with
     */
    private final String messagePath;

    /**
     * @param messagePath Path that the message should be sent with
     */
    public WearMessage(String messagePath) {
        // Set once and never changed by decode, even when a JSON payload carries its own
        // messagePath.
        this.messagePath = messagePath;
    }

    /**
     * @return Path that the message should be sent with
     */
    public String getMessagePath() {
        return messagePath;
    }

    /**
     * Message encode to convert the message to a String, then can be sent
     *
     * @return the encoded string of the message
     */
    public String encode() {
        // Null means no encoded form; subclasses without a body return an empty string instead.
        return null;
    }

    /**
     * @param data For other devices use encoded string to create the message after receiving it
     */
    public void decode(String data){

    }
}
