/*
 * Connects a ProfileLandedTricksView to its tricks container and count text by looking up required
 * views of the expected types in the source view. unbind clears both fields and may run only once
 * per binding.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class ProfileLandedTricksView_ViewBinding implements Unbinder {
  private ProfileLandedTricksView target;

  public ProfileLandedTricksView_ViewBinding(ProfileLandedTricksView target) {
    // The view itself serves as the source in which the child views are looked up.
    this(target, target);
  }

  public ProfileLandedTricksView_ViewBinding(ProfileLandedTricksView target, View source) {
    this.target = target;

    target.layoutTricks = Utils.findRequiredViewAsType(source, R.id.layout_tricks, "field 'layoutTricks'", LinearLayout.class);
    target.layoutTricksCount = Utils.findRequiredViewAsType(source, R.id.view_tricktionary_landed_tricks_count, "field 'layoutTricksCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileLandedTricksView target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTricks = null;
    target.layoutTricksCount = null;
  }
}
