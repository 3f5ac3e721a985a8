/*
 * Assigns the content frame and the title row found in a source view to the target's fields, and
 * routes clicks on button_info to onInfoButtonClicked. unbind clears the fields and detaches that
 * listener. The one-argument constructor uses the target as the source.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class ProfileBadgesView_ViewBinding
		implements Unbinder
{
	private ProfileBadgesView target;

	private View buttonInfoView;

	@UiThread
	public ProfileBadgesView_ViewBinding( ProfileBadgesView target )
	{
		this( target, target );
	}

	@UiThread
	public ProfileBadgesView_ViewBinding( final ProfileBadgesView target,
	                                      View source )
	{
		this.target = target;

		target.contentFrame = Utils.findRequiredViewAsType( source, R.id.content_frame, "field 'contentFrame'", LinearLayout.class );
		target.layoutTitle = Utils.findRequiredViewAsType( source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class );

		// The info button is held in a field so that unbind can remove its listener later.
		buttonInfoView = Utils.findRequiredView( source, R.id.button_info, "method 'onInfoButtonClicked'" );
		// DebouncingOnClickListener ignores clicks that come in rapid succession and passes the
		// rest to doClick.
		buttonInfoView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				// The target is captured as a final parameter, so clicks reach the view passed to
				// the constructor.
				target.onInfoButtonClicked();

			}
		} );
	}

	@Override
	public void unbind()
	{
		ProfileBadgesView target = this.target;
		if ( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.contentFrame = null;
		target.layoutTitle = null;

		// Removing the listener stops the button from keeping a reference to the anonymous
		// listener, which holds the target.
		buttonInfoView.setOnClickListener( null );
		buttonInfoView = null;
	}
}
