/*
 * A plain holder for one follower relation: two string ids set by the constructor and read or
 * replaced through getters and setters, with no checks, so null ids are kept as given.
 */
package com.zalbevio.wooproject.dao;

/**
 * A follower (followerId) of the user userId.
 */
public class FollowerDB {

    private String followerId;
    private String userId;

    public FollowerDB(String followerId, String userId) {
        this.followerId = followerId;
        this.userId = userId;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
