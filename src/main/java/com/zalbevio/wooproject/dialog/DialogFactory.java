/*
 * Abstract contract for building each dialog type from its texts and listener without showing it;
 * WooDialogFactory implements it.
 */
package com.zalbevio.wooproject.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * factory class for handling dialog creations
 */
abstract class DialogFactory {

    /**
     * Declared as returning Dialog, but WooDialogFactory narrows every method to BaseDialog, which
     * DialogManager relies on to keep a BaseDialog reference.
     */
    public abstract Dialog generateInformationDialog(String title, String text, String buttonText);

    public abstract Dialog generateDecisionDialog(String title, String text, String positiveText, String negativeText, DecisionDialog.DecisionDialoglistener callback);

    /**
     * Overload of the above that adds two link texts and builds the links variant.
     */
    public abstract Dialog generateDecisionDialog(String title, String text, String positiveText, String negativeText, String firstLinktext, String secondLinktext, DecisionLinksDialog.DecisionLinksDialoglistener callback);

    public abstract Dialog generateListDialog(String title, ArrayList<String> options, ListDialog.ListDialogListener listener);
    public abstract Dialog generateDatePickerDialog(String title, Date currentDate, DatePickerDialog.DatePickerDialogListener listener);

    public abstract Dialog generateLoaderDialog();

}
