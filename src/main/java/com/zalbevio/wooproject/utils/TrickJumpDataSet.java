/*
 * Immutable holder pairing a chart BarDataSet with an isCrashed flag, both set once in the
 * constructor and exposed through getters.
 */
package com.zalbevio.wooproject.utils;

import com.github.mikephil.charting.data.BarDataSet;

public class TrickJumpDataSet {

    private final BarDataSet dataSet;
    private final boolean isCrashed;

    public TrickJumpDataSet(boolean isCrashed, BarDataSet dataSet) {
        this.isCrashed = isCrashed;
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    public boolean isCrashed() {
        return isCrashed;
    }
}
