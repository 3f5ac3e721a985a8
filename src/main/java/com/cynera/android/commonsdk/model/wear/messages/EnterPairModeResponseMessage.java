/*
 * Payload-free reply sent on the pair-entered path; encode yields an empty string and decode
 * ignores its input.
 */
package com.cynera.android.commonsdk.model.wear.messages;

public class EnterPairModeResponseMessage extends WearMessage {

    public EnterPairModeResponseMessage() {
        super(MESSAGE_PATH_PAIR_WOO_ENTERED);
    }

    @Override
    public String encode() {
        return "";
    }

    @Override
    public void decode(String data) {

    }
}
