/*
 * Shows the profile user's trick data, read from the local database: best scores, session scores,
 * landed tricks and progression. It redraws this data on each User event. EventBus registration
 * and compositeDisposable are both set up in the constructor. The trick-click subscription made in
 * onCreateView is cleared in onDestroyView, and EventBus is unregistered in onDestroy.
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
import com.zalbevio.wooproject.models.ProfileBestScores;
import com.zalbevio.wooproject.models.ProfileProgression;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.ui.view.profile.ProfileLandedTricksView;
import com.zalbevio.wooproject.ui.view.profile.ProfileProgressionView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionaryBestScoresView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionarySessionsScoresView;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class ProfileTricktionaryFragment extends ProfileTabFragment {
    @BindView(R.id.view_best_scores)
    ProfileTricktionaryBestScoresView viewBestScores;

    @BindView(R.id.view_session_scores)
    ProfileTricktionarySessionsScoresView viewSessionScores;

    @BindView(R.id.view_landed_tricks)
    ProfileLandedTricksView viewLandedTricks;

    @BindView(R.id.view_profile_progression)
    ProfileProgressionView viewProfileProgression;

    private CompositeDisposable compositeDisposable;

    public ProfileTricktionaryFragment() {
        EventBus.getDefault().register(this);
        // Created once per instance here, so the same container serves every view the fragment
        // creates.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_tricktionary, container, false);
        ButterKnife.bind(this, view);
        // doOnSubscribe adds the trick-click subscription to compositeDisposable, so onDestroyView
        // cancels it.
        viewLandedTricks.getOnTrickClickSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(punchCardTrick -> {
                    // The dialogue title is the trick's name, and its description is a formatted
                    // string that includes the trick's score.
                    showDialogue(getActivity(), punchCardTrick.getName(), getString(R.string.tricktionary_punch_card_landed_dialogue_description, punchCardTrick.getScore()),
                            getString(R.string.button_ok), () -> {

                            });
                });
        setupViews();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void setupViews() {
        UserDB userDB = loadUserFromDatabase();
        ProfileProgression profileProgression = userDB.getProfileProgression();
        // Without progression data, only the progression view is updated, and it receives null.
        if (profileProgression != null) {
            viewLandedTricks.setTricksPunchCard(profileProgression.getTricksPunchCard());

            ProfileBestScores profileBestScores = profileProgression.getBestScores();
            // Both score views need best scores. If best scores are missing, those two views keep
            // their previous content while landed tricks are still updated.
            if (profileBestScores != null) {
                // Sport is read from PreferenceHelper on each call, so the views reflect the
                // preference current at redraw time.
                viewBestScores.configureViewProfile(profileBestScores.getBestJump(), profileProgression.getHighestPunchCardScore(), PreferenceHelper.getSport());

                viewSessionScores.configureViewProfile(profileBestScores.getProfileBestSession(), userDB.getMaxAirTime(),
                        userDB.getMax_pop(), userDB.getTotalAirTime(), userDB.getTotalTimeInWater(), PreferenceHelper.getSport());
            }
        }
        // Runs regardless of the null checks above, so this view is always updated, possibly with
        // null.
        viewProfileProgression.setProgressionData(userDB.getProfileProgression());
    }

    public void onEvent(User user) {
        // getView() is null before onCreateView returns and after the view is destroyed, so events
        // in those windows are ignored. Otherwise all data is re-read from the database.
        if (user != null && user.getId() != null && getView() != null) {
            setupViews();
        }
    }
}
