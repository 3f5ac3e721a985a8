/*
 * TextView that loads its typeface from an asset path named by the first TextViewIM attribute in
 * XML. setCustomFont can also be called later with another asset path.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.Log;

public class TextViewIM extends TextView {
    private static final String TAG = "TextViewIM";

    public TextViewIM(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only constructors that take attrs exist, because the font path is read from them.
        setCustomFont(context, attrs);
    }

    public TextViewIM(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray obtain = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewIM);
        String customFont = obtain.getString(0);
        setCustomFont(ctx, customFont);
        obtain.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            // Any exception while loading, for example a missing asset, is logged and returns
            // false with the current typeface kept; true means the new typeface was applied.
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
