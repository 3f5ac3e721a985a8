/*
 * Binds the stats and progression views to a ProfileStatsFragment's fields and clears them in
 * unbind.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.profile.ProfileProgressionView;
import com.zalbevio.wooproject.ui.view.profile.ProfileStatsView;

public class ProfileStatsFragment_ViewBinding implements Unbinder {
    private ProfileStatsFragment target;

    public ProfileStatsFragment_ViewBinding(ProfileStatsFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view class makes the lookup fail with the quoted field
        // description.
        target.viewProfileStats = Utils.findRequiredViewAsType(source, R.id.view_profile_stats, "field 'viewProfileStats'", ProfileStatsView.class);
        target.viewProfileProgression = Utils.findRequiredViewAsType(source, R.id.view_profile_progression, "field 'viewProfileProgression'", ProfileProgressionView.class);
    }

    @Override
    public void unbind() {
        ProfileStatsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so calling unbind a second time throws IllegalStateException
        // rather than clearing again.
        this.target = null;

        // Once these fields are null, onEvent(User) in the fragment sees a null viewProfileStats
        // and skips redrawing.
        target.viewProfileStats = null;
        target.viewProfileProgression = null;
    }
}
