/*
 * Classifies jumps from height, airtime and g-force as invalid using threshold formulas;
 * applyInvalidKiteAirFilters ORs six of them, and wakeInvalidJump is not part of that combined
 * check.
 */
package com.zalbevio.wooproject.devicesdk.util;

public class AirFilter {

    /**
     * Example: airTime 3 gives a threshold of 9 * 1.22625 - 1 = 10.03625, so height 11 trips this.
     */
    public static boolean isFreeFallingInBigAir(double height, double airTime) {
        return height > 7 && height > Math.pow(airTime, 2) * 1.22625 - 1;
    }

    /**
     * True when any single filter fires; evaluation stops at the first one that does.
     */
    public static boolean applyInvalidKiteAirFilters(double gForce, double height, double airTime) {
        return isFlatJump(height, airTime) || isFreeFallingInBigAir(height, airTime) || m35AlertAndInvalid(height) ||
                gFilter(gForce, height, airTime) || lowGForce(gForce, height, airTime) || lowAirtime(airTime, height);
    }

    /**
     * A zero impact never trips this filter.
     */
    public static boolean gFilter(double impact, double height, double airTime) {
        return impact != 0 && impact < 1 && (height > 10 || airTime > 5);
    }

    /**
     * Example: airTime 10 gives 11 - 3 = 8, so height 7 counts as flat.
     */
    public static boolean isFlatJump(double height, double airTime) {
        return height < airTime * 1.1 - 3;
    }

    public static boolean lowAirtime(double airTime, double height) {
        return airTime < height * 0.291721 - 0.436875;
    }

    /**
     * Example: height 20 gives 2.3498 - 0.08021 = 2.26959, so impact 2 trips this.
     */
    public static boolean lowGForce(double impact, double height, double airTime) {
        return height > 10 && impact < height * 0.11749 - 0.08021;
    }

    public static boolean m35AlertAndInvalid(double height) {
        return height >= 35;
    }

    public static boolean wakeInvalidJump(double height, double airTime) {
        return height < airTime * 2.3 - 2.5;
    }

}
