/*
 * Shows the details of one trick session: achievements, best and session scores, landed tricks and
 * a jump breakdown, all drawn from a SessionDB record. onCreateView binds the layout, reads the
 * session id argument, subscribes to session update events and then draws the record loaded from
 * the repository. configureView redraws every section again for each update. Clicks on a landed
 * trick or a badge open a dialogue, while clicks on a milestone or on the jump breakdown start
 * another activity with an id extra. Every subscription is held in one CompositeDisposable that is
 * cleared when the view or the fragment is destroyed.
 */
package com.zalbevio.wooproject.ui.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.models.PunchCardTrick;
import com.zalbevio.wooproject.models.achievements.Achievements;
import com.zalbevio.wooproject.models.achievements.BadgeUnlocked;
import com.zalbevio.wooproject.models.achievements.Milestone;
import com.zalbevio.wooproject.ui.jumps.JumpsActivity;
import com.zalbevio.wooproject.ui.milestone.MilestoneViewActivity;
import com.zalbevio.wooproject.ui.session.messages.SessionUpdatedEvent;
import com.zalbevio.wooproject.ui.view.profile.ProfileLandedTricksView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionaryBestScoresView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionarySessionsScoresView;
import com.zalbevio.wooproject.ui.view.session.SessionAchievementsView;
import com.zalbevio.wooproject.ui.view.session.SessionJumpBreakdownView;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrickSessionDetailsFragment extends SessionDetailsFragment {

    /**
     * Arguments key that must hold the session id before onCreateView runs; the same id is later
     * handed to JumpsActivity.
     */
    public static final String ARGUMENT_SESSION_ID = "session.id";

    @BindView(R.id.layout_achievements_header)
    RelativeLayout layoutAchievementsHeader;
    @BindView(R.id.view_achievements)
    SessionAchievementsView sessionAchievementsView;
    @BindView(R.id.layout_achievements_separator)
    View layoutAchievementsSeparator;
    @BindView(R.id.view_jump_breakdown)
    SessionJumpBreakdownView viewJumpBreakdown;
    @BindView(R.id.view_best_scores)
    ProfileTricktionaryBestScoresView viewBestScores;
    @BindView(R.id.view_session_scores)
    ProfileTricktionarySessionsScoresView viewSessionScores;
    @BindView(R.id.view_landed_tricks)
    ProfileLandedTricksView viewLandedTricks;

    /**
     * Holds every subscription of this fragment. It is created in onCreate and cleared in
     * onDestroyView and onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    private String sessionId;
    /**
     * Live subscription to the jump breakdown clicks, replaced on each configureView call so
     * repeated redraws do not stack handlers.
     */
    private Disposable jumpsClickedDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance; because onDestroyView uses clear rather than dispose,
        // a recreated view can add new subscriptions to the same container.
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
        View view = inflater.inflate(R.layout.fragment_freestyle_session_details, container, false);
        ButterKnife.bind(this, view);

        sessionId = getArguments().getString(ARGUMENT_SESSION_ID);
        // doOnSubscribe hands the subscription to compositeDisposable so that onDestroyView ends it.
        WooBus.getInstance().subscribeToWooEvent(SessionUpdatedEvent.class)
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.<SessionUpdatedEvent>observable(true))
                .subscribe(event -> configureView(event.getSession()));

        // Drawn once from the repository now; each later SessionUpdatedEvent carries its own
        // session and redraws through the same method.
        SessionDB session = SessionRepository.getSessionForId(getActivity(), sessionId);
        configureView(session);

        // The dialogue uses the trick name as its title and a resource string formatted with the
        // trick's score as its text; its OK callback is empty.
        viewLandedTricks.getOnTrickClickSubject().doOnSubscribe(compositeDisposable::add).subscribe(punchCardTrick -> {
            showDialogue(getActivity(),
                    punchCardTrick.getName(),
                    getString(R.string.tricktionary_punch_card_landed_dialogue_description, punchCardTrick.getScore()),
                    getString(R.string.button_ok),
                    () -> {
                        // Do nothing
                    }
            );
        });

        sessionAchievementsView.getOnMileStoneClickedSubject().doOnSubscribe(compositeDisposable::add).subscribe(milestone -> {
            Intent intent = new Intent(getActivity(), MilestoneViewActivity.class);
            intent.putExtra("arg.milestone.id", milestone.getId().getIdValue());
            startActivity(intent);
        });

        sessionAchievementsView.getOnBadgeClickedSubject().doOnSubscribe(compositeDisposable::add).subscribe(badge -> {
            // A locked badge shows the generic locked title instead of its own, but its
            // description is shown either way.
            String title = badge.isUnlocked() ? badge.getTitle() : getString(R.string.achievements_badges_details_locked_title);
            showDialogue(getActivity(),
                    title,
                    badge.getDescription(),
                    getString(R.string.button_ok),
                    () -> {
                        // Do nothing
                    }
            );
        });

        return view;
    }

    private void configureView(SessionDB session) {
        // A null achievements object hides the header, separator and view. Otherwise all three are
        // shown, then hidden again if both the milestone and badge maps are null or empty, so a
        // session with no milestones but one unlocked badge keeps the section visible.
        Achievements sessionAchievements = session.getSessionAchievements();
        if (sessionAchievements == null) {
            layoutAchievementsHeader.setVisibility(View.GONE);
            layoutAchievementsSeparator.setVisibility(View.GONE);
            sessionAchievementsView.setVisibility(View.GONE);
        } else {
            layoutAchievementsHeader.setVisibility(View.VISIBLE);
            layoutAchievementsSeparator.setVisibility(View.VISIBLE);
            sessionAchievementsView.setVisibility(View.VISIBLE);

            HashMap<String, Milestone> achievedMilestones = sessionAchievements.getAchievedMilestones();
            Map<String, BadgeUnlocked> unlockedBadgesSorted = sessionAchievements.getUnlockedBadgesSorted();
            sessionAchievementsView.configureView(achievedMilestones, unlockedBadgesSorted);

            if ((achievedMilestones == null || achievedMilestones.size() == 0)
                    && (unlockedBadgesSorted == null || unlockedBadgesSorted.size() == 0)) {
                layoutAchievementsHeader.setVisibility(View.GONE);
                layoutAchievementsSeparator.setVisibility(View.GONE);
                sessionAchievementsView.setVisibility(View.GONE);
            }
        }

        // Both score views take the sport from preferences at redraw time, not from the session
        // being shown.
        viewBestScores.configureViewSession(session, PreferenceHelper.getSport());
        viewSessionScores.configureViewSession(session, PreferenceHelper.getSport());

        List<PunchCardTrick> landedTricks = session.getLandedTricks();
        viewLandedTricks.setTricksPunchCardLanded(landedTricks);

        viewJumpBreakdown.setJumpData(session.getSessionAirs(), session.getGame_type());

        // CompositeDisposable.remove disposes what it removes, so the handler from the previous
        // redraw stops before a new one is added. Without this, every update event would add
        // another handler, and one tap would open JumpsActivity several times.
        if (jumpsClickedDisposable != null && !jumpsClickedDisposable.isDisposed()) {
            compositeDisposable.remove(jumpsClickedDisposable);
        }

        jumpsClickedDisposable = viewJumpBreakdown.getOnViewJumpsClicked().subscribe(view -> {
            Intent intent = new Intent(getActivity(), JumpsActivity.class);
            intent.putExtra(JumpsActivity.INTENT_SESSION_ID, sessionId);
            startActivity(intent);
        });

        compositeDisposable.add(jumpsClickedDisposable);
    }

    /**
     * Always returns false and takes no action on the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
