/*
 * Best-session summary deserialized by Gson: the session's jumps arrive under the "_airs" key as
 * ProfileJump objects, together with maxScore and session_score. jumps stays null when the key is
 * absent, and the two float scores default to 0.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileBestSession {

    @SerializedName("_airs")
    private List<ProfileJump> jumps;
    @SerializedName("maxScore")
    private float maxScore;
    @SerializedName("session_score")
    private float sessionScore;

    public List<ProfileJump> getJumps() {
        return jumps;
    }

    public void setJumps(List<ProfileJump> jumps) {
        this.jumps = jumps;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public float getSessionScore() {
        return sessionScore;
    }

    public void setSessionScore(float sessionScore) {
        this.sessionScore = sessionScore;
    }

}
