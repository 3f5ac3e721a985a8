/*
 * Payload-free request sent on the pair-enter path; encode yields an empty string and decode
 * ignores its input.
 */
package com.cynera.android.commonsdk.model.wear.messages;

public class EnterPairModeRequestMessage extends WearMessage {

    public EnterPairModeRequestMessage() {
        super(MESSAGE_PATH_PAIR_WOO_ENTER);
    }

    @Override
    public String encode() {
        return "";
    }

    @Override
    public void decode(String data) {

    }
}
