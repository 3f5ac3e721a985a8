/*
 * Model for a right-side action bar button, holding a tag string fixed at construction and a
 * mutable integer id.
 */
package com.zalbevio.wooproject.models;

public class ActionBarDataRightButton extends BasicModel {
    private String TAG = "";
    private int id;

    public ActionBarDataRightButton(String TAG) {
        this.TAG = TAG;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
