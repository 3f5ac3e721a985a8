/*
 * Assigns the flex row, the two TextViews and the progress bar found in a source view to the
 * target's fields, and sets all four to null on unbind. The one-argument constructor uses the
 * target as its source.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.ProgressAnimationProgressBar;

public class AchievementView_ViewBinding
		implements Unbinder
{
	private AchievementView target;

	@UiThread
	public AchievementView_ViewBinding( AchievementView target )
	{
		this( target, target );
	}

	@UiThread
	public AchievementView_ViewBinding( AchievementView target, View source )
	{
		this.target = target;

		// Each of the four lookups is required, and each one checks both the id and the view type.
		target.layoutThumbnails = Utils.findRequiredViewAsType( source, R.id.layout_thumbnails, "field 'layoutThumbnails'", FlexboxLayout.class );
		target.textTitle = Utils.findRequiredViewAsType( source, R.id.text_title, "field 'textTitle'", TextView.class );
		target.textProgressDescription = Utils.findRequiredViewAsType( source, R.id.text_progress_description, "field 'textProgressDescription'", TextView.class );
		target.progress = Utils.findRequiredViewAsType( source, R.id.progress, "field 'progress'", ProgressAnimationProgressBar.class );
	}

	@Override
	public void unbind()
	{
		AchievementView target = this.target;
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		// target is cleared first, so a second unbind hits the check above.
		this.target = null;

		target.layoutThumbnails = null;
		target.textTitle = null;
		target.textProgressDescription = null;
		target.progress = null;
	}
}
