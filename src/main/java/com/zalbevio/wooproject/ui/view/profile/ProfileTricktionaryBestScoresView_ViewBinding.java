/*
 * Fills and clears the single viewBestScores field of ProfileTricktionaryBestScoresView. It looks
 * that view up under the inner best-scores id in the given root, or in the target itself when only
 * the target is passed.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.TricktionaryBestScoresView;

public class ProfileTricktionaryBestScoresView_ViewBinding implements Unbinder {
  private ProfileTricktionaryBestScoresView target;

  @UiThread
  public ProfileTricktionaryBestScoresView_ViewBinding(ProfileTricktionaryBestScoresView target) {
    this(target, target);
  }

  @UiThread
  public ProfileTricktionaryBestScoresView_ViewBinding(ProfileTricktionaryBestScoresView target, View source) {
    this.target = target;

    target.viewBestScores = Utils.findRequiredViewAsType(source, R.id.view_tricktionary_best_scores, "field 'viewBestScores'", TricktionaryBestScoresView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTricktionaryBestScoresView target = this.target;
    // Clearing target first makes any later unbind call throw here rather than null the field
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBestScores = null;
  }
}
