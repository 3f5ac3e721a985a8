/*
 * A horizontal checkbox built from an image and a label. Its checked state is kept in a field that
 * starts false and changes only when the image is tapped, which swaps the image between blue and
 * white checkmarks. The label text comes from the WooCheckBox styleable attribute or from setText.
 */
package com.zalbevio.wooproject.views.Access;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class WooCheckBox extends LinearLayout implements View.OnClickListener {

    private String text;
    private ImageView mCheckedIv;
    private TextView mTextTv;
    private boolean isChecked;

    public WooCheckBox(Context context) {
        this(context, null);
    }

    public WooCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, because getAttributes writes into mTextTv and setListeners uses
     * both child views.
     */
    public WooCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        getAttributes(attrs);
        setListeners();
    }

    public boolean isChecked() {
        return isChecked;
    }

    private void getAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WooCheckBox, 0, 0);
        try {
            // Reads index 0 of the WooCheckBox styleable. recycle() in finally returns the array
            // even if setText throws.
            text = array.getString(0);
            mTextTv.setText(text);
        } finally {
            array.recycle();
        }

    }

    /**
     * Unlike the attribute path, this installs LinkMovementMethod, so link spans in text respond
     * to taps.
     */
    public void setText(CharSequence text) {
        mTextTv.setText(text);
        mTextTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_woo_checkbox_view, this, true);
        setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
        mCheckedIv = (ImageView) findViewById(R.id.layout_woo_checkbox_view_iv_check);
        mTextTv = (TextView) findViewById(R.id.layout_woo_checkbox_tv_text);
    }

    private void setListeners() {
        // The label gets this listener too, but onClick acts only on the image id, so tapping the
        // label leaves the state unchanged.
        mTextTv.setOnClickListener(this);
        mCheckedIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_woo_checkbox_view_iv_check:
                isChecked = !isChecked;
                setCheckBox();
                break;
        }
    }

    /**
     * Only the image changes. No listener is told about the new state, so callers must poll
     * isChecked().
     */
    private void setCheckBox() {
        if (isChecked) {
            mCheckedIv.setImageResource(R.drawable.ic_checkmark_blue);
        } else {
            mCheckedIv.setImageResource(R.drawable.ic_checkmark_white);
        }
    }
}
