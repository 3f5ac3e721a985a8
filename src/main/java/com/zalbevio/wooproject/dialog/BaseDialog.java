/*
 * Base for the app's dialogs: each gets a transparent window background with zero dim, starts
 * non-cancelable, and reports every dismissal to an optional IBaseDialogListener set through
 * setOnBaseDialogListener.
 */
package com.zalbevio.wooproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    private IBaseDialogListener mBaseDialogListener;

    public BaseDialog(Context context) {
        super(context);
        prepare();

    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        prepare();

    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // prepare forces cancelable to false, so the requested value is applied afterwards to
        // override it.
        prepare();
        this.setCancelable(cancelable);
    }

    private void prepare() {
        setBackground();
        this.setCancelable(false);
    }

    private void setBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        // Dim amount 0 together with FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        wlmp.dimAmount = 0.0f;
        getWindow().setAttributes(wlmp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setOnBaseDialogListener(IBaseDialogListener iBaseDialogListener) {
        this.mBaseDialogListener = iBaseDialogListener;
    }

    @Override
    public void dismiss() {
        // The listener fires after any dismiss, including programmatic ones such as
        // DialogManager.dismissDialog, not only button clicks.
        super.dismiss();
        if (mBaseDialogListener != null) {
            mBaseDialogListener.onDismissClicked();
        }
    }
}
