package com.zalbevio.wooproject.ui.util;

/**
 * Tells showProgressIndicator which operation the indicator is being shown for.
 */
public enum ProgressType {
    DISCONNECT_FROM_PERIPHERAL,
    CONNECT_TO_PERIPHERAL,
    /**
     * Used for operations that needs to show progress
     */
    LOADING_PROGRESS_DIALOGUE,
    DOWNLOADING_SESSIONS,
    SAVING_SESSION,
}
