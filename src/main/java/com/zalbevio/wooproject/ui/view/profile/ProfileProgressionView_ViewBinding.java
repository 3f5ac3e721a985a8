/*
 * Assigns the chart and session count fields of a ProfileProgressionView from the views with
 * matching ids, failing if either is missing or of another type. unbind clears both fields and
 * throws if the binding was already cleared.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.ProgressionGraphView;

public class ProfileProgressionView_ViewBinding implements Unbinder {
  private ProfileProgressionView target;

  public ProfileProgressionView_ViewBinding(ProfileProgressionView target) {
    // The view itself serves as the source in which both child views are looked up.
    this(target, target);
  }

  public ProfileProgressionView_ViewBinding(ProfileProgressionView target, View source) {
    this.target = target;

    target.chartProgression = Utils.findRequiredViewAsType(source, R.id.chart_progression, "field 'chartProgression'", ProgressionGraphView.class);
    target.textSessionCount = Utils.findRequiredViewAsType(source, R.id.text_session_count, "field 'textSessionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileProgressionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind reach the exception above.
    this.target = null;

    target.chartProgression = null;
    target.textSessionCount = null;
  }
}
