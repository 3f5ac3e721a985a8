/*
 * Checked exception that carries a SaveSessionError and puts its name in front of the message.
 */
package com.zalbevio.wooproject.exception;

import com.zalbevio.wooproject.enums.SaveSessionError;

public class SaveSessionException extends Exception {
    private final SaveSessionError saveSessionError;

    public SaveSessionException(SaveSessionError saveSessionError) {
        this.saveSessionError = saveSessionError;
    }

    public SaveSessionException(SaveSessionError saveSessionError, Throwable throwable) {
        super(throwable);
        this.saveSessionError = saveSessionError;
    }

    @Override
    public String getMessage() {
        // Without a cause the superclass message is null, so the text becomes "SaveSessionError:
        // FAILED_TO_SAVE_IMAGE", a line break, then "null"; with a cause, the Exception(Throwable)
        // constructor makes it the cause's toString().
        String originalMessage = super.getMessage();
        return "SaveSessionError: " + saveSessionError.name() + "\n" + originalMessage;
    }

    public SaveSessionError getSaveSessionError() {
        return saveSessionError;
    }
}
