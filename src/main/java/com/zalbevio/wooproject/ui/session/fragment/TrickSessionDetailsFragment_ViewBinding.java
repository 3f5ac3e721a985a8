/*
 * Binds the seven views of the trick details layout to TrickSessionDetailsFragment's fields, and
 * sets them back to null in unbind. Each field is written directly, which works only because the
 * fragment's fields are reachable from this package.
 */
package com.zalbevio.wooproject.ui.session.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.profile.ProfileLandedTricksView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionaryBestScoresView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionarySessionsScoresView;
import com.zalbevio.wooproject.ui.view.session.SessionAchievementsView;
import com.zalbevio.wooproject.ui.view.session.SessionJumpBreakdownView;

public class TrickSessionDetailsFragment_ViewBinding implements Unbinder {
  private TrickSessionDetailsFragment target;

  /**
   * Every lookup throws, with the quoted field text in its message, when the id is absent from
   * source or, for the typed lookups, when the view has another class. The separator uses the
   * untyped lookup because its field is a plain View.
   */
  public TrickSessionDetailsFragment_ViewBinding(TrickSessionDetailsFragment target,
      View source) {
    this.target = target;

    target.layoutAchievementsHeader = Utils.findRequiredViewAsType(source, R.id.layout_achievements_header, "field 'layoutAchievementsHeader'", RelativeLayout.class);
    target.layoutAchievementsSeparator = Utils.findRequiredView(source, R.id.layout_achievements_separator, "field 'layoutAchievementsSeparator'");
    target.sessionAchievementsView = Utils.findRequiredViewAsType(source, R.id.view_achievements, "field 'sessionAchievementsView'", SessionAchievementsView.class);
    target.viewJumpBreakdown = Utils.findRequiredViewAsType(source, R.id.view_jump_breakdown, "field 'viewJumpBreakdown'", SessionJumpBreakdownView.class);
    target.viewBestScores = Utils.findRequiredViewAsType(source, R.id.view_best_scores, "field 'viewBestScores'", ProfileTricktionaryBestScoresView.class);
    target.viewSessionScores = Utils.findRequiredViewAsType(source, R.id.view_session_scores, "field 'viewSessionScores'", ProfileTricktionarySessionsScoresView.class);
    target.viewLandedTricks = Utils.findRequiredViewAsType(source, R.id.view_landed_tricks, "field 'viewLandedTricks'", ProfileLandedTricksView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the method null the stored target before touching the fields, so calling
    // unbind twice throws instead of repeating the work.
    TrickSessionDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAchievementsHeader = null;
    target.layoutAchievementsSeparator = null;
    target.sessionAchievementsView = null;
    target.viewJumpBreakdown = null;
    target.viewBestScores = null;
    target.viewSessionScores = null;
    target.viewLandedTricks = null;
  }
}
