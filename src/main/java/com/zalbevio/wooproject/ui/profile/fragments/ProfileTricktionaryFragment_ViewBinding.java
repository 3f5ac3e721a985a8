/*
 * Binds four profile summary views from an inflated layout to the matching fields of a
 * ProfileTricktionaryFragment, and later releases them. The constructor does every lookup at once.
 * unbind must come after it and only once, because it nulls the stored target and a second call
 * then throws.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.profile.ProfileLandedTricksView;
import com.zalbevio.wooproject.ui.view.profile.ProfileProgressionView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionaryBestScoresView;
import com.zalbevio.wooproject.ui.view.profile.ProfileTricktionarySessionsScoresView;

public class ProfileTricktionaryFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null marks the bindings as already cleared.
   */
  private ProfileTricktionaryFragment target;

  public ProfileTricktionaryFragment_ViewBinding(ProfileTricktionaryFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is missing from
    // source or the view has another type, so no field is left null by a failed lookup.
    target.viewBestScores = Utils.findRequiredViewAsType(source, R.id.view_best_scores, "field 'viewBestScores'", ProfileTricktionaryBestScoresView.class);
    target.viewSessionScores = Utils.findRequiredViewAsType(source, R.id.view_session_scores, "field 'viewSessionScores'", ProfileTricktionarySessionsScoresView.class);
    target.viewLandedTricks = Utils.findRequiredViewAsType(source, R.id.view_landed_tricks, "field 'viewLandedTricks'", ProfileLandedTricksView.class);
    target.viewProfileProgression = Utils.findRequiredViewAsType(source, R.id.view_profile_progression, "field 'viewProfileProgression'", ProfileProgressionView.class);
  }

  @Override
  public void unbind() {
    ProfileTricktionaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBestScores = null;
    target.viewSessionScores = null;
    target.viewLandedTricks = null;
    target.viewProfileProgression = null;
  }
}
