package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One leaderboard row: the user and the value ranked.
 */
public class Leader {

    @SerializedName("_id")
    private IdValue idValue;
    private String name;
    private String lastname;
    private float score;
    @SerializedName("user_pictures")
    private List<Picture> userPictures;

    public IdValue getIdValue() {
        return idValue;
    }

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public float getScore() {
        return score;
    }

    /**
     * URL of the first picture of type "user", or null when there is none.
     */
    public String getUserImageUrl() {
        if (userPictures == null) return null;
        for (Picture picture : userPictures) {
            if ("user".equals(picture.getType())) {
                return picture.getUrl();
            }
        }
        return null;
    }
}
