/*
 * Assigns the image view found in a source view to the target's imageThumbnail field, and clears
 * it again on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class AchievementBadgeLockedIconView_ViewBinding
		implements Unbinder
{
	private AchievementBadgeLockedIconView target;

	@UiThread
	public AchievementBadgeLockedIconView_ViewBinding( AchievementBadgeLockedIconView target )
	{
		this( target, target );
	}

	@UiThread
	public AchievementBadgeLockedIconView_ViewBinding( AchievementBadgeLockedIconView target,
	                                                   View source )
	{
		this.target = target;

		// This lookup fails if the source has no view with this id or if that view is not an
		// AppCompatImageView.
		target.imageThumbnail = Utils.findRequiredViewAsType( source, R.id.image_thumbnail, "field 'imageThumbnail'", AppCompatImageView.class );
	}

	@Override
	public void unbind()
	{
		AchievementBadgeLockedIconView target = this.target;
		// A second unbind throws, because the first one set target to null.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.imageThumbnail = null;
	}
}
