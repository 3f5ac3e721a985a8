package com.zalbevio.wooproject.models.achievements;

import com.google.gson.annotations.SerializedName;

/**
 * The next milestone to reach: number is what is still missing, totalGap the distance from the
 * previous milestone to this one, unit "pts", "m" or "s".
 */
public class NextMilestone {

    private double number;
    @SerializedName("total_gap")
    private double totalGap;
    private String unit;

    public double getNumber() {
        return number;
    }

    public double getTotalGap() {
        return totalGap;
    }

    public String getUnit() {
        return unit;
    }
}
