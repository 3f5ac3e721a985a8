/*
 * Sets an action bar's background to a mutated copy of one drawable resource at a chosen alpha,
 * and returns that drawable so the caller can change its alpha later; the solid variant passes the
 * opaque limit.
 */
package com.zalbevio.wooproject.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;

import com.zalbevio.wooproject.R;

public class ActionBarManager {
	public static final int AB_OPAQUE = 255;
	public static final int AB_TRANSLUCENT = 0;

	/**
	 * Alpha runs from AB_TRANSLUCENT (0, fully clear) to AB_OPAQUE (255). mutate() gives this
	 * drawable its own state, so changing its alpha does not change other drawables loaded from
	 * the same resource.
	 */
	public static Drawable setAlphaActionBar(Context c, ActionBar actionBar,int alpha)
	{
		Drawable mActionBarBackgroundDrawable;
		mActionBarBackgroundDrawable = c.getResources().getDrawable(R.drawable.ab_background).mutate();
		mActionBarBackgroundDrawable.setAlpha(alpha);
		actionBar.setBackgroundDrawable(mActionBarBackgroundDrawable);
		return mActionBarBackgroundDrawable;
	}
	
	public static Drawable setSolidActionBar(Context c, ActionBar actionBar)
	{
		return setAlphaActionBar(c, actionBar, AB_OPAQUE);
	}
}
