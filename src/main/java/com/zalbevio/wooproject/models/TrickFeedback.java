/*
 * Holds feedback for one trick: whether it was correct, the edge, the stance and the trick name.
 * Each field is tied by @SerializedName to its JSON key, so "trick_name" fills trickName. The
 * class has no constructor of its own, so every field stays at its default until set.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

public class TrickFeedback {

    @SerializedName("correct")
    private boolean correct;

    @SerializedName("edge")
    private String edge;

    @SerializedName("stance")
    private String stance;

    @SerializedName("trick_name")
    private String trickName;

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getEdge() {
        return edge;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    public String getStance() {
        return stance;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public String getTrickName() {
        return trickName;
    }

    public void setTrickName(String trickName) {
        this.trickName = trickName;
    }
}
