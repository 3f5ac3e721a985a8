/*
 * Square, card-backed badge thumbnail that can show either a drawable resource or an image loaded
 * from a URL. setupView inflates the layout, binds the image and the card, sets a
 * one-fifth-of-screen square size and picks a default placeholder. The placeholder field links the
 * setters: the URL loader reads whatever placeholder is current when it is called. removeElevation
 * flattens the card.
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
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.squareup.picasso.Picasso;

public class AchievementThumbnailIconView
		extends AchievementIconView
{
	@BindView( R.id.image_thumbnail )
	AppCompatImageView imageThumbnail;

	@BindView( R.id.layout_card )
	CardView layoutCard;

	/**
	 * Drawable shown while a URL image loads. setupView sets the default, and
	 * setImageThumbnailPlaceholder replaces it.
	 */
	@DrawableRes
	int placeholder;

	public AchievementThumbnailIconView( Context context )
	{
		super( context );

		setupView();
	}

	public AchievementThumbnailIconView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );

		setupView();
	}

	public AchievementThumbnailIconView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		setupView();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public AchievementThumbnailIconView( Context context,
	                                     @Nullable AttributeSet attrs,
	                                     int defStyleAttr,
	                                     int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );

		setupView();
	}

	private void setupView()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.view_achievement_thumbnail, this );

		ButterKnife.bind( this );

		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

		float screenWidth = displayMetrics.widthPixels;

		int padding = getResources().getDimensionPixelSize( R.dimen.padding_small );

		// For example, a 1440-pixel width with 24-pixel padding gives (1440 - 48) / 5 = 278 pixels
		// per side.
		int itemWidth = ( int ) ( screenWidth - padding * 2 ) / 5;

		setLayoutParams( new FrameLayout.LayoutParams( itemWidth, itemWidth ) );

		// The default is set here so that a URL load always has a placeholder, even if no caller
		// sets one.
		placeholder = R.drawable.milestones_placeholder;
	}

	/**
	 * Stores the placeholder for later URL loads and also shows it at once in the image view.
	 */
	public void setImageThumbnailPlaceholder( @DrawableRes int placeholder )
	{
		this.placeholder = placeholder;

		imageThumbnail.setImageResource( this.placeholder );
	}

	public void setImageThumbnail( @DrawableRes int drawableResId )
	{
		imageThumbnail.setImageResource( drawableResId );
	}

	/**
	 * Picasso shows the placeholder and then swaps in the downloaded image when it arrives. A
	 * later call to setImageThumbnailPlaceholder does not affect a load that has already started.
	 */
	public void setImageThumbnail( String thumbnailUrl )
	{
		Picasso picasso = Picasso.with( getContext() );

		picasso.load( thumbnailUrl )
				.placeholder( placeholder )
				.into( imageThumbnail );
	}

	/**
	 * Sets the card's elevation to zero so it draws flat. ProfileBadgesView does this for every
	 * unlocked badge icon it builds.
	 */
	public void removeElevation()
	{
		ViewCompat.setElevation( layoutCard, 0f );
	}
}
