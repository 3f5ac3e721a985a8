/*
 * Achievement group: a title, a progress description, a progress bar and a flex row of icon
 * thumbnails. setupView inflates and binds these views. configure fills in the text and progress,
 * hideProgress hides the three text and progress views, and addThumbnail appends icons and records
 * that at least one was added.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.ProgressAnimationProgressBar;

public class AchievementView
		extends LinearLayout
{
	@BindView( R.id.layout_thumbnails )
	FlexboxLayout layoutThumbnails;

	@BindView( R.id.text_title )
	TextView textTitle;

	@BindView( R.id.text_progress_description )
	TextView textProgressDescription;

	@BindView( R.id.progress )
	ProgressAnimationProgressBar progress;

	/**
	 * Set to true by the first addThumbnail and never reset here. ProfileBadgesView reads it to
	 * skip groups that have no icons.
	 */
	private boolean hasThumbnails;

	public AchievementView( Context context )
	{
		super( context );

		setupView();
	}

	public AchievementView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );

		setupView();
	}

	public AchievementView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		setupView();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public AchievementView( Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );

		setupView();
	}

	private void setupView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.view_achievement, this );

		ButterKnife.bind( this );
	}

	public void configure( String title, String progressDescription, int progressValue, int progressMax )
	{
		// The text fields are written on every call, but the progress bar is only touched by the
		// check below.
		textTitle.setText( title );

		textProgressDescription.setText( progressDescription );

		// Both progress values are compared after casting to int. The bar is updated only when the
		// value or the max differs, so repeating configure with the same numbers leaves it alone.
		if ( progressValue != ( int ) progress.getProgress() ||
		     progressMax != ( int ) progress.getMax() )
		{
			progress.setProgress( progressValue );

			progress.setMax( progressMax );
		}
	}

	/**
	 * Hides the title, description and bar but keeps the thumbnail row visible. configure does not
	 * change visibility, so this is not undone.
	 */
	public void hideProgress()
	{
		textTitle.setVisibility( GONE );

		textProgressDescription.setVisibility( GONE );

		progress.setVisibility( GONE );
	}

	/**
	 * Any AchievementIconView subclass can be added. Icons appear in the order they are added.
	 */
	public void addThumbnail( AchievementIconView thumbnail )
	{
		layoutThumbnails.addView( thumbnail );

		hasThumbnails = true;
	}

	public boolean hasThumbnails()
	{
		return hasThumbnails;
	}
}
