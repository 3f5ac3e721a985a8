/*
 * Holds the string keys for leaderboard categories and scopes, a fixed page size, and the Message
 * type. A Message carries either an action code or a continent filter to whatever handles
 * leaderboard requests. The category keys are plain string constants with underscores in some
 * values.
 */
package com.zalbevio.wooproject.presenters;

public class LeaderboardPresenter {

    private final String TAG = getClass().getSimpleName();
    private static final Integer LEADERBOARD_PAGE_SIZE = 15;

    public static final String WATERTIME = "watertime";
    public static final String AIRTIME = "airtime";
    public static final String GFORCE = "g_force";
    public static final String TOTALHEIGHT = "total_height";
    public static final String TOTALAIRTIME = "total_airtime";
    public static final String HEIGHT = "height";
    public static final String TOTALSCORE = "total_score";
    public static final String SCORE = "score";
    public static final String SESSION_SCORE = "session_score";
    public static final String FOLLOWING = "following";
    public static final String COMMUNITY = "community";
    public static final String TOTALJUMPS = "jumps";
    public static final String TOTALWATERTIME = "total_watertime";

    /**
     * Each instance carries exactly one meaningful value: a continent message keeps action at -1,
     * while an action message keeps continent as an empty string.
     */
    public static class Message {
        private int action = -1;
        private String continent;

        /**
         * Action codes run consecutively from 0 to 12, so each code is distinct and none equals
         * the -1 that marks a continent message.
         */
        public static final int ACTION_NEXT_PAGE = 0;
        public static final int ACTION_REFRESH_PAGE = 1;
        public static final int ACTION_SELECTED_COMMUNITY = 2;
        public static final int ACTION_SELECTED_FOLLOWING = 3;
        public static final int ACTION_SELECTED_HEIGHT = 4;
        public static final int ACTION_SELECTED_SCORE = 5;
        public static final int ACTION_SELECTED_AIRTIME = 6;
        public static final int ACTION_SELECTED_SESSIONSCORE = 7;
        public static final int ACTION_SELECTED_TOTALHEIGHT = 8;
        public static final int ACTION_SELECTED_TOTALAIRTIME = 9;
        public static final int ACTION_SELECTED_GFORCE = 10;
        public static final int ACTION_SELECTED_TOTALJUMPS = 11;
        public static final int ACTION_SELECTED_TOTALSCORE = 12;

        /**
         * Continent values are display-style names, except CONTINENT_ALL, which is lowercase.
         */
        public static final String CONTINENT_AFRICA = "Africa";
        public static final String CONTINENT_ASIA = "Asia";
        public static final String CONTINENT_OCEANIA = "Oceania";
        public static final String CONTINENT_EUROPE = "Europe";
        public static final String CONTINENT_S_AMERICA = "South America";
        public static final String CONTINENT_N_AMERICA = "North America";
        public static final String CONTINENT_ALL = "all";


        /**
         * Sets action to -1 so receivers can tell a continent filter apart from any action code.
         */
        public Message(String continent) {
            this.action = -1;
            this.continent = continent;
        }

        /**
         * Sets continent to an empty string rather than null, so getContinent never returns null
         * here.
         */
        public Message(int action) {
            this.action = action;
            this.continent = "";
        }

        public int getAction() {
            return action;
        }

        public String getContinent() {
            return continent;
        }
    }
}
