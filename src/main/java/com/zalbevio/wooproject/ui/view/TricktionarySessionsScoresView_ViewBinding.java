/*
 * Connects TricktionarySessionsScoresView to its layout by looking up the list container and score
 * label by ID under a source view, which is the target itself when the one-argument constructor is
 * used. unbind later clears both fields and the stored target.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TricktionarySessionsScoresView_ViewBinding implements Unbinder {
  private TricktionarySessionsScoresView target;

  public TricktionarySessionsScoresView_ViewBinding(TricktionarySessionsScoresView target) {
    this(target, target);
  }

  public TricktionarySessionsScoresView_ViewBinding(TricktionarySessionsScoresView target,
      View source) {
    this.target = target;

    // A missing ID or wrong widget type fails here, at construction, rather than on first use.
    target.viewSessionScores = Utils.findRequiredViewAsType(source, R.id.view_session_scores, "field 'viewSessionScores'", LinearLayout.class);
    target.textScore = Utils.findRequiredViewAsType(source, R.id.text_score, "field 'textScore'", TextView.class);
  }

  @Override
  public void unbind() {
    TricktionarySessionsScoresView target = this.target;
    // A second unbind throws, because the first one nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSessionScores = null;
    target.textScore = null;
  }
}
