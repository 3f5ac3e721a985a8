/*
 * Wires a ProfileMilestonesView to its layout: assigns the content frame and title row fields by
 * id and attaches a debouncing click listener to the info button that calls onInfoButtonClicked.
 * The button is kept in view2131361966 so that unbind can detach the listener again. unbind clears
 * both fields and the listener and throws if the binding was already cleared.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class ProfileMilestonesView_ViewBinding implements Unbinder {
  private ProfileMilestonesView target;

  private View view2131361966;

  public ProfileMilestonesView_ViewBinding(ProfileMilestonesView target) {
    this(target, target);
  }

  public ProfileMilestonesView_ViewBinding(final ProfileMilestonesView target, View source) {
    this.target = target;

    View view;
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", LinearLayout.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // Fails at bind time if the layout has no button_info view, so a missing button is found
    // before any click.
    view = Utils.findRequiredView(source, R.id.button_info, "method 'onInfoButtonClicked'");
    view2131361966 = view;
    // The library's debouncing listener drops rapid repeated clicks before they reach
    // onInfoButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileMilestonesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
    target.layoutTitle = null;

    // Removing the listener releases the anonymous class, which holds the target, so the button no
    // longer keeps the view reachable.
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
  }
}
