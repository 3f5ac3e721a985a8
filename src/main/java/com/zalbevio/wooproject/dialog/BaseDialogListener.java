/*
 * No-op IBaseDialogListener for callers that ignore dismissal notifications.
 */
package com.zalbevio.wooproject.dialog;

public class BaseDialogListener implements IBaseDialogListener {
    @Override
    public void onDismissClicked() {
        // noop
    }
}
