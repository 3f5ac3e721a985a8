/*
 * One punch card cell: trick name, integer score and landed flag, which Gson reads from "name",
 * "score" and "landed". The no-argument constructor serves Gson, and the others build cells from a
 * name, or a score and a name. landed starts false, and score is 0 unless passed in.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

public class PunchCardTrick {
    @SerializedName("landed")
    private boolean landed;
    @SerializedName("score")
    private int score;
    @SerializedName("name")
    private String name;

    public PunchCardTrick() {

    }

    public PunchCardTrick(int score, String name) {
        this.score = score;
        this.name = name;
    }

    public PunchCardTrick(String name) {
        this.name = name;
    }

    public boolean isLanded() {
        return landed;
    }

    public void setLanded(boolean landed) {
        this.landed = landed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
