/*
 * Payload-free request on the configuration-request path; encode yields an empty string and decode
 * ignores whatever it receives.
 */
package com.cynera.android.commonsdk.model.wear.messages;

public class WatchConfigurationRequestMessage extends WearMessage {

    public WatchConfigurationRequestMessage() {
        super(MESSAGE_PATH_GET_WATCH_CONFIGURATION_REQUEST);
    }

    @Override
    public String encode() {
        return "";
    }

    @Override
    public void decode(String data) {

    }
}
