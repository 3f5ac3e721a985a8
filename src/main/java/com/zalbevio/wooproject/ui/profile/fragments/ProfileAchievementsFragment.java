/*
 * Shows the user's milestones and badges in a profile tab, fetching them from the server and
 * storing them locally. onCreateView binds the two views, subscribes to their info and thumbnail
 * click streams, and then requests achievements for the stored user and the current game type.
 * Every subscription, including the network request, registers its Disposable in
 * compositeDisposable, which onDestroyView and onDestroy clear. The network result fills the views
 * and is then saved through UserAchievementsRepository.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserAchievementsRepository;
import com.zalbevio.wooproject.models.achievements.Achievements;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.milestone.MilestoneViewActivity;
import com.zalbevio.wooproject.ui.view.profile.ProfileBadgesView;
import com.zalbevio.wooproject.ui.view.profile.ProfileMilestonesView;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class ProfileAchievementsFragment extends ProfileTabFragment {
    @BindView(R.id.view_milestones)
    ProfileMilestonesView viewMilestones;
    @BindView(R.id.view_badges)
    ProfileBadgesView viewBadges;

    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, not with the view, so it is reused across views; onDestroyView
        // clears the subscriptions made by each onCreateView call.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_achievements, container, false);
        ButterKnife.bind(this, view);
        // doOnSubscribe hands each subscription's Disposable to compositeDisposable, so
        // onDestroyView cancels all of them.
        viewMilestones.getOnInfoClickedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(emptyClickEvent -> {
                    // Info taps only show an explanatory dialogue; the empty callback means that
                    // dismissing it does nothing more.
                    showDialogue(getActivity(), R.string.achievements_milestone_info_title, R.string.achievements_milestone_info_description, R.string.button_ok, () -> {
                    });
                });
        viewMilestones.getOnThumbnailClickedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(milestone -> {
                    Intent intent = new Intent(getActivity(), MilestoneViewActivity.class);
                    // The milestone screen receives just the id value under arg.milestone.id, not
                    // the milestone object.
                    intent.putExtra("arg.milestone.id", milestone.getId().getIdValue());
                    startActivity(intent);
                });

        viewBadges.getOnInfoClickedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(emptyClickEvent -> {
                    showDialogue(getActivity(), R.string.achievements_badges_info_title, R.string.achievements_badges_info_description, R.string.button_ok, () -> {
                    });
                });
        viewBadges.getOnThumbnailClickedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(badge -> {
                    // A locked badge hides its real title behind a generic locked title, though
                    // its description is still shown.
                    String title = badge.isUnlocked() ? badge.getTitle() : getString(R.string.achievements_badges_details_locked_title);
                    showDialogue(getActivity(), title, badge.getDescription(), getString(R.string.button_ok), () -> {
                    });
                });

        // loadUserFromDatabase falls back to UserDB.emptyUser for this fragment's user id when no
        // row is stored, so the request still uses that id.
        UserDB userDB = loadUserFromDatabase();
        retrieveAchievements(userDB.getIdValue());
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true unconditionally, whereas the sessions and tricktionary tabs return false.
        return true;
    }

    /**
     * Milestones are passed on as received, while badges go through getBadgesSorted, so the model
     * decides their order.
     */
    private void setupViews(Achievements achievements) {
        viewMilestones.setMilestonesProfile(achievements.getMilestones());
        viewBadges.setBadgesProfile(achievements.getBadgesSorted());
    }

    /**
     * The request is keyed by user id and by PreferenceHelper.getCurrentGameType, which is read at
     * call time, so a game-type change takes effect only on the next call.
     */
    private void retrieveAchievements(String userId) {
        RestClient.getInstance(getContext()).getMilestones(userId, PreferenceHelper.getCurrentGameType())
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.single(true))
                .subscribe(achievements -> {
                    // A null result leaves the views as they were and stores nothing; otherwise
                    // the views are filled before the repository write.
                    if (achievements != null) {
                        setupViews(achievements);
                        UserAchievementsRepository.insertOrUpdate(getActivity(), userId, achievements);
                    }
                }, throwable -> {
                });
    }
}
