/*
 * Assigns the image view and the card found in a source view to the target's fields, and clears
 * both on unbind. The one-argument constructor treats the target as its own source.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class AchievementThumbnailIconView_ViewBinding
		implements Unbinder
{
	private AchievementThumbnailIconView target;

	@UiThread
	public AchievementThumbnailIconView_ViewBinding( AchievementThumbnailIconView target )
	{
		this( target, target );
	}

	@UiThread
	public AchievementThumbnailIconView_ViewBinding( AchievementThumbnailIconView target,
	                                                 View source )
	{
		this.target = target;

		target.imageThumbnail = Utils.findRequiredViewAsType( source, R.id.image_thumbnail, "field 'imageThumbnail'", AppCompatImageView.class );
		// Both lookups are required, so the layout must contain both ids with these view types.
		target.layoutCard = Utils.findRequiredViewAsType( source, R.id.layout_card, "field 'layoutCard'", CardView.class );
	}

	@Override
	public void unbind()
	{
		AchievementThumbnailIconView target = this.target;
		// A second unbind throws, because target was set to null on the first call.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.imageThumbnail = null;
		target.layoutCard = null;
	}
}
