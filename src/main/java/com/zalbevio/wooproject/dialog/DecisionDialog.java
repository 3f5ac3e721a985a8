/*
 * Two-button dialog with a title and body text: onCreate binds the four texts given to the
 * six-argument constructor, and a click on either button dismisses the dialog and then calls the
 * matching DecisionDialoglistener method.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class DecisionDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mTextTv;
    private TextView mPositiveTv;
    private TextView mNegativeTv;
    private String title;
    private String text;
    private String positiveText;
    private String negativeText;
    /**
     * Receives the button choice; only the six-argument constructor sets it, and onClick calls it
     * without a null check.
     */
    private DecisionDialoglistener callback;

    /**
     * Leaves all texts and the callback null.
     */
    public DecisionDialog(Context context) {
        super(context);
    }

    public DecisionDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DecisionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DecisionDialog(Context context, String title, String text, String positiveText, String negativeText, DecisionDialoglistener callback) {
        super(context);
        this.title = title;
        this.text = text;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout_decision);

        mTitleTv = (TextView) findViewById(R.id.dialog_decision_tv_title);
        mTextTv = (TextView) findViewById(R.id.dialog_decision_tv_text);
        mPositiveTv = (TextView) findViewById(R.id.dialog_decision_save_button);
        mNegativeTv = (TextView) findViewById(R.id.dialog_decision_cancel_button);


        // Both calls rely on the views found just above, so they stay after the lookups.
        setViews();
        initListeners();
    }

    private void setViews() {
        mTitleTv.setText(title);
        mTextTv.setText(text);
        mPositiveTv.setText(positiveText);
        mNegativeTv.setText(negativeText);
    }

    private void initListeners() {
        mPositiveTv.setOnClickListener(this);
        mNegativeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The layout's save button is the positive choice and its cancel button the negative
            // one.
            case R.id.dialog_decision_save_button:
                // Dismissing first means BaseDialog's dismiss listener fires before this callback.
                dismiss();
                callback.onPositiveButtonClicked();
                break;
            case R.id.dialog_decision_cancel_button:
                dismiss();
                callback.onNegativeButtonClicked();
                break;
        }
    }

    /**
     * Implemented by callers to learn which of the two buttons closed the dialog.
     */
    public interface DecisionDialoglistener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
