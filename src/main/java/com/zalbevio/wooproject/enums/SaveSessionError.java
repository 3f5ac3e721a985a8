/*
 * Failure kinds for saving a session, carried by SaveSessionException.
 */
package com.zalbevio.wooproject.enums;

public enum  SaveSessionError {
    VALIDATION_FAILED_NAME,
    VALIDATION_FAILED_SPOT,
    VALIDATION_FAILED_SPORT,
    FAILED_TO_SAVE_SESSION,
    FAILED_TO_SAVE_IMAGE
}
