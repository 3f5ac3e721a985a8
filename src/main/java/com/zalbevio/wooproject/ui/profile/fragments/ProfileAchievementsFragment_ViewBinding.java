/*
 * Assigns the milestones and badges views from source to a ProfileAchievementsFragment's fields
 * and clears them again in unbind.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.profile.ProfileBadgesView;
import com.zalbevio.wooproject.ui.view.profile.ProfileMilestonesView;

public class ProfileAchievementsFragment_ViewBinding implements Unbinder {
    private ProfileAchievementsFragment target;

    public ProfileAchievementsFragment_ViewBinding(ProfileAchievementsFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is absent or the view is
        // of another type.
        target.viewMilestones = Utils.findRequiredViewAsType(source, R.id.view_milestones, "field 'viewMilestones'", ProfileMilestonesView.class);
        target.viewBadges = Utils.findRequiredViewAsType(source, R.id.view_badges, "field 'viewBadges'", ProfileBadgesView.class);
    }

    @Override
    public void unbind() {
        ProfileAchievementsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call throw instead of clearing the fields
        // twice.
        this.target = null;

        target.viewMilestones = null;
        target.viewBadges = null;
    }
}
