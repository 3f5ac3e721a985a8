package com.zalbevio.wooproject.devicesdk.util;

public class AirFilter {

    /**
     * Example: airTime 3 gives a threshold of 9 * 1.22625 - 1 = 10.03625, so time 11 trips this.
     */
    public static boolean isFreeFallingInBigAir(double time, double airTime) {
        return time > 7 && time > Math.pow(airTime, 2) * 1.22625 - 1;
    }

    /**
     * True if any filter flags the jump; evaluation stops at the first true filter.
     */
    public static boolean applyInvalidKiteAirFilters(double gForce, double time, double airTime) {
        return isFlatJump(time, airTime) || isFreeFallingInBigAir(time, airTime) || m35AlertAndInvalid(time) ||
                gFilter(gForce, time, airTime) || lowGForce(gForce, time, airTime) || lowAirtime(airTime, time);
    }

    public static boolean gFilter(double impact, double time, double airTime) {
        // A zero impact never trips this filter.
        return impact != 0 && impact < 1 && (time > 10 || airTime > 5);
    }

    public static boolean isFlatJump(double time, double airTime) {
        return time < airTime * 1.1 - 3;
    }

    public static boolean lowAirtime(double time, double airTime) {
        return time < airTime * 0.291721 - 0.436875;
    }

    public static boolean lowGForce(double impact, double time, double airTime) {
        return time > 10 && impact < time * 0.11749 - 0.08021;
    }

    public static boolean m35AlertAndInvalid(double airTime) {
        return airTime >= 35;
    }

    public static boolean wakeInvalidJump(double time, double airTime) {
        return time < airTime * 2.3 - 2.5;
    }

}
