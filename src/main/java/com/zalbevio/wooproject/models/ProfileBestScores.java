/*
 * Pairs the best single jump with the best session, which Gson reads from "best_jump" and
 * "best_session"; either field stays null when its key is missing from the JSON.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

public class ProfileBestScores {

    @SerializedName("best_jump")
    private ProfileJump bestJump;
    @SerializedName("best_session")
    private ProfileBestSession profileBestSession;

    public ProfileJump getBestJump() {
        return bestJump;
    }

    public void setBestJump(ProfileJump bestJump) {
        this.bestJump = bestJump;
    }

    public ProfileBestSession getProfileBestSession() {
        return profileBestSession;
    }

    public void setProfileBestSession(ProfileBestSession profileBestSession) {
        this.profileBestSession = profileBestSession;
    }


}
