/*
 * Concrete DialogFactory that builds each dialog type with the context given to getInstance and
 * returns it unshown as a BaseDialog; DialogManager shows what it returns.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

/**
 * Concrete class for handling dialog creations
 */
public final class WooDialogFactory extends DialogFactory {

    /**
     * Passed as the context of every dialog this factory builds.
     */
    private Context mContext;

    private static volatile  WooDialogFactory wooDialogFactory;

    private WooDialogFactory(Context context){
        mContext=context;
    }

    /**
     * Creates a new factory bound to the given context
     * @return WooDialogFactory object
     */
    public static WooDialogFactory getInstance(Context context){
        // Each call yields a separate factory, so contexts from different calls never mix.
        return new WooDialogFactory(context);
    }


    @Override
    public BaseDialog generateInformationDialog(String title, String text, String buttonText) {
        // Construction only; the dialog's views are built later in its onCreate, when it is shown.
        return new InformationDialog(mContext,title,text,buttonText);
    }

    @Override
    public BaseDialog generateListDialog(String title, ArrayList<String> options, ListDialog.ListDialogListener listener) {
        // The options list reference is handed on as is.
        return new ListDialog(mContext, title, options, listener);
    }

    @Override
    public BaseDialog generateDatePickerDialog(String title, Date currentDate, DatePickerDialog.DatePickerDialogListener listener) {
        return new DatePickerDialog(mContext,title,currentDate,listener);
    }

    @Override
    public BaseDialog generateLoaderDialog() {
        return new LoaderDialog(mContext);
    }

    @Override
    public BaseDialog generateDecisionDialog(String title, String text, String positiveText, String negativeText, DecisionDialog.DecisionDialoglistener callback) {
        return new DecisionDialog(mContext,title,text,positiveText,negativeText,callback);
    }

    /**
     * Overload picked by the link-listener type; it builds the variant with two extra link texts.
     */
    @Override
    public BaseDialog generateDecisionDialog(String title, String text, String positiveText, String negativeText, String firstLinktext, String secondLinktext, DecisionLinksDialog.DecisionLinksDialoglistener callback) {
        return new DecisionLinksDialog(mContext,title,text,positiveText,negativeText,firstLinktext,secondLinktext,callback);
    }
}
