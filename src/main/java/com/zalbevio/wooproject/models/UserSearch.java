package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a search or follow list: the profile fields of UserDetails plus the id and whether
 * the logged-in user follows them.
 */
public class UserSearch extends UserDetails {

    @SerializedName("_id")
    private IdValue id;
    private boolean isfollowing;

    public IdValue getId() {
        return id;
    }

    public boolean isfollowing() {
        return isfollowing;
    }

    public void setIsfollowing(boolean isfollowing) {
        this.isfollowing = isfollowing;
    }
}
