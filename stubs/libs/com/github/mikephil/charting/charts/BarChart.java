package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/*
 * Stand-in for MPAndroidChart's BarChart (the chart library is not served by any registry here),
 * written from its callers: a view that draws the bars of its BarData from a zero baseline, each set
 * in its colour, scaled so the axis maximum (or the highest bar) reaches the top. It shows at most
 * the visible x range, starting at the x the view was last moved to.
 */
public class BarChart extends View {

    /** Width of a bar, in units of x. */
    private static final float BAR_WIDTH = 0.85f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final YAxis mAxisLeft = new YAxis();
    private BarData mData;
    private float mVisibleXRangeMaximum = Float.NaN;
    private float mViewX = -Float.MAX_VALUE;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        invalidate();
    }

    /** Moves the left side of the shown range to x, as far as the data allows. */
    public void moveViewToX(float x) {
        mViewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) return;

        float xMin = mData.getXMin() - 0.5f;
        float range = mData.getXMax() + 0.5f - xMin;
        float visible = Float.isNaN(mVisibleXRangeMaximum) ? range : Math.min(mVisibleXRangeMaximum, range);
        float start = Math.max(xMin, Math.min(mViewX, xMin + range - visible));
        float yMax = mAxisLeft.isAxisMaximumCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (yMax <= 0) yMax = 1;

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() - mValuePaint.ascent();
        float bottom = getHeight() - getPaddingBottom();
        float unitWidth = (right - left) / visible;
        float unitHeight = (bottom - top) / yMax;

        canvas.save();
        canvas.clipRect(left, getPaddingTop(), right, bottom);
        for (IBarDataSet set : mData.getDataSets()) {
            mBarPaint.setColor(set.getColor());
            mValuePaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = left + (entry.getX() - start) * unitWidth;
                float barTop = bottom - Math.max(0, Math.min(entry.getY(), yMax)) * unitHeight;
                canvas.drawRect(x - BAR_WIDTH / 2 * unitWidth, barTop, x + BAR_WIDTH / 2 * unitWidth, bottom, mBarPaint);
                if (set.isDrawValuesEnabled()) {
                    float y = entry.getY();
                    String text = y == Math.round(y) ? String.valueOf(Math.round(y)) : String.format("%.1f", y);
                    canvas.drawText(text, x, barTop - mValuePaint.descent(), mValuePaint);
                }
            }
        }
        canvas.restore();
    }
}
