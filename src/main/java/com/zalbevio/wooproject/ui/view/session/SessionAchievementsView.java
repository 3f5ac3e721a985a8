/*
 * Builds a session's achievement panel: one AchievementView holding a thumbnail per unlocked
 * milestone, a progress line and card for each sport's next milestone, and a thumbnail per
 * unlocked badge that has an image. configureView is the entry point. It clears the frame, adds a
 * fresh AchievementView with its progress hidden, then runs milestones before badges, so milestone
 * thumbnails come first. Each thumbnail carries its model object as its view tag, and its click
 * listener pushes that tag into one of two PublishSubjects that callers subscribe to through the
 * getters.
 */
package com.zalbevio.wooproject.ui.view.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.achievements.Badge;
import com.zalbevio.wooproject.models.achievements.BadgeUnlocked;
import com.zalbevio.wooproject.models.achievements.Milestone;
import com.zalbevio.wooproject.models.achievements.MilestoneUnlocked;
import com.zalbevio.wooproject.models.achievements.NextMilestone;
import com.zalbevio.wooproject.ui.util.BadgeImageUtil;
import com.zalbevio.wooproject.ui.view.profile.AchievementMilestoneTextIconView;
import com.zalbevio.wooproject.ui.view.profile.AchievementThumbnailIconView;
import com.zalbevio.wooproject.ui.view.profile.AchievementView;
import com.zalbevio.wooproject.utils.UnitUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SessionAchievementsView extends LinearLayout {
    @BindView(R.id.content_frame)
    LinearLayout contentFrame;

    /**
     * A PublishSubject replays nothing, so a subscriber sees only taps made after it subscribes.
     * The subjects live as long as the view and survive repeated configureView calls.
     */
    private PublishSubject<MilestoneUnlocked> onMilestoneClickedSubject = PublishSubject.create();
    private PublishSubject<Badge> onBadgeClickedSubject = PublishSubject.create();

    public SessionAchievementsView(Context context) {
        super(context);
        setupView();
    }

    public SessionAchievementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public SessionAchievementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public SessionAchievementsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_session_achievements, this);
        ButterKnife.bind(this);
    }

    public void configureView(HashMap<String, Milestone> milestones, Map<String, BadgeUnlocked> badges){
        // Clearing first makes a repeated configureView call replace the panel instead of
        // appending to it.
        contentFrame.removeAllViews();
        final AchievementView achievementView = new AchievementView(getContext());
        achievementView.hideProgress();
        contentFrame.addView(achievementView);
        setMilestonesSession(milestones, achievementView);
        setBadgesSession(badges, achievementView);
    }

    /**
     * Returns at once on a null map, and an empty map or an empty unlocked list adds nothing. Map
     * order decides thumbnail order, and a HashMap gives no fixed order across sports.
     */
    public void setMilestonesSession(HashMap<String, Milestone> milestones, AchievementView achievementView) {
        if(milestones == null) return;
        for (String sport : milestones.keySet()) {
            Milestone milestone = milestones.get(sport);
            List<MilestoneUnlocked> milestonesUnlocked = milestone.getMilestonesUnlocked();
            for (MilestoneUnlocked mu : milestonesUnlocked) {
                AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView(getContext());
                achievementThumbnailIconView.setImageThumbnailPlaceholder(R.drawable.milestones_placeholder);
                // The id goes into a resize path under the images_url string resource, formatted
                // with Locale.US so the 250 width and height are written in ASCII digits whatever
                // the device language.
                String url = String.format(Locale.US, getContext().getString(R.string.images_url) + "/image/resize/%d/%d/%s.jpg", 250, 250, mu.getId().getIdValue());
                achievementThumbnailIconView.setImageThumbnail(url);
                achievementThumbnailIconView.setTag(mu);
                achievementThumbnailIconView.setOnClickListener(v -> onMilestoneClickedSubject.onNext((MilestoneUnlocked) v.getTag()));
                achievementView.addThumbnail(achievementThumbnailIconView);
            }
            NextMilestone nextMilestone = milestone.getNextMilestone();
            if (nextMilestone != null && nextMilestone.getNumber() > 0) {
                String unit = "";
                // The unit is lowercased first, so "S" and "PTS" also match. Any other unit leaves
                // unit empty, so the progress text and card then show no amount.
                switch (nextMilestone.getUnit().toLowerCase()) {
                    case "s":
                        unit = String.format(Locale.getDefault(),"%.2fs", nextMilestone.getNumber());
                        break;
                    case "m":
                        unit = UnitUtils.LargeDistance((float) nextMilestone.getNumber());
                        break;
                    case "pts":
                        unit = UnitUtils.maxPopTrick((float) nextMilestone.getNumber());
                        break;
                }
                // Progress is the share of the gap already covered, rounded up. With totalGap 10
                // and number 2.5 it is (10 - 2.5) / 10 * 100 = 75, and a number of 9.99 gives 0.1,
                // which ceil lifts to 1.
                int achievementProgress = (int) Math.ceil(((nextMilestone.getTotalGap() - nextMilestone.getNumber()) / nextMilestone.getTotalGap()) * 100);
                // configure is called once for each sport that has a pending milestone, in map
                // order, with a maximum of 100 to match the percentage above.
                achievementView.configure(sport, getContext().getString(R.string.achievements_to_next_milestone, unit), achievementProgress, 100);

                AchievementMilestoneTextIconView achievementMilestoneTextIconView = new AchievementMilestoneTextIconView(getContext());
                achievementMilestoneTextIconView.setTextMilestone(getContext().getString(R.string.achievements_to_next_milestone_card, unit));
                achievementView.addThumbnail(achievementMilestoneTextIconView);
            }
        }
    }

    /**
     * Returns at once on a null map. Locked badges are skipped, and so are badges for which
     * BadgeImageUtil returns resource id 0 for this sport and level, so no badge thumbnail appears
     * without an image.
     */
    public void setBadgesSession(Map<String, BadgeUnlocked> badges, AchievementView achievementView){
        if(badges == null) return;
        for (String sport : badges.keySet()) {
            BadgeUnlocked badgeUnlocked = badges.get(sport);
            List<Badge> badgeList = badgeUnlocked.getBadges();
            for (Badge b : badgeList) {
                if (!b.isUnlocked()) continue;
                int idRes = BadgeImageUtil.getBadgeImage(sport, b.getLevel());
                if(idRes == 0)continue;
                AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView(getContext());
                achievementThumbnailIconView.removeElevation();
                achievementThumbnailIconView.setImageThumbnail(idRes);
                achievementThumbnailIconView.setTag(b);
                achievementThumbnailIconView.setOnClickListener(v -> onBadgeClickedSubject.onNext((Badge) v.getTag()));
                achievementView.addThumbnail(achievementThumbnailIconView);
            }
        }
    }

    public PublishSubject<MilestoneUnlocked> getOnMileStoneClickedSubject() {
        return onMilestoneClickedSubject;
    }

    public PublishSubject<Badge> getOnBadgeClickedSubject() {
        return onBadgeClickedSubject;
    }
}
