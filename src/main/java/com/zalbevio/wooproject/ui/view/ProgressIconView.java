package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.zalbevio.wooproject.R;

/**
 * Progress ring with an icon in its middle, for a profile stat such as max airtime or max landing
 * g-force. The ring is full at 10 (seconds or g), e.g. a max airtime of 4 fills 40% of it, and it
 * animates to each new value.
 */
public class ProgressIconView extends CircularProgressBarView {

    private static final int MAX_PROGRESS = 10;

    private Drawable icon;

    public ProgressIconView(Context context) {
        this(context, null);
    }

    public ProgressIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMax(MAX_PROGRESS);
        setProgressColor(R.color.woo_blue);
        setPathColor(R.color.image_grey);
    }

    public void setImageIcon(@DrawableRes int iconRes) {
        icon = ContextCompat.getDrawable(getContext(), iconRes);
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon == null) {
            return;
        }

        // The ring lies in the top-left square of side min(width, height); the icon is centred in
        // it and fits in half of that side.
        int size = Math.min(getWidth(), getHeight());
        int iconSize = size / 2;
        int iconWidth = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : iconSize;
        int iconHeight = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : iconSize;
        float scale = Math.min(1f, Math.min((float) iconSize / iconWidth, (float) iconSize / iconHeight));
        int w = (int) (iconWidth * scale);
        int h = (int) (iconHeight * scale);
        int left = (size - w) / 2;
        int top = (size - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }
}
