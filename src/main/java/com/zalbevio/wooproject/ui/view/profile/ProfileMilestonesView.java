/*
 * Turns a map of Milestone entries into achievement blocks inside the content frame, each with one
 * thumbnail per unlocked milestone and, when a next milestone remains, a progress value and a text
 * card. setMilestonesSession puts every entry into one shared AchievementView, while
 * setMilestonesProfile builds one AchievementView per entry. Both remove earlier content first,
 * except that a null map only hides the title row. hideProgress only sets a flag read while views
 * are built, so it must come before the setter it should affect. Thumbnail clicks and the info
 * button reach callers through two separate subjects.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.achievements.Milestone;
import com.zalbevio.wooproject.models.achievements.MilestoneUnlocked;
import com.zalbevio.wooproject.models.achievements.NextMilestone;
import com.zalbevio.wooproject.utils.UnitUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Locale;

public class ProfileMilestonesView extends LinearLayout {

    @BindView(R.id.content_frame)
    LinearLayout contentFrame;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    /**
     * Read only when a setter creates AchievementViews; blocks already built are not changed by a
     * later hideProgress call.
     */
    private boolean hideProgress;

    /**
     * Emits this view itself when the info button is clicked, so a subscriber knows which instance
     * was tapped.
     */
    private PublishSubject<ProfileMilestonesView>  onInfoClickedSubject     = PublishSubject.create();
    private PublishSubject<MilestoneUnlocked> onThumbnailClickedSubject = PublishSubject.create();

    public ProfileMilestonesView(Context context) {
        super(context);
        setupView();
    }

    public ProfileMilestonesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileMilestonesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileMilestonesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_milestones, this);
        ButterKnife.bind(this);
    }

    public void hideProgress() {
        hideProgress = true;
    }

    public void setMilestonesSession(HashMap<String, Milestone> milestoneHashMap) {
        // A null map hides the title and, unlike a non-null map, leaves any earlier content in the
        // frame.
        if(milestoneHashMap == null)
        {
            hideTitle();
            return;
        }

        contentFrame.removeAllViews();
        // One AchievementView is shared by all entries: thumbnails from every entry accumulate in
        // it, and each entry with a next milestone calls configure again, so the last such entry
        // wins. HashMap iteration order is unspecified, so which entry that is cannot be
        // predicted.
        AchievementView achievementView = new AchievementView(getContext());
        contentFrame.addView(achievementView);
        if(hideProgress)
            achievementView.hideProgress();
        for (String key : milestoneHashMap.keySet()) {
            Milestone milestone = milestoneHashMap.get(key);
            for(MilestoneUnlocked milestoneUnlocked: milestone.getMilestonesUnlocked())
            {
                AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView(getContext());
                achievementThumbnailIconView.setImageThumbnailPlaceholder(R.drawable.milestones_placeholder);
                // The address joins the images_url string with a resize path for a 250 by 250 JPEG
                // named by the unlocked milestone's id value; Locale.US keeps the %d digits in
                // ASCII whatever the device locale.
                achievementThumbnailIconView.setImageThumbnail(String.format(Locale.US, getContext().getString(R.string.images_url) + "/image/resize/%d/%d/%s.jpg",250, 250,milestoneUnlocked.getId().getIdValue()));
                achievementThumbnailIconView.setTag(milestoneUnlocked);
                achievementThumbnailIconView.setOnClickListener((view)-> onThumbnailClickedSubject.onNext((MilestoneUnlocked) view.getTag()));
                achievementView.addThumbnail(achievementThumbnailIconView);
            }
            NextMilestone nextMilestone = milestone.getNextMilestone();
            // Entries with no next milestone, or a number of zero or less, get thumbnails but no
            // progress value or text card.
            if(nextMilestone != null && nextMilestone.getNumber() > 0)
            {
                String disMilestone ="";
                // The unit is compared in lower case; any unit other than pts, m or s leaves
                // disMilestone empty, and both strings are then formatted with that empty value.
                switch (nextMilestone.getUnit().toLowerCase())
                {
                    case "pts":
                        disMilestone = UnitUtils.maxPopTrick((float)nextMilestone.getNumber());
                        break;
                    case "m":
                        disMilestone = UnitUtils.LargeDistance((float)nextMilestone.getNumber());
                        break;
                    case "s":
                        disMilestone = String.format(Locale.getDefault(), "%.2fs", nextMilestone.getNumber());
                        break;
                }

                // Share of the gap already covered: totalGap 10.0 and number 3.0 give ceil((10.0 -
                // 3.0) / 10.0 * 100) = 70, shown against a maximum of 100.
                int percentage = (int)Math.ceil(((nextMilestone.getTotalGap() - nextMilestone.getNumber()) / nextMilestone.getTotalGap()) * 100);
                achievementView.configure(key,
                        getContext().getString(R.string.achievements_to_next_milestone, disMilestone),
                        percentage,
                        100);
                // Added after the entry's unlocked thumbnails, so the text card follows them in
                // the same view.
                AchievementMilestoneTextIconView achievementMilestoneTextIconView = new AchievementMilestoneTextIconView(getContext());
                achievementMilestoneTextIconView.setTextMilestone(getContext().getString(R.string.achievements_to_next_milestone_card, disMilestone));
                achievementView.addThumbnail(achievementMilestoneTextIconView);
            }
        }

    }

    public void setMilestonesProfile(HashMap<String, Milestone> milestoneHashMap) {

        //Milestones is null, hide the title
        if(milestoneHashMap == null)
        {
            hideTitle();
            return;
        }

        contentFrame.removeAllViews();
        for (String key : milestoneHashMap.keySet()) {
            Milestone milestone = milestoneHashMap.get(key);
            // Each entry gets its own AchievementView, so blocks appear in HashMap iteration
            // order.
            AchievementView achievementView = new AchievementView(getContext());

            if(hideProgress)
                achievementView.hideProgress();

            for(MilestoneUnlocked milestoneUnlocked: milestone.getMilestonesUnlocked())
            {
                AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView(getContext());
                achievementThumbnailIconView.setImageThumbnailPlaceholder(R.drawable.milestones_placeholder);
                achievementThumbnailIconView.setImageThumbnail(String.format(Locale.US, getContext().getString(R.string.images_url) + "/image/resize/%d/%d/%s.jpg",250, 250,milestoneUnlocked.getId().getIdValue()));
                achievementThumbnailIconView.setTag(milestoneUnlocked);
                achievementThumbnailIconView.setOnClickListener((view)-> onThumbnailClickedSubject.onNext((MilestoneUnlocked) view.getTag()));
                achievementView.addThumbnail(achievementThumbnailIconView);
            }

            NextMilestone nextMilestone = milestone.getNextMilestone();
            String disMilestone;
            if(nextMilestone != null && nextMilestone.getNumber() > 0)
            {
                disMilestone ="";
                switch (nextMilestone.getUnit().toLowerCase())
                {
                    case "pts":
                        disMilestone = UnitUtils.maxPopTrick((float)nextMilestone.getNumber());
                        break;
                    case "m":
                        disMilestone = UnitUtils.LargeDistance((float)nextMilestone.getNumber());
                        break;
                    case "s":
                        disMilestone = String.format(Locale.getDefault(), "%.2fs", nextMilestone.getNumber());
                        break;
                }

                // Same formula as the session variant, applied to this entry's own view, so each
                // block shows its own progress.
                int percentage = (int)Math.ceil(((nextMilestone.getTotalGap() - nextMilestone.getNumber()) / nextMilestone.getTotalGap()) * 100);
                achievementView.configure(key,
                        getContext().getString(R.string.achievements_to_next_milestone, disMilestone),
                        percentage,
                        100);
                AchievementMilestoneTextIconView achievementMilestoneTextIconView = new AchievementMilestoneTextIconView(getContext());
                achievementMilestoneTextIconView.setTextMilestone(getContext().getString(R.string.achievements_to_next_milestone_card, disMilestone));
                achievementView.addThumbnail(achievementMilestoneTextIconView);
            }

            // Added whether or not configure ran, so an entry without a next milestone still shows
            // its thumbnails.
            contentFrame.addView(achievementView);
        }
    }

    /**
     * Only the title row is hidden; the content frame stays visible with whatever it holds.
     */
    public void hideTitle() {
        layoutTitle.setVisibility(GONE);
    }

    public PublishSubject<ProfileMilestonesView> getOnInfoClickedSubject() {
        return onInfoClickedSubject;
    }

    public PublishSubject<MilestoneUnlocked> getOnThumbnailClickedSubject() {
        return onThumbnailClickedSubject;
    }

    /**
     * The binding class attaches a click listener to button_info that calls this method.
     */
    @OnClick(R.id.button_info)
    public void onInfoButtonClicked() {
        onInfoClickedSubject.onNext(this);
    }
}
