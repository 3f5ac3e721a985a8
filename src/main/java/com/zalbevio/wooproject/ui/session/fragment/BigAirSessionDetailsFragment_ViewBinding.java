/*
 * Binds the five views of the big air details layout to BigAirSessionDetailsFragment's fields and
 * releases them in unbind, which throws if called a second time.
 */
package com.zalbevio.wooproject.ui.session.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.profile.ProfileStatsView;
import com.zalbevio.wooproject.ui.view.session.SessionAchievementsView;
import com.zalbevio.wooproject.ui.view.session.SessionJumpBreakdownView;

public class BigAirSessionDetailsFragment_ViewBinding implements Unbinder {
  private BigAirSessionDetailsFragment target;

  public BigAirSessionDetailsFragment_ViewBinding(BigAirSessionDetailsFragment target,
      View source) {
    this.target = target;

    target.viewProfileStats = Utils.findRequiredViewAsType(source, R.id.view_profile_stats, "field 'viewProfileStats'", ProfileStatsView.class);
    target.layoutAchievementsHeader = Utils.findRequiredViewAsType(source, R.id.layout_achievements_header, "field 'layoutAchievementsHeader'", RelativeLayout.class);
    // The separator field is a plain View, so it is looked up without a class check; the other
    // four lookups also check the view's class.
    target.layoutAchievementsSeparator = Utils.findRequiredView(source, R.id.layout_achievements_separator, "field 'layoutAchievementsSeparator'");
    target.sessionAchievementsView = Utils.findRequiredViewAsType(source, R.id.view_achievements, "field 'sessionAchievementsView'", SessionAchievementsView.class);
    target.viewJumpBreakdown = Utils.findRequiredViewAsType(source, R.id.view_jump_breakdown, "field 'viewJumpBreakdown'", SessionJumpBreakdownView.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target before nulling the fields makes any later unbind call fail at the
    // null check; afterwards the fragment no longer holds these views.
    BigAirSessionDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewProfileStats = null;
    target.layoutAchievementsHeader = null;
    target.layoutAchievementsSeparator = null;
    target.sessionAchievementsView = null;
    target.viewJumpBreakdown = null;
  }
}
