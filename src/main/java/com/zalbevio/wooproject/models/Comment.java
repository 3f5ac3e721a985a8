package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a session. created is in epoch seconds.
 */
public class Comment {

    @SerializedName("_id")
    private IdValue commentid;
    @SerializedName("_user")
    private IdValue userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_lastname")
    private String userLastname;
    @SerializedName("user_picture")
    private String profileImageUrl;
    private String text;
    private long created;

    public IdValue getCommentid() {
        return commentid;
    }

    public IdValue getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLastname() {
        return userLastname;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getText() {
        return text;
    }

    public long getCreated() {
        return created;
    }
}
