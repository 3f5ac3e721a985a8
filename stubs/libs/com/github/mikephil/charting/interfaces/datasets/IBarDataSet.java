package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/*
 * Stand-in for MPAndroidChart's IBarDataSet (the chart library is not served by any registry here),
 * written from its callers: what BarData and BarChart read of one set of bars.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    boolean isDrawValuesEnabled();
}
