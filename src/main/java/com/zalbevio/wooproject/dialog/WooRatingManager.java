/*
 * Keeps a like count and three boolean flags that screens set through the shared instance, and
 * turns them into a custom rule for a RatingManager. showDialogIfRequired builds the dialog texts
 * and a new manager from scratch on every call, passing the day minimums and that rule, then asks
 * the manager to show the prompt. clearVars builds a mock builder seeded with the same day
 * minimums, a feedback build and cleared rated and never-ask flags, and leaves the four app-side
 * fields untouched.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.Log;
import com.robj.ratingmanager.RatingDialogOptions;
import com.robj.ratingmanager.RatingManager;
import com.robj.ratingmanager.RatingManagerMockBuilder;

/**
 * Holds the four app-side triggers that the rating rule reads. getInstance returns one shared
 * instance, so flags set from any screen reach the rule built in showDialogIfRequired.
 */
public class WooRatingManager {
    private final String TAG = WooRatingManager.class.getName();
    /**
     * Created on the first getInstance call and returned on every later one; the public
     * constructor can still make separate instances, whose fields a manager built from the shared
     * instance does not read.
     */
    private static WooRatingManager the_instance;

    /**
     * Replaced by a newly built manager on each showDialogIfRequired call and read nowhere else.
     */
    private RatingManager woo_ratingManager1;

    /**
     * Day minimums used both as the manager thresholds in showDialogIfRequired and as the day
     * counts seeded in clearVars, so after a reset each count equals its threshold.
     */
    public final int MIN_DAYS_SINCE_INSTALL = 7; //7 days
    public final int MIN_DAYS_SINCE_FEEDBACK = 45; //45 days
    public final int MIN_DAYS_SINCE_ASK_LATER = 13; //13 days

    /**
     * The rule checks only whether this is 5 or more: 4 likes with all three flags false makes it
     * false.
     */
    private int countlikes = 0;
    private boolean commentedsession = false;
    private boolean newmilestone = false;
    private boolean usertop25 = false;


    public WooRatingManager() { }

    public static WooRatingManager getInstance() {
        if (the_instance==null) {
            the_instance = new WooRatingManager();
        }
        return the_instance;
    }

    public int getCountlikes() {
        Log.d(TAG, "get RATE  likes=" + countlikes);
        return countlikes;
    }

    /**
     * Only stores and logs; reaching 5 shows nothing by itself, and the rule reads the new value
     * when it is next evaluated.
     */
    public void setCountlikes(int countlikes) {
        this.countlikes = countlikes;
        Log.d(TAG, "set RATE  likes=" + countlikes);
        if (countlikes>=5) {
            Log.d(TAG, "Showing RATE dialog by likes");
        }
    }

    public boolean isCommentedsession() {
        return commentedsession;
    }

    public void setCommentedsession(boolean commentedsession) {
        this.commentedsession = commentedsession;
        if (commentedsession) {
            Log.d(TAG, "Showing RATE dialog by commenting a session");
        }
    }

    public boolean isNewmilestone() {
        return newmilestone;
    }

    public void setNewmilestone(boolean newmilestone) {
        this.newmilestone = newmilestone;
        if (newmilestone) {
            Log.d(TAG, "Showing RATE dialog by personal record");
        }
    }

    public boolean isUsertop25() {
        return usertop25;
    }

    public void setUsertop25(boolean usertop25) {
        this.usertop25 = usertop25;
        if (usertop25) {
            Log.d(TAG, "Showing RATE dialog by leaderboard < 25");
        }
    }
    
    /**
     * The built object is not stored, and the like count and the three flags keep their values.
     */
    public void clearVars(Context context) {
        //reset in rate manager
        RatingManagerMockBuilder woo_ratingManagerMockBuilder = new RatingManagerMockBuilder(context)
                .setDaysSinceInstall(MIN_DAYS_SINCE_INSTALL)
                .setDaysSinceAskLater(MIN_DAYS_SINCE_ASK_LATER)
                .setDaysSinceFeedback(MIN_DAYS_SINCE_FEEDBACK)
                .setFeedbackBuild(138002)
                .setNeverAsk(false)
                .setRated(false);

        woo_ratingManagerMockBuilder.build();
    }

    public void showDialogIfRequired(Context context) {
        //initial pop-up text options
        RatingDialogOptions woo_ratingDialogOptions = new RatingDialogOptions.Builder(context)
                //Dialog Theme
                .setDialogThemeResId(R.style.Theme_AppCompat_Light_Dialog_Alert)
                //initial pop-up text options
                .setInitialPopupMessage(context.getString(R.string.ratingM_wouldyourecommend))
                .setInitialPopupPositiveBtnText(context.getString(R.string.ratingM_yes))
                .setInitialPopupNegativeBtnText(context.getString(R.string.ratingM_no))
                .setInitialPopupLaterBtnText(context.getString(R.string.ratingM_remindme))
                //rating dialog text options
                .setRatingPopupTitle(context.getString(R.string.ratingM_sharethe))
                .setRatingPopupMessage(context.getString(R.string.ratingM_ifyouenjoy))
                .setRatingPopupPositiveBtnText(context.getString(R.string.ratingM_ratenow))
                .setRatingPopupLaterBtnText(context.getString(R.string.ratingM_maybelater))
                .setRatingPopupNeverBtnText(context.getString(R.string.ratingM_dontaskme))
                //feedback text options
                .setFeedbackPopupTitle(context.getString(R.string.ratingM_tellus))
                .setFeedbackPopupMessage(context.getString(R.string.ratingM_wedlove))
                .setFeedbackPopupPositiveBtnText(context.getString(R.string.ratingM_emailus))
                .setFeedbackPopupLaterBtnText(context.getString(R.string.ratingM_notright))
                .setFeedbackPopupNegativeBtnText(context.getString(R.string.ratingM_dontaskme2))
                .build();

        // The lambda reads the fields when the rule runs, not when it is built: with countlikes 3
        // and all flags false it yields false, and after setNewmilestone(true) it yields true.
        woo_ratingManager1 = new RatingManager.Builder(context)
                .setMinDaysSinceInstall(MIN_DAYS_SINCE_INSTALL) //MIN_DAYS_SINCE_INSTALL
                .setMinDaysSinceFeedback(MIN_DAYS_SINCE_FEEDBACK) //MIN_DAYS_SINCE_FEEDBACK
                .setMinDaysSinceAskLater(MIN_DAYS_SINCE_ASK_LATER) //MIN_DAYS_SINCE_ASK_LATER
                .addCustomRule(()-> (countlikes>=5 || commentedsession || newmilestone || usertop25))
                .showFeedbackOption(true, context.getString(R.string.feedback_email_address))
                .setRatingDialogOptions(woo_ratingDialogOptions).build();

        woo_ratingManager1.showDialogIfRequired();
    }

}
