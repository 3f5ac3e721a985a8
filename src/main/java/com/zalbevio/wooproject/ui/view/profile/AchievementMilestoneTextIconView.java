/*
 * Square tile that shows milestone text. Every constructor calls setupView, which inflates the
 * layout, binds textMilestone and sizes the tile to one fifth of the screen width less padding.
 * setTextMilestone then writes into the bound TextView, so it works only after construction has
 * finished.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class AchievementMilestoneTextIconView
		extends AchievementIconView
{
	@BindView( R.id.text_milestone )
	TextView textMilestone;

	public AchievementMilestoneTextIconView( Context context )
	{
		super( context );

		setupView();
	}

	public AchievementMilestoneTextIconView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );

		setupView();
	}

	public AchievementMilestoneTextIconView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		setupView();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public AchievementMilestoneTextIconView( Context context,
	                                         @Nullable AttributeSet attrs,
	                                         int defStyleAttr,
	                                         int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );

		setupView();
	}

	private void setupView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.view_achievement_milestone_text_icon, this );

		// Binding needs the inflated layout, because text_milestone is looked up inside this view.
		ButterKnife.bind( this );

		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

		float screenWidth = displayMetrics.widthPixels;

		int padding = getResources().getDimensionPixelSize( R.dimen.padding_small );

		// The float difference is cast to int before dividing by five. For example, (720 - 2 * 12)
		// / 5 = 139 pixels per side.
		int itemWidth = ( int ) ( screenWidth - padding * 2 ) / 5;

		setLayoutParams( new FrameLayout.LayoutParams( itemWidth, itemWidth ) );
	}

	/**
	 * Replaces whatever text was shown before, and nothing else on the tile changes.
	 */
	public void setTextMilestone( String text )
	{
		textMilestone.setText( text );
	}
}
