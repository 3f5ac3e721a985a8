/*
 * Assigns the six child views of a TricktionaryBestScoresRowView to its fields by resource id:
 * title, score icon, score text, progress bar, stats icon and stats text. unbind nulls those
 * fields. The one-argument constructor uses the row itself as the view to search.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TricktionaryBestScoresRowView_ViewBinding implements Unbinder {
  private TricktionaryBestScoresRowView target;

  @UiThread
  public TricktionaryBestScoresRowView_ViewBinding(TricktionaryBestScoresRowView target) {
    this(target, target);
  }

  @UiThread
  public TricktionaryBestScoresRowView_ViewBinding(TricktionaryBestScoresRowView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class. The quoted field name identifies the failing field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageScoreIcon = Utils.findRequiredViewAsType(source, R.id.image_score_icon, "field 'imageScoreIcon'", AppCompatImageView.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
    target.statsProgress = Utils.findRequiredViewAsType(source, R.id.stats_progress, "field 'statsProgress'", ProgressAnimationProgressBar.class);
    target.imageStatsIcon = Utils.findRequiredViewAsType(source, R.id.image_stats_icon, "field 'imageStatsIcon'", AppCompatImageView.class);
    target.textStats = Utils.findRequiredViewAsType(source, R.id.text_stats, "field 'textStats'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TricktionaryBestScoresRowView target = this.target;
    // target is read and then nulled before the fields are cleared, so unbinding a second time
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the row has no references to its children, and any configureView call would fail.
    target.textTitle = null;
    target.imageScoreIcon = null;
    target.textScore = null;
    target.statsProgress = null;
    target.imageStatsIcon = null;
    target.textStats = null;
  }
}
