package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart's YAxis (the chart library is not served by any registry here): the
 * value axis of a BarChart, whose top a chart subclass may fix (otherwise the highest bar sets it).
 */
public class YAxis {

    private float mAxisMaximum = Float.NaN;

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public boolean isAxisMaximumCustom() {
        return !Float.isNaN(mAxisMaximum);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }
}
