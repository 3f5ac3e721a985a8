package com.zalbevio.wooproject.models.achievements;

/**
 * One level of a badge group.
 */
public class Badge {

    private String title;
    private String description;
    private int level;
    private boolean unlocked;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
