package com.zalbevio.wooproject.models;

/**
 * Toolbar search event. action: 0 text changed, 1 spot search submitted, 2 hashtag submitted,
 * 3 hashtag text changed.
 */
public class ActionBarDataSearchText extends BasicModel {

    private String text;
    private int action;

    public ActionBarDataSearchText() {
    }

    public ActionBarDataSearchText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
