package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose content is clipped to rounded corners. The radius is in pixels; the corners to
 * round are a bit mask: 1 top left, 2 top right, 4 bottom left, 8 bottom right (15 = all four).
 * With a radius or mask of 0 (the defaults) it draws like a plain ImageView.
 */
public class RoundedCornerImageView extends AppCompatImageView {

    private static final int CORNER_TOP_LEFT = 1;
    private static final int CORNER_TOP_RIGHT = 2;
    private static final int CORNER_BOTTOM_LEFT = 4;
    private static final int CORNER_BOTTOM_RIGHT = 8;

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    private int cornerRadius;
    private int roundedCorners;

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setRoundedCorners(int roundedCorners) {
        this.roundedCorners = roundedCorners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0 || roundedCorners == 0) {
            super.onDraw(canvas);
            return;
        }

        // Each corner takes two radii (x and y), in the order top left, top right, bottom right,
        // bottom left.
        float tl = (roundedCorners & CORNER_TOP_LEFT) != 0 ? cornerRadius : 0;
        float tr = (roundedCorners & CORNER_TOP_RIGHT) != 0 ? cornerRadius : 0;
        float br = (roundedCorners & CORNER_BOTTOM_RIGHT) != 0 ? cornerRadius : 0;
        float bl = (roundedCorners & CORNER_BOTTOM_LEFT) != 0 ? cornerRadius : 0;

        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);

        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
