/*
 * Square icon for a locked badge. Every constructor runs setupView after the superclass
 * constructor. setupView inflates the layout into this view, binds imageThumbnail, and sizes the
 * view to one fifth of the screen width less padding. Callers then pick the image with
 * setImageThumbnail, which needs that binding to have run first.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class AchievementBadgeLockedIconView
		extends AchievementIconView
{
	@BindView( R.id.image_thumbnail )
	AppCompatImageView imageThumbnail;

	public AchievementBadgeLockedIconView( Context context )
	{
		super( context );

		setupView();
	}

	public AchievementBadgeLockedIconView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );

		setupView();
	}

	public AchievementBadgeLockedIconView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		setupView();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public AchievementBadgeLockedIconView( Context context,
	                                       @Nullable AttributeSet attrs,
	                                       int defStyleAttr,
	                                       int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );

		setupView();
	}

	private void setupView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.view_achievement_badge_locked_icon, this );

		// Binding must come after inflation, because the image view exists only once the layout
		// has been added to this view.
		ButterKnife.bind( this );

		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

		float screenWidth = displayMetrics.widthPixels;

		int padding = getResources().getDimensionPixelSize( R.dimen.padding_small );

		// The int cast applies to the float difference before the integer division. For example, a
		// width of 1080 with padding 16 gives (1080 - 32) / 5 = 209 pixels.
		int itemWidth = ( int ) ( screenWidth - padding * 2 ) / 5;

		// Width and height both get itemWidth, which makes the icon square.
		setLayoutParams( new FrameLayout.LayoutParams( itemWidth, itemWidth ) );
	}

	public void setImageThumbnail( @DrawableRes int drawableResId )
	{
		imageThumbnail.setImageResource( drawableResId );
	}
}
