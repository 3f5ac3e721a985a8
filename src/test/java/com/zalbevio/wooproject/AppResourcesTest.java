/*
 * Builds a plain Activity under Robolectric and checks that a numeric string id gives the same
 * text as R.string.app_name, and that the theme's colorPrimary attribute matches the app's
 * colorPrimary color.
 */
package com.zalbevio.wooproject;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appResourcesAndThemeLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id that stringmodule's checked-in R holds as a number must name app_name.
        assertEquals(activity.getString(R.string.app_name), activity.getString(0x7f110032));
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.data ends up as the final color int rather
        // than a resource id.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary, null), value.data);
    }
}
