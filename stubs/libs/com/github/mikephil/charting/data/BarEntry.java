package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's BarEntry (the chart library is not served by any registry here),
 * written from its callers: one bar, at position x with height y.
 */
public class BarEntry {

    private final float mX;
    private final float mY;

    public BarEntry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
