/*
 * Looks up the progress bar, trick text, score text and feedback image of a
 * TricktionarySessionsScoresRowView by resource id and assigns them to its fields. unbind clears
 * them.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TricktionarySessionsScoresRowView_ViewBinding implements Unbinder {
  private TricktionarySessionsScoresRowView target;

  @UiThread
  public TricktionarySessionsScoresRowView_ViewBinding(TricktionarySessionsScoresRowView target) {
    this(target, target);
  }

  @UiThread
  public TricktionarySessionsScoresRowView_ViewBinding(TricktionarySessionsScoresRowView target, View source) {
    this.target = target;

    // stats_progress must be a ProgressAnimationProgressBar in the layout. A missing id or a wrong
    // type makes the lookup throw, naming the field.
    target.statsProgress = Utils.findRequiredViewAsType(source, R.id.stats_progress, "field 'statsProgress'", ProgressAnimationProgressBar.class);
    target.textTrick = Utils.findRequiredViewAsType(source, R.id.text_trick, "field 'textTrick'", TextView.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
    target.imageFeedback = Utils.findRequiredViewAsType(source, R.id.image_feedback, "field 'imageFeedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TricktionarySessionsScoresRowView target = this.target;
    // target is read and nulled before the fields are cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statsProgress = null;
    target.textTrick = null;
    target.textScore = null;
    target.imageFeedback = null;
  }
}
