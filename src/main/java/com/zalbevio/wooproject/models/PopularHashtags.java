/*
 * Holds two hashtag lists that Gson reads from the "community" and "user" keys. The getters pass
 * the stored lists through HashtagUtil.sanitizeTags, and the setters store lists as given.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;
import com.zalbevio.wooproject.utils.HashtagUtil;

import java.util.List;

public class PopularHashtags extends BasicModel {

    @SerializedName("community")
    private List<String> communityHashtags;
    @SerializedName("user")
    private List<String> userHashtags;

    /**
     * Sanitizing happens on read, so the stored lists stay as received and each call repeats the
     * work.
     */
    public List<String> getUserHashtags() {
        return HashtagUtil.sanitizeTags(userHashtags);
    }

    public List<String> getCommunityHashtags() {
        return HashtagUtil.sanitizeTags(communityHashtags);
    }

    public void setCommunityHashtags(List<String> communityHashtags) {
        this.communityHashtags = communityHashtags;
    }

    public void setUserHashtags(List<String> userHashtags) {
        this.userHashtags = userHashtags;
    }
}
