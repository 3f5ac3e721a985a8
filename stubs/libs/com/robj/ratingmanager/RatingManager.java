package com.robj.ratingmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for RatingManager of the ratingmanager library (not served by any registry here),
 * written from its caller (WooRatingManager): decides from its stored state and rules whether to
 * ask for a rating, and asks. The initial popup ("would you recommend?") leads on yes to the rating
 * popup, whose "rate now" opens the app's store page; on no to the feedback popup (an e-mail to the
 * given address), when that option is on. "Later" buttons start the ask-later wait, "never" buttons
 * stop the asking. Nothing is known as rated until the user picks "rate now" here, as a store would
 * answer for an app its user has not rated.
 */
public class RatingManager {

    static final String PREFS = "rating_manager";
    static final String KEY_INSTALL_TIME = "install_time";
    static final String KEY_ASK_LATER_TIME = "ask_later_time";
    static final String KEY_FEEDBACK_TIME = "feedback_time";
    static final String KEY_FEEDBACK_BUILD = "feedback_build";
    static final String KEY_NEVER_ASK = "never_ask";
    static final String KEY_RATED = "rated";
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** An app-side condition; the dialog shows only when every rule holds. */
    public interface CustomRule {
        boolean shouldShow();
    }

    private static AlertDialog sShownDialog;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private int mMinDaysSinceInstall;
    private int mMinDaysSinceFeedback;
    private int mMinDaysSinceAskLater;
    private final List<CustomRule> mCustomRules = new ArrayList<>();
    private boolean mShowFeedback;
    private String mFeedbackEmail;
    private RatingDialogOptions mOptions;

    private RatingManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void showDialogIfRequired() {
        if (!isDialogRequired() || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) return;
        if (sShownDialog != null && sShownDialog.isShowing()) return;
        RatingDialogOptions o = mOptions;
        sShownDialog = dialog(null, o.initialMessage)
                .setPositiveButton(o.initialPositive, (d, w) -> showRatingPopup())
                .setNegativeButton(o.initialNegative, (d, w) -> {
                    if (mShowFeedback) showFeedbackPopup();
                    else askLater();
                })
                .setNeutralButton(o.initialLater, (d, w) -> askLater())
                .show();
    }

    private boolean isDialogRequired() {
        if (mPrefs.getBoolean(KEY_RATED, false) || mPrefs.getBoolean(KEY_NEVER_ASK, false)) return false;
        if (daysSince(mPrefs.getLong(KEY_INSTALL_TIME, installTime())) < mMinDaysSinceInstall) return false;
        if (mPrefs.contains(KEY_ASK_LATER_TIME) && daysSince(mPrefs.getLong(KEY_ASK_LATER_TIME, 0)) < mMinDaysSinceAskLater) return false;
        // Feedback given on this build holds the asking back for a while; a new build lifts it.
        if (mPrefs.contains(KEY_FEEDBACK_TIME) && mPrefs.getInt(KEY_FEEDBACK_BUILD, -1) == versionCode()
                && daysSince(mPrefs.getLong(KEY_FEEDBACK_TIME, 0)) < mMinDaysSinceFeedback) return false;
        for (CustomRule rule : mCustomRules) {
            if (!rule.shouldShow()) return false;
        }
        return true;
    }

    private void showRatingPopup() {
        RatingDialogOptions o = mOptions;
        sShownDialog = dialog(o.ratingTitle, o.ratingMessage)
                .setPositiveButton(o.ratingPositive, (d, w) -> {
                    mPrefs.edit().putBoolean(KEY_RATED, true).apply();
                    openStorePage();
                })
                .setNeutralButton(o.ratingLater, (d, w) -> askLater())
                .setNegativeButton(o.ratingNever, (d, w) -> neverAsk())
                .show();
    }

    private void showFeedbackPopup() {
        RatingDialogOptions o = mOptions;
        sShownDialog = dialog(o.feedbackTitle, o.feedbackMessage)
                .setPositiveButton(o.feedbackPositive, (d, w) -> {
                    mPrefs.edit().putLong(KEY_FEEDBACK_TIME, System.currentTimeMillis())
                            .putInt(KEY_FEEDBACK_BUILD, versionCode()).apply();
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mFeedbackEmail));
                    email.putExtra(Intent.EXTRA_SUBJECT, mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString());
                    start(email);
                })
                .setNeutralButton(o.feedbackLater, (d, w) -> askLater())
                .setNegativeButton(o.feedbackNegative, (d, w) -> neverAsk())
                .show();
    }

    private AlertDialog.Builder dialog(String title, String message) {
        return new AlertDialog.Builder(mContext, mOptions.dialogThemeResId)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setOnDismissListener(d -> {
                    if (sShownDialog == d) sShownDialog = null;
                });
    }

    private void askLater() {
        mPrefs.edit().putLong(KEY_ASK_LATER_TIME, System.currentTimeMillis()).apply();
    }

    private void neverAsk() {
        mPrefs.edit().putBoolean(KEY_NEVER_ASK, true).apply();
    }

    private void openStorePage() {
        String packageName = mContext.getPackageName();
        if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private boolean start(Intent intent) {
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private long installTime() {
        try {
            return packageInfo().firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return System.currentTimeMillis();
        }
    }

    @SuppressWarnings("deprecation")
    private int versionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
    }

    private static long daysSince(long time) {
        return (System.currentTimeMillis() - time) / DAY_MS;
    }

    public static class Builder {

        private final RatingManager mManager;

        public Builder(Context context) {
            mManager = new RatingManager(context);
            mManager.mOptions = new RatingDialogOptions.Builder(context).build();
        }

        public Builder setMinDaysSinceInstall(int days) {
            mManager.mMinDaysSinceInstall = days;
            return this;
        }

        public Builder setMinDaysSinceFeedback(int days) {
            mManager.mMinDaysSinceFeedback = days;
            return this;
        }

        public Builder setMinDaysSinceAskLater(int days) {
            mManager.mMinDaysSinceAskLater = days;
            return this;
        }

        public Builder addCustomRule(CustomRule rule) {
            mManager.mCustomRules.add(rule);
            return this;
        }

        public Builder showFeedbackOption(boolean show, String email) {
            mManager.mShowFeedback = show;
            mManager.mFeedbackEmail = email;
            return this;
        }

        public Builder setRatingDialogOptions(RatingDialogOptions options) {
            mManager.mOptions = options;
            return this;
        }

        public RatingManager build() {
            return mManager;
        }
    }
}
