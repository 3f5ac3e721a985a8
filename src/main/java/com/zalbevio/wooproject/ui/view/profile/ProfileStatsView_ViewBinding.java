/*
 * Wires a ProfileStatsView to the nine child views it needs and releases them again. The
 * one-argument constructor searches the stats view itself, and the two-argument one searches any
 * given root, so the layout must already be inflated into that root before binding. Each lookup
 * stores its result straight into a package-private field of the target, and unbind nulls the same
 * fields and the binding's own reference.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.MaxHeightProgressView;
import com.zalbevio.wooproject.ui.view.ProgressIconView;

public class ProfileStatsView_ViewBinding implements Unbinder {
  private ProfileStatsView target;

  @UiThread
  public ProfileStatsView_ViewBinding(ProfileStatsView target) {
    this(target, target);
  }

  @UiThread
  public ProfileStatsView_ViewBinding(ProfileStatsView target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field from its description string when
    // the id is absent or the view is of another class. So a layout edit that drops or retypes one
    // of these ids breaks binding at construction, not at first use.
    target.textMaxAirtime = Utils.findRequiredViewAsType(source, R.id.text_max_airtime, "field 'textMaxAirtime'", TextView.class);
    target.textMaxHeight = Utils.findRequiredViewAsType(source, R.id.text_max_height, "field 'textMaxHeight'", TextView.class);
    target.textMaxLanding = Utils.findRequiredViewAsType(source, R.id.text_max_landing, "field 'textMaxLanding'", TextView.class);
    target.textTotalAirtime = Utils.findRequiredViewAsType(source, R.id.text_total_airtime, "field 'textTotalAirtime'", TextView.class);
    target.textTotalHeight = Utils.findRequiredViewAsType(source, R.id.text_total_height, "field 'textTotalHeight'", TextView.class);
    target.textTimeOnWater = Utils.findRequiredViewAsType(source, R.id.text_time_on_water, "field 'textTimeOnWater'", TextView.class);
    target.progressMaxAirtime = Utils.findRequiredViewAsType(source, R.id.progress_max_airtime, "field 'progressMaxAirtime'", ProgressIconView.class);
    target.progressMaxLanding = Utils.findRequiredViewAsType(source, R.id.progress_max_landing, "field 'progressMaxLanding'", ProgressIconView.class);
    target.viewMaxHeightProgress = Utils.findRequiredViewAsType(source, R.id.view_max_height_progress, "field 'viewMaxHeightProgress'", MaxHeightProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileStatsView target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMaxAirtime = null;
    target.textMaxHeight = null;
    target.textMaxLanding = null;
    target.textTotalAirtime = null;
    target.textTotalHeight = null;
    target.textTimeOnWater = null;
    target.progressMaxAirtime = null;
    target.progressMaxLanding = null;
    target.viewMaxHeightProgress = null;
  }
}
