/*
 * Serializable progression data read by Gson: a punch card grid of tricks as a list of rows, the
 * best scores, and a chart series of doubles. getHighestPunchCardScore walks the grid to find its
 * top trick score.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileProgression implements Serializable {

    @SerializedName("tricks_punchcard")
    private List<List<PunchCardTrick>> tricksPunchCard;
    @SerializedName("best_scores")
    private ProfileBestScores bestScores;
    @SerializedName("scores_chart")
    private double[] scoresChart;

    public double[] getScoresChart() {
        return scoresChart;
    }

    public void setScoresChart(double[] scoresChart) {
        this.scoresChart = scoresChart;
    }

    public List<List<PunchCardTrick>> getTricksPunchCard() {
        return tricksPunchCard;
    }

    public void setTricksPunchCard(List<List<PunchCardTrick>> tricksPunchCard) {
        this.tricksPunchCard = tricksPunchCard;
    }

    public ProfileBestScores getBestScores() {
        return bestScores;
    }

    public void setBestScores(ProfileBestScores bestScores) {
        this.bestScores = bestScores;
    }


    /**
     * Scans every trick in every row and keeps the largest score. It starts at 0, so a null grid,
     * empty rows or only non-positive scores all give 0. For example, rows [[3, 7], [5]] give 7. A
     * null row or trick inside the grid throws NullPointerException.
     */
    public int getHighestPunchCardScore() {
        int highestValue = 0;

        if (tricksPunchCard != null) {
            for (List<PunchCardTrick> punchCardTricks : tricksPunchCard) {
                for (PunchCardTrick punchCardTrick : punchCardTricks) {
                    if (punchCardTrick.getScore() > highestValue) {
                        highestValue = punchCardTrick.getScore();
                    }
                }
            }
        }

        return highestValue;
    }


}
