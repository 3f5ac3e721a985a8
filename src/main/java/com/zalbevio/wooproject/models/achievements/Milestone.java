/*
 * Gson maps the JSON keys "unlocked" and "next_milestone" onto an ordered list of reached steps
 * and the upcoming step. Achievements treats a milestone with a non-empty unlocked list as
 * achieved.
 */
package com.zalbevio.wooproject.models.achievements;

import com.google.gson.annotations.SerializedName;

import java.util.Vector;

public class Milestone {
    @SerializedName("unlocked")
    private Vector<MilestoneUnlocked> milestonesUnlocked;

    @SerializedName("next_milestone")
    private NextMilestone nextMilestone;

    public NextMilestone getNextMilestone() {
        return nextMilestone;
    }

    public void setNextMilestone(NextMilestone nextMilestone) {
        this.nextMilestone = nextMilestone;
    }

    public Vector<MilestoneUnlocked> getMilestonesUnlocked() {
        return milestonesUnlocked;
    }

    public void setMilestonesUnlocked(Vector<MilestoneUnlocked> milestonesUnlocked) {
        this.milestonesUnlocked = milestonesUnlocked;
    }
}
