package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

/**
 * Bar chart of a progression (one bar per session score, or per jump of a session) whose value
 * axis ends at the given maximum, so the highest bar reaches the top.
 */
public class ProgressionGraphView extends BarChart {

    public ProgressionGraphView(Context context) {
        super(context);
    }

    public ProgressionGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressionGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data, double maxValue) {
        getAxisLeft().setAxisMaximum((float) maxValue);
        setData(data);
    }
}
