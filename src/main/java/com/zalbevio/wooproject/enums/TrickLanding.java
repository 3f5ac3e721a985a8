/*
 * Parses a landing-quality string into an enum, ignoring letter case and falling back to UNKNOWN.
 */
package com.zalbevio.wooproject.enums;

import android.text.TextUtils;

public enum TrickLanding {
    GOOD("good"),
    STOMPED("stomped"),
    SKETCHY("sketchy"),
    CRASHED("crashed"),
    UNKNOWN("unknown");

    String value;

    TrickLanding(String value) {
        this.value = value;
    }

    /**
     * Null or empty input returns UNKNOWN before toLowerCase runs; "Stomped" gives STOMPED, and an
     * unlisted word such as "clean" also gives UNKNOWN.
     */
    public static TrickLanding fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        switch (value.toLowerCase()) {
            case "good":
                return GOOD;
            case "stomped":
                return STOMPED;
            case "sketchy":
                return SKETCHY;
            case "crashed":
                return CRASHED;
            default:
                return UNKNOWN;
        }
    }
}
