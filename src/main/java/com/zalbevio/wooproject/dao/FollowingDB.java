/*
 * A plain holder for one following relation, mapped by FollowingDBDao, where followingId is the
 * primary key and userId a required column; the setters themselves check nothing.
 */
package com.zalbevio.wooproject.dao;

/**
 * A user (followingId) followed by the user userId.
 */
public class FollowingDB {

    private String followingId;
    private String userId;

    public FollowingDB(String followingId, String userId) {
        this.followingId = followingId;
        this.userId = userId;
    }

    public String getFollowingId() {
        return followingId;
    }

    public void setFollowingId(String followingId) {
        this.followingId = followingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
