/*
 * Shows the profile user's stats and progression from the local database and redraws them whenever
 * a User event arrives on EventBus.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.ui.view.profile.ProfileProgressionView;
import com.zalbevio.wooproject.ui.view.profile.ProfileStatsView;

import de.greenrobot.event.EventBus;

public class ProfileStatsFragment extends ProfileTabFragment {
    @BindView(R.id.view_profile_stats)
    ProfileStatsView viewProfileStats;
    @BindView(R.id.view_profile_progression)
    ProfileProgressionView viewProfileProgression;

    public ProfileStatsFragment() {
        // Registered from construction until onDestroy, so User events may arrive before
        // onCreateView has bound the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_stats, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private void setupViews() {
        // Both views are filled from one database read; if the user is missing, the empty fallback
        // from loadUserFromDatabase is used.
        UserDB user = loadUserFromDatabase();
        viewProfileStats.setStats(user);
        viewProfileProgression.setProgressionData(user.getProfileProgression());
    }

    public void onEvent(User user) {
        // viewProfileStats is non-null only once the views are bound, so earlier events are
        // skipped. The data is re-read from the database rather than taken from the event.
        if (user != null && user.getId() != null && viewProfileStats != null) {
            setupViews();
        }
    }
}
