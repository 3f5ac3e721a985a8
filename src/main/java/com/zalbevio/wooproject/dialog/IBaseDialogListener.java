/*
 * Notified by BaseDialog after every dismiss, whatever triggered it.
 */
package com.zalbevio.wooproject.dialog;

public interface IBaseDialogListener {
    void onDismissClicked();
}
