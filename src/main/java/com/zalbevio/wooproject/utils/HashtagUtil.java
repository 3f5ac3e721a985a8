package com.zalbevio.wooproject.utils;

import java.util.ArrayList;
import java.util.List;

public final class HashtagUtil {

    private HashtagUtil() {
    }

    /**
     * Turns the server's tags into "#tag" suggestions: lower case, letters and digits only, without
     * blanks or repeats, in the given order. A null list gives an empty one.
     */
    public static List<String> sanitizeTags(List<String> tags) {
        List<String> result = new ArrayList<>();
        if (tags == null) {
            return result;
        }
        for (String tag : tags) {
            if (tag == null) {
                continue;
            }
            String clean = tag.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
            if (clean.isEmpty()) {
                continue;
            }
            clean = "#" + clean;
            if (!result.contains(clean)) {
                result.add(clean);
            }
        }
        return result;
    }
}
