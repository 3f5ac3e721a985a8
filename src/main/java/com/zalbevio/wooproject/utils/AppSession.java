/*
 * Keeps one lazily created instance per process, holding only the application context, so the
 * context passed in by a caller is not retained itself.
 */
package com.zalbevio.wooproject.utils;

import android.content.Context;

/**
 * Process-wide session, created once by the application with its context.
 */
public class AppSession {
    private static AppSession mInstance;

    private final Context mContext;

    private AppSession(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls still create a single instance; later calls ignore
     * their context argument.
     */
    public static synchronized AppSession getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppSession(context);
        }
        return mInstance;
    }
}
