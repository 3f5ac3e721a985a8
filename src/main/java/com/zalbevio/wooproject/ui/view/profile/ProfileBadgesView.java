/*
 * Profile section that turns a map of badge groups, keyed by short name, into AchievementViews
 * filled with badge icons. Clicks on icons and on the info button are published through two
 * PublishSubjects created in every constructor. hideProgress only sets a flag, which is read while
 * the views are being built, so it must be called before setBadgesSession or setBadgesProfile.
 * setBadgesSession puts every unlocked badge into one group, while setBadgesProfile builds one
 * group per key, with progress counts and locked icons.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.achievements.Badge;
import com.zalbevio.wooproject.models.achievements.BadgeUnlocked;
import com.zalbevio.wooproject.ui.util.BadgeImageUtil;

import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProfileBadgesView
		extends LinearLayout
{
	@BindView( R.id.content_frame )
	LinearLayout contentFrame;

	@BindView( R.id.layout_title )
	RelativeLayout layoutTitle;

	/**
	 * Emits this view each time the info button is clicked.
	 */
	private PublishSubject<ProfileBadgesView> onInfoClickedSubject;

	/**
	 * Emits the Badge stored in the tag of whichever icon was clicked.
	 */
	private PublishSubject<Badge> onThumbnailClickedSubject;

	/**
	 * Read only while AchievementViews are built, so setting it afterwards does not change groups
	 * already shown.
	 */
	private boolean hideProgress;

	public ProfileBadgesView( Context context )
	{
		super( context );

		// The subjects are created before setupView, so they exist before any click can reach
		// onInfoButtonClicked.
		onInfoClickedSubject = PublishSubject.create();

		onThumbnailClickedSubject = PublishSubject.create();

		setupView();
	}

	public ProfileBadgesView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );

		onInfoClickedSubject = PublishSubject.create();

		onThumbnailClickedSubject = PublishSubject.create();

		setupView();
	}

	public ProfileBadgesView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		onInfoClickedSubject = PublishSubject.create();

		onThumbnailClickedSubject = PublishSubject.create();

		setupView();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public ProfileBadgesView( Context context,
	                          @Nullable AttributeSet attrs,
	                          int defStyleAttr,
	                          int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );

		onInfoClickedSubject = PublishSubject.create();

		onThumbnailClickedSubject = PublishSubject.create();

		setupView();
	}

	private void setupView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.view_profile_badges, this );

		ButterKnife.bind( this );
	}

	/**
	 * Has no effect on groups already built; it only affects later setBadges calls.
	 */
	public void hideProgress()
	{
		hideProgress = true;
	}

	public void setBadgesSession( Map<String, BadgeUnlocked> badgeUnlockedMap )
	{
		// A null map only hides the title and returns without clearing contentFrame, so any
		// earlier groups stay on screen.
		if ( badgeUnlockedMap == null )
		{
			hideTitle();

			return;
		}

		contentFrame.removeAllViews();

		// One AchievementView holds every unlocked badge from every key. configure is never
		// called, so its title and progress keep their inflated state unless hideProgress is
		// applied.
		AchievementView achievementView = new AchievementView( getContext() );

		contentFrame.addView( achievementView );

		if ( hideProgress )
		{
			achievementView.hideProgress();
		}

		// Icons follow the map's key iteration order, and within a key, the order of the badge
		// list.
		for ( String shortName : badgeUnlockedMap.keySet() )
		{
			List<Badge> badgesUnlocked = badgeUnlockedMap.get( shortName )
					.getBadges();

			for ( Badge badgeUnlocked : badgesUnlocked )
			{
				if ( !badgeUnlocked.isUnlocked() )
				{
					continue;
				}

				@DrawableRes
				int badgeResId = BadgeImageUtil.getBadgeImage( shortName, badgeUnlocked.getLevel() );

				// A resource id of 0 means there is no image for this name and level, so that
				// badge gets no icon.
				if ( badgeResId == 0 )
				{
					continue;
				}

				AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView( getContext() );

				achievementThumbnailIconView.removeElevation();

				achievementThumbnailIconView.setImageThumbnail( badgeResId );

				// The click lambda reads the Badge back from the tag, so the tag must be set
				// before any click.
				achievementThumbnailIconView.setTag( badgeUnlocked );

				achievementThumbnailIconView.setOnClickListener( view -> onThumbnailClickedSubject.onNext( ( Badge ) view.getTag() ) );

				achievementView.addThumbnail( achievementThumbnailIconView );
			}
		}
	}

	/**
	 * Builds one AchievementView per key, with unlocked icons first and then locked icons. A group
	 * is added only if it got at least one icon. For example, 4 badges with 2 unlocked, one of
	 * which has no image, show 1 image icon and 2 locked icons, with the text "2/4".
	 */
	public void setBadgesProfile( Map<String, BadgeUnlocked> badgeUnlockedMap )
	{
		if ( badgeUnlockedMap == null )
		{
			hideTitle();

			return;
		}

		contentFrame.removeAllViews();

		for ( String shortName : badgeUnlockedMap.keySet() )
		{
			AchievementView achievementView;

			List<Badge> badgesUnlocked = badgeUnlockedMap.get( shortName )
					.getBadges();

			achievementView = new AchievementView( getContext() );

			if ( hideProgress )
			{
				achievementView.hideProgress();
			}

			// Counts every unlocked badge, including any that are skipped for lacking an image.
			int progressValue = 0;

			for ( Badge badgeUnlocked : badgesUnlocked )
			{
				if ( !badgeUnlocked.isUnlocked() )
				{
					continue;
				}

				// The count is incremented before the image check, so an unlocked badge without an
				// image still counts toward progress.
				progressValue++;

				@DrawableRes
				int badgeResId = BadgeImageUtil.getBadgeImage( shortName, badgeUnlocked.getLevel() );

				if ( badgeResId == 0 )
				{
					continue;
				}

				AchievementThumbnailIconView achievementThumbnailIconView = new AchievementThumbnailIconView( getContext() );

				achievementThumbnailIconView.removeElevation();

				achievementThumbnailIconView.setImageThumbnail( badgeResId );

				achievementThumbnailIconView.setTag( badgeUnlocked );

				achievementThumbnailIconView.setOnClickListener( view -> onThumbnailClickedSubject.onNext( ( Badge ) view.getTag() ) );

				achievementView.addThumbnail( achievementThumbnailIconView );
			}

			// This second pass adds the locked badges after all the unlocked ones. These icons
			// show only the layout's own content, with no image set.
			for ( Badge badgeUnlocked : badgesUnlocked )
			{
				if ( badgeUnlocked.isUnlocked() )
				{
					continue;
				}

				AchievementBadgeLockedIconView achievementBadgeLockedIconView = new AchievementBadgeLockedIconView( getContext() );

				achievementBadgeLockedIconView.setTag( badgeUnlocked );

				achievementBadgeLockedIconView.setOnClickListener( view -> onThumbnailClickedSubject.onNext( ( Badge ) view.getTag() ) );

				achievementView.addThumbnail( achievementBadgeLockedIconView );
			}

			// Skips a group whose badge list is empty, or whose unlocked badges all lack images
			// while no locked badge exists.
			if ( !achievementView.hasThumbnails() )
			{
				continue;
			}

			// The short name becomes the title. The description shows unlocked over total, such as
			// "3/5", and the same two numbers drive the bar.
			achievementView.configure( shortName,
			                           String.format( Locale.getDefault(), "%d/%d",
			                                          progressValue, badgesUnlocked.size() ),
			                           progressValue,
			                           badgesUnlocked.size() );

			contentFrame.addView( achievementView );
		}
	}

	/**
	 * Hides the header row. setBadges calls do not undo this, even with a later non-null map.
	 */
	public void hideTitle()
	{
		layoutTitle.setVisibility( View.GONE );
	}

	public PublishSubject<ProfileBadgesView> getOnInfoClickedSubject()
	{
		return onInfoClickedSubject;
	}

	public PublishSubject<Badge> getOnThumbnailClickedSubject()
	{
		return onThumbnailClickedSubject;
	}

	/**
	 * ButterKnife wires this to button_info through the generated binding.
	 */
	@OnClick( R.id.button_info )
	public void onInfoButtonClicked()
	{
		onInfoClickedSubject.onNext( this );
	}
}
