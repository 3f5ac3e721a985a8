/*
 * Reads the default display's size in pixels through the window service.
 */
package com.zalbevio.wooproject.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Size of the default display in pixels.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSize fills the given Point in place rather than returning a new one.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
