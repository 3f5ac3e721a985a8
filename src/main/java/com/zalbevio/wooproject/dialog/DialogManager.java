/*
 * Static entry point that builds a dialog through a new WooDialogFactory for the given context,
 * shows it at once, and remembers it in one shared field so dismissDialog can close it later.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

public final class DialogManager {

    /**
     * do not allow creating a new object for this manager, it only has static methods
     */
    private DialogManager() {

    }


    /**
     * Holds only the most recently shown dialog; each display call overwrites it without
     * dismissing the previous one, so dismissDialog reaches only the latest.
     */
    private static BaseDialog mBaseDialog;

    public static BaseDialog displayInformationDialog(Context context, String title, String text, String buttonText) {

        mBaseDialog = WooDialogFactory.getInstance(context).generateInformationDialog(title, text, buttonText);
        // Shown before returning, so callers receive a dialog already on screen.
        mBaseDialog.show();
        return mBaseDialog;
    }

    public static BaseDialog displayDecisionDialog(Context context, String title, String text, String positiveText, String negativeText, DecisionDialog.DecisionDialoglistener callback) {

        mBaseDialog = WooDialogFactory.getInstance(context).generateDecisionDialog(title, text, positiveText, negativeText, callback);
        mBaseDialog.show();
        return mBaseDialog;
    }

    public static BaseDialog displayDecisionLinksDialog(Context context, String title, String text, String positiveText, String negativeText, String firstLinkText, String secondtLinkText, DecisionLinksDialog.DecisionLinksDialoglistener callback) {

        mBaseDialog = WooDialogFactory.getInstance(context).generateDecisionDialog(title, text, positiveText, negativeText, firstLinkText, secondtLinkText, callback);
        mBaseDialog.show();
        return mBaseDialog;
    }


    /**
     * Unlike the three methods above, this and the date picker variant return nothing, so callers
     * can close them only through dismissDialog.
     */
    public static void displayListDialog(Context context, String title, ArrayList<String> options, ListDialog.ListDialogListener listener) {

        mBaseDialog = WooDialogFactory.getInstance(context).generateListDialog(title, options, listener);
        mBaseDialog.show();
    }

    // Date picker dialog
    public static void displayDatePickerDialog(Context context, String title, Date currentDate , DatePickerDialog.DatePickerDialogListener listener){
        mBaseDialog = WooDialogFactory.getInstance(context).generateDatePickerDialog(title, currentDate,listener);
        mBaseDialog.show();
    }

    /**
     * The field is not cleared afterwards, so later calls target the same dialog again.
     */
    public static void dismissDialog() {

        if (mBaseDialog != null) {
            mBaseDialog.dismiss();
        }
    }

}
