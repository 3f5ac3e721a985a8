/*
 * Holds two spot totals, the number of kiters and the number of sessions, as Strings with plain
 * getters and setters. Nothing here parses them into numbers.
 */
package com.zalbevio.wooproject.models;

public class SpotInfo extends BasicModel {

    private String totalKiters;
    private String totalSessions;

    public SpotInfo () {

    }

    public String getTotalKiters() {
        return totalKiters;
    }

    public String getTotalSessions() {
        return totalSessions;
    }

    public void setTotalKiters(String totalKiters) {
        this.totalKiters = totalKiters;
    }

    public void setTotalSessions(String totalSessions) {
        this.totalSessions = totalSessions;
    }
}
