package com.zalbevio.wooproject.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public final class BottomNavigationViewHelper {

    private BottomNavigationViewHelper() {
    }

    /**
     * Every item keeps its label and its place, whatever the number of items.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
