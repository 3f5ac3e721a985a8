package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for MPAndroidChart's BarDataSet (the chart library is not served by any registry here),
 * written from its callers: a list of bars drawn in one colour, with or without their values
 * written above them. The chart draws no legend, so the label is not kept.
 */
public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> mEntries;
    private int mColor = Color.GRAY;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
    }

    public boolean addEntry(BarEntry entry) {
        return entry != null && mEntries.add(entry);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
