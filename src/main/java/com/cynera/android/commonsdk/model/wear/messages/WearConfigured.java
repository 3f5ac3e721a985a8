/*
 * Carries one flag on the pair-configured path, sent as the plain text true or false rather than
 * JSON.
 */
package com.cynera.android.commonsdk.model.wear.messages;

/*
 * This message reply if the watch was configured correctly
 */

public class WearConfigured extends WearMessage {

    private boolean configured;

    public WearConfigured() {
        super(MESSAGE_PATH_WEAR_CONFIGURED);
    }

    public WearConfigured(boolean configured) {
        super(MESSAGE_PATH_WEAR_CONFIGURED);
        this.configured = configured;
    }

    @Override
    public String encode() {
        return String.valueOf(configured);
    }

    @Override
    public void decode(String data) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1", empty or
        // null all give false.
        configured = Boolean.parseBoolean(data);
    }

    public boolean isConfigured() {
        return configured;
    }
}
