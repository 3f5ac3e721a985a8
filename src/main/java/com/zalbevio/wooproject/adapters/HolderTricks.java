/*
 * Holds references to the nine widgets of a session row (date, start time, highest jump, max air
 * time, duration, a delete checkbox and its layout, a publish icon and a height container) through
 * getter and setter pairs. It has no logic and no checks, so each field stays null until its
 * setter is called. The start-time setter is named setStartTime, while its getter is
 * getTxtStartTime.
 */
package com.zalbevio.wooproject.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HolderTricks {
    private LinearLayout checkDeleteLayout;
    private ImageView publishSessionLayout;
    private TextView txtDate;
    private TextView txtStartTime;
    private TextView txtHighestJump;
    private TextView txtMaxAirTime;
    private TextView txtDuration;
    private CheckBox check;
    /**
     * Each field is filled only through its setter below; getters return whatever was last set, or
     * null.
     */
    private LinearLayout sessionHeightContainer;

    public LinearLayout getCheckDeleteLayout() {
        return checkDeleteLayout;
    }

    public void setCheckDeleteLayout(LinearLayout checkDeleteLayout) {
        this.checkDeleteLayout = checkDeleteLayout;
    }

    public ImageView getPublishSessionLayout() {
        return publishSessionLayout;
    }

    public void setPublishSessionLayout(ImageView publishSessionLayout) {
        this.publishSessionLayout = publishSessionLayout;
    }

    public TextView getTxtDate() {
        return txtDate;
    }

    public TextView getTxtStartTime() {
        return txtStartTime;
    }

    public void setTxtDate(TextView txtDate) {
        this.txtDate = txtDate;
    }

    /**
     * Pairs with getTxtStartTime despite the different name.
     */
    public void setStartTime(TextView txtStartTime) {
        this.txtStartTime = txtStartTime;
    }

    public TextView getTxtHighestJump() {
        return txtHighestJump;
    }

    public void setTxtHighestJump(TextView txtHighestJump) {
        this.txtHighestJump = txtHighestJump;
    }

    public TextView getTxtMaxAirTime() {
        return txtMaxAirTime;
    }

    public void setTxtMaxAirTime(TextView txtMaxAirTime) {
        this.txtMaxAirTime = txtMaxAirTime;
    }

    public TextView getTxtDuration() {
        return txtDuration;
    }

    public void setTxtDuration(TextView txtDuration) {
        this.txtDuration = txtDuration;
    }

    public CheckBox getCheck() {
        return check;
    }

    public void setCheck(CheckBox check) {
        this.check = check;
    }

    public LinearLayout getSessionHeightContainer() {
        return sessionHeightContainer;
    }

    public void setSessionHeightContainer(LinearLayout sessionHeightContainer) {
        this.sessionHeightContainer = sessionHeightContainer;
    }

}
