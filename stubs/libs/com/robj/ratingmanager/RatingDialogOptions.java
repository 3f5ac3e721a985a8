package com.robj.ratingmanager;

import android.content.Context;

/*
 * Stand-in for RatingDialogOptions of the ratingmanager library (not served by any registry here),
 * written from its caller (WooRatingManager): the theme and the texts of the three popups that
 * RatingManager shows. Unset button texts fall back to the platform's yes / no / cancel.
 */
public class RatingDialogOptions {

    int dialogThemeResId;
    String initialMessage, initialPositive, initialNegative, initialLater;
    String ratingTitle, ratingMessage, ratingPositive, ratingLater, ratingNever;
    String feedbackTitle, feedbackMessage, feedbackPositive, feedbackLater, feedbackNegative;

    public static class Builder {

        private final RatingDialogOptions mOptions = new RatingDialogOptions();

        public Builder(Context context) {
            String yes = context.getString(android.R.string.yes);
            String no = context.getString(android.R.string.no);
            String later = context.getString(android.R.string.cancel);
            mOptions.initialPositive = mOptions.ratingPositive = mOptions.feedbackPositive = yes;
            mOptions.initialNegative = mOptions.ratingNever = mOptions.feedbackNegative = no;
            mOptions.initialLater = mOptions.ratingLater = mOptions.feedbackLater = later;
        }

        public Builder setDialogThemeResId(int themeResId) {
            mOptions.dialogThemeResId = themeResId;
            return this;
        }

        public Builder setInitialPopupMessage(String text) {
            mOptions.initialMessage = text;
            return this;
        }

        public Builder setInitialPopupPositiveBtnText(String text) {
            mOptions.initialPositive = text;
            return this;
        }

        public Builder setInitialPopupNegativeBtnText(String text) {
            mOptions.initialNegative = text;
            return this;
        }

        public Builder setInitialPopupLaterBtnText(String text) {
            mOptions.initialLater = text;
            return this;
        }

        public Builder setRatingPopupTitle(String text) {
            mOptions.ratingTitle = text;
            return this;
        }

        public Builder setRatingPopupMessage(String text) {
            mOptions.ratingMessage = text;
            return this;
        }

        public Builder setRatingPopupPositiveBtnText(String text) {
            mOptions.ratingPositive = text;
            return this;
        }

        public Builder setRatingPopupLaterBtnText(String text) {
            mOptions.ratingLater = text;
            return this;
        }

        public Builder setRatingPopupNeverBtnText(String text) {
            mOptions.ratingNever = text;
            return this;
        }

        public Builder setFeedbackPopupTitle(String text) {
            mOptions.feedbackTitle = text;
            return this;
        }

        public Builder setFeedbackPopupMessage(String text) {
            mOptions.feedbackMessage = text;
            return this;
        }

        public Builder setFeedbackPopupPositiveBtnText(String text) {
            mOptions.feedbackPositive = text;
            return this;
        }

        public Builder setFeedbackPopupLaterBtnText(String text) {
            mOptions.feedbackLater = text;
            return this;
        }

        public Builder setFeedbackPopupNegativeBtnText(String text) {
            mOptions.feedbackNegative = text;
            return this;
        }

        public RatingDialogOptions build() {
            return mOptions;
        }
    }
}
