package com.zalbevio.wooproject.models;

/**
 * The user's place in a leaderboard. A negative position means not ranked, which is also the
 * value of a new Rank.
 */
public class Rank {

    private int position = -1;
    private int total;

    public Rank() {
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }
}
