/*
 * Abstract LinearLayout base for the achievement icons, which lets AchievementView take any of
 * them as a thumbnail. Each of its four constructors passes its arguments to the matching
 * LinearLayout constructor. The four-argument one is marked for Lollipop and later.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class AchievementIconView
		extends LinearLayout
{
	public AchievementIconView( Context context )
	{
		super( context );
	}

	public AchievementIconView( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );
	}

	public AchievementIconView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	public AchievementIconView( Context context,
	                            @Nullable AttributeSet attrs,
	                            int defStyleAttr,
	                            int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
	}
}
