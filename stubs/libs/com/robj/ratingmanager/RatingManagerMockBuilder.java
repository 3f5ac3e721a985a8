package com.robj.ratingmanager;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Stand-in for RatingManagerMockBuilder of the ratingmanager library (not served by any registry
 * here), written from its caller (WooRatingManager.clearVars): overwrites the state RatingManager
 * keeps (days since install / "later" / feedback, the build that got feedback, never-ask, rated).
 * Only the values set are written, when build() is called.
 */
public class RatingManagerMockBuilder {

    private final SharedPreferences.Editor mEditor;

    public RatingManagerMockBuilder(Context context) {
        mEditor = context.getSharedPreferences(RatingManager.PREFS, Context.MODE_PRIVATE).edit();
    }

    public RatingManagerMockBuilder setDaysSinceInstall(int days) {
        mEditor.putLong(RatingManager.KEY_INSTALL_TIME, daysAgo(days));
        return this;
    }

    public RatingManagerMockBuilder setDaysSinceAskLater(int days) {
        mEditor.putLong(RatingManager.KEY_ASK_LATER_TIME, daysAgo(days));
        return this;
    }

    public RatingManagerMockBuilder setDaysSinceFeedback(int days) {
        mEditor.putLong(RatingManager.KEY_FEEDBACK_TIME, daysAgo(days));
        return this;
    }

    public RatingManagerMockBuilder setFeedbackBuild(int versionCode) {
        mEditor.putInt(RatingManager.KEY_FEEDBACK_BUILD, versionCode);
        return this;
    }

    public RatingManagerMockBuilder setNeverAsk(boolean neverAsk) {
        mEditor.putBoolean(RatingManager.KEY_NEVER_ASK, neverAsk);
        return this;
    }

    public RatingManagerMockBuilder setRated(boolean rated) {
        mEditor.putBoolean(RatingManager.KEY_RATED, rated);
        return this;
    }

    public void build() {
        mEditor.apply();
    }

    private static long daysAgo(int days) {
        return System.currentTimeMillis() - days * RatingManager.DAY_MS;
    }
}
