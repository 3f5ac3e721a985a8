/*
 * Holds the milestone and badge maps, each keyed by string, and builds filtered or reordered views
 * of them. Milestones can be cut down to those with at least one unlocked entry. Badge groups can
 * be ordered by position, optionally keeping only groups with an unlocked badge. Each view is a
 * new map that shares the original value objects.
 */
package com.zalbevio.wooproject.models.achievements;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Achievements {
    private HashMap<String, Milestone> milestones;
    private HashMap<String, BadgeUnlocked>  badges;

    public HashMap<String, Milestone> getMilestones() {
        return milestones;
    }

    /**
     * Returns null when no milestone map is set, and an empty map when none has an unlocked entry.
     */
    public HashMap<String, Milestone> getAchievedMilestones() {
        if (this.milestones == null) return null;
        HashMap<String, Milestone> achievedMilestones = new HashMap<String, Milestone>();
        for (String achievementsKey : this.milestones.keySet()) {
            Milestone achievement = this.milestones.get(achievementsKey);
            // A milestone counts as achieved only when its unlocked list holds at least one
            // element.
            if (achievement.getMilestonesUnlocked().size() == 0) continue;
            achievedMilestones.put(achievementsKey, achievement);
        }
        return achievedMilestones;
    }

    public void setMilestones(HashMap<String, Milestone> milestones) {
        this.milestones = milestones;
    }

    public HashMap<String, BadgeUnlocked> getBadges() {
        return badges;
    }

    public void setBadges(HashMap<String, BadgeUnlocked> badges) {
        this.badges = badges;
    }

    public Map<String, BadgeUnlocked> getBadgesSorted() {
        List<Map.Entry<String, BadgeUnlocked>> list = new LinkedList<>(badges.entrySet());

        // Sorts ascending by position; Collections.sort is stable, so groups with equal positions
        // keep their HashMap iteration order.
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getValue().getPosition(), o2.getValue().getPosition()));

        // A LinkedHashMap keeps the sorted order on later iteration, which a HashMap would lose.
        Map<String, BadgeUnlocked> result = new LinkedHashMap<>();
        for (Map.Entry<String, BadgeUnlocked> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    public Map<String, BadgeUnlocked> getUnlockedBadgesSorted() {
        List<Map.Entry<String, BadgeUnlocked>> list = new LinkedList<>(badges.entrySet());

        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getValue().getPosition(), o2.getValue().getPosition()));

        Map<String, BadgeUnlocked> result = new LinkedHashMap<>();
        for (Map.Entry<String, BadgeUnlocked> entry : list) {
            // A group is kept once any of its badges is unlocked; the break stops the scan of the
            // remaining badges after that.
            for(Badge badge : entry.getValue().getBadges()) {
                if(badge.isUnlocked()){
                    result.put(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        return result;
    }
}
