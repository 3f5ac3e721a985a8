/*
 * Edit text with a password flag from XML and a visible error state. markWithError switches to the
 * error background and shakes the field, and the next touch restores the normal background before
 * the touch is handled as usual. isEmpty delegates to ViewUtils.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.AnimationManager;
import com.zalbevio.wooproject.utils.ViewUtils;

public class WooEditText extends AppCompatEditText {

    private boolean isPassword;
    private boolean isMarkedAsError;

    public WooEditText(Context context) {
        this(context, null);
    }

    public WooEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WooEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.WooEditText, defStyleAttr, 0);
        // first WooEditText attribute: whether the field is a password
        isPassword = attr.getBoolean(0, false);
        attr.recycle();

        // initView runs after the attribute is read because it depends on isPassword.
        initView();
    }

    public void initView() {
        if (isPassword) {
            // The text class combined with the password variation masks the typed characters.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag limits the reset to the first touch after an error, instead of setting the
        // background on every touch.
        if (isMarkedAsError) {
            resetView();
        }
        return super.onTouchEvent(event);
    }

    public void resetView() {
        isMarkedAsError = false;
        setBackgroundResource(R.drawable.woo_textview_shape);
    }

    public void markWithError() {
        // Setting the flag makes the next touch undo this error state.
        isMarkedAsError = true;
        setBackgroundResource(R.drawable.woo_textview_shape_error);
        startAnimation(AnimationManager.generateShakeAnimation(getContext()));
    }

    public boolean isEmpty() {
        return ViewUtils.isEditTextEmpty(this);
    }

}
