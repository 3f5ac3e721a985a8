/*
 * Assigns the TextView found in a source view to the target's textMilestone field, and sets it to
 * null on unbind. The one-argument constructor uses the target as its own source.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class AchievementMilestoneTextIconView_ViewBinding
		implements Unbinder
{
	private AchievementMilestoneTextIconView target;

	@UiThread
	public AchievementMilestoneTextIconView_ViewBinding( AchievementMilestoneTextIconView target )
	{
		this( target, target );
	}

	@UiThread
	public AchievementMilestoneTextIconView_ViewBinding( AchievementMilestoneTextIconView target,
	                                                     View source )
	{
		this.target = target;

		// The lookup fails if the id is missing from the source or if that view is not a TextView.
		target.textMilestone = Utils.findRequiredViewAsType( source, R.id.text_milestone, "field 'textMilestone'", TextView.class );
	}

	@Override
	public void unbind()
	{
		AchievementMilestoneTextIconView target = this.target;
		// Guards against a repeat unbind, since the first one set target to null.
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.textMilestone = null;
	}
}
