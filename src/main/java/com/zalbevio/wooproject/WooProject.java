/*
 * Application class that sets up process-wide state when the app starts. It installs MultiDex
 * before anything else, then builds the shared AppSession and opens the production database,
 * keeping its DaoSession. After that it initializes the preference helper, installs a global
 * RxJava error handler and forces day mode.
 */
package com.zalbevio.wooproject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.zalbevio.wooproject.dao.DaoMasterProd;
import com.zalbevio.wooproject.dao.DaoSession;
import com.zalbevio.wooproject.utils.AppSession;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import io.reactivex.plugins.RxJavaPlugins;

public class WooProject extends MultiDexApplication {
    /**
     * Set in onCreate; getSession returns null if it is called before the application has been
     * created.
     */
    private static AppSession mSession;


    public static AppSession getSession() {
        return mSession;
    }
    public DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        mSession = AppSession.getInstance(getApplicationContext());
        setupDatabase();
        PreferenceHelper.getInstance(getBaseContext());
        // Logs errors that RxJava cannot deliver to any subscriber, instead of letting RxJava pass
        // them to the thread's uncaught-exception handler, which it does by default.
        RxJavaPlugins.setErrorHandler(e -> {
            Log.e("Undeliverable exception", e.getMessage());
        });
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void setupDatabase() {

        DaoMasterProd.ProdOpenHelper helper = new DaoMasterProd.ProdOpenHelper(this, "WooKiteDB", null);

        // Only the first call creates a session for this application instance; the open helper is
        // still constructed on every call.
        if (daoSession == null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            daoSession = new DaoMasterProd(db).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate runs or
        // any class inside them is used.
        MultiDex.install(this);
    }

}
