/*
 * Decision dialog with two extra underlined link texts under the body. The eight-argument
 * constructor stores all texts and the callback, onCreate binds them to the layout, and onClick
 * routes taps: the two buttons dismiss and then report the choice, while the two links only report
 * the tap and leave the dialog open.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class DecisionLinksDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mTextTv;
    private TextView mPositiveTv;
    private TextView mNegativeTv;
    private TextView mLink1Tv;
    private TextView mLink2Tv;
    private String title;
    private String text;
    private String positiveText;
    private String negativeText;
    /**
     * Receives all four kinds of click; only the eight-argument constructor sets it, and onClick
     * calls it without a null check.
     */
    private DecisionLinksDialoglistener callback;
    /**
     * Shown in the first and second link views, which setViews underlines.
     */
    private String firstLinktext;
    private String secondLinktext;

    /**
     * Leaves all texts and the callback null.
     */
    public DecisionLinksDialog(Context context) {
        super(context);
    }

    public DecisionLinksDialog(Context context, int theme) {
        super(context, theme);
    }

    protected DecisionLinksDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DecisionLinksDialog(Context context, String title, String text, String positiveText, String negativeText, String firstLinktext, String secondLinktext, DecisionLinksDialoglistener callback) {
        super(context);
        this.title = title;
        this.text = text;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.firstLinktext = firstLinktext;
        this.secondLinktext = secondLinktext;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout_decision_links);

        mTitleTv = (TextView) findViewById(R.id.dialog_decision_tv_title);
        mTextTv = (TextView) findViewById(R.id.dialog_decision_tv_text);
        mPositiveTv = (TextView) findViewById(R.id.dialog_decision_save_button);
        mNegativeTv = (TextView) findViewById(R.id.dialog_decision_cancel_button);
        mLink1Tv = (TextView) findViewById(R.id.dialog_decision_tv_link1);
        mLink2Tv = (TextView) findViewById(R.id.dialog_decision_tv_link2);


        // The views must be found above before texts, underline flags and click listeners are
        // applied.
        setViews();
        initListeners();
    }

    private void setViews() {
        mTitleTv.setText(title);
        mTextTv.setText(text);
        mPositiveTv.setText(positiveText);
        mNegativeTv.setText(negativeText);
        mLink1Tv.setText(firstLinktext);
        mLink2Tv.setText(secondLinktext);
        // setPaintFlags replaces the view's paint flags rather than adding to them, so the
        // current flags are combined with underline.
        mLink1Tv.setPaintFlags(mLink1Tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mLink2Tv.setPaintFlags(mLink2Tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListeners() {
        mPositiveTv.setOnClickListener(this);
        mNegativeTv.setOnClickListener(this);
        // Links get the same click handler as the buttons; onClick tells them apart by view id.
        mLink1Tv.setOnClickListener(this);
        mLink2Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_decision_save_button:
                // Dismiss runs before the callback, so BaseDialog's dismiss listener is notified
                // first.
                dismiss();
                callback.onPositiveButtonClicked();
                break;
            case R.id.dialog_decision_cancel_button:
                dismiss();
                callback.onNegativeButtonClicked();
                break;
            // Link taps skip dismiss, so the dialog stays open after the callback returns.
            case R.id.dialog_decision_tv_link1:
                callback.onFirstLinkClicked();
                break;
            case R.id.dialog_decision_tv_link2:
                callback.onSecondLinkClicked();
                break;
        }
    }

    /**
     * Implemented by callers; the first two methods follow dismissal, while the last two arrive
     * with the dialog still showing.
     */
    public interface DecisionLinksDialoglistener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onFirstLinkClicked();

        void onSecondLinkClicked();
    }
}
