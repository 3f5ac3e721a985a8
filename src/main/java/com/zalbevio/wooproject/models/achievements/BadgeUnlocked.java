package com.zalbevio.wooproject.models.achievements;

import java.util.List;

/**
 * A badge group with its levels. position orders the groups.
 */
public class BadgeUnlocked {

    private int position;
    private List<Badge> badges;

    public int getPosition() {
        return position;
    }

    public List<Badge> getBadges() {
        return badges;
    }
}
