/*
 * Binds the two child views of a TricksJumpRowView, the index text and the nested best-scores
 * view, into its fields by resource id, and nulls those fields on unbind. The one-argument
 * constructor uses the row itself as the view to search. Each lookup through
 * Utils.findRequiredViewAsType throws if the id is not found or the view has another type.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TricksJumpRowView_ViewBinding implements Unbinder {
  private TricksJumpRowView target;

  @UiThread
  public TricksJumpRowView_ViewBinding(TricksJumpRowView target) {
    this(target, target);
  }

  @UiThread
  public TricksJumpRowView_ViewBinding(TricksJumpRowView target, View source) {
    this.target = target;

    target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txtIndex'", TextView.class);
    target.viewTricktionaryBestScores = Utils.findRequiredViewAsType(source, R.id.view_tricktionary_best_scores, "field 'viewTricktionaryBestScores'", TricktionaryBestScoresView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TricksJumpRowView target = this.target;
    // Unbind works once: target is nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndex = null;
    target.viewTricktionaryBestScores = null;
  }
}
