/*
 * Connects the pair activity's success layout, busy layout and progress bar to views in a source,
 * and clears them again on unbind.
 */
package com.zalbevio.wooproject.ui.wear;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class PairWearActivity_ViewBinding implements Unbinder {
  private PairWearActivity target;

  /**
   * This form searches the window's decor view, so it only finds the views after setContentView
   * has run.
   */
  public PairWearActivity_ViewBinding(PairWearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PairWearActivity_ViewBinding(PairWearActivity target, View source) {
    this.target = target;

    target.layoutPairedSuccess = Utils.findRequiredViewAsType(source, R.id.layout_paired_success, "field 'layoutPairedSuccess'", LinearLayout.class);
    target.layoutPairedBusy = Utils.findRequiredViewAsType(source, R.id.layout_paired_busy, "field 'layoutPairedBusy'", LinearLayout.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circular_progressbar, "field 'circularProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PairWearActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPairedSuccess = null;
    target.layoutPairedBusy = null;
    target.circularProgressbar = null;
  }
}
