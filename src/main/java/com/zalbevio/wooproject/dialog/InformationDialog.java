/*
 * Message dialog with a title, body text and one button that closes it. It has no result callback
 * of its own; callers that need to know when it closes register an IBaseDialogListener through
 * setOnBaseDialogListener.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class InformationDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mTextTv;
    /**
     * Acts as the button; onClick matches it by its layout id.
     */
    private TextView mButtonTv;
    private String title;
    private String text;
    private String buttonText;

    public InformationDialog(Context context) {
        super(context);
    }

    public InformationDialog(Context context, int theme) {
        super(context, theme);
    }

    protected InformationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets the texts; the others leave title, text and button label
     * null.
     */
    public InformationDialog(Context context, String title, String text, String buttonText) {
        super(context);
        this.title = title;
        this.text = text;
        this.buttonText = buttonText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request precedes setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout_information);

        mTitleTv = (TextView) findViewById(R.id.dialog_information_tv_title);
        mTextTv = (TextView) findViewById(R.id.dialog_information_tv_text);
        mButtonTv = (TextView) findViewById(R.id.dialog_information_tv_button);


        // Both depend on the views looked up just above.
        setViews();
        initListeners();
    }

    private void setViews() {
        mTitleTv.setText(title);
        mTextTv.setText(text);
        mButtonTv.setText(buttonText);
    }

    private void initListeners() {
        mButtonTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissal triggers BaseDialog's dismiss listener, the only notification this dialog
            // gives.
            case R.id.dialog_information_tv_button:
                dismiss();
                break;
        }

    }
}
