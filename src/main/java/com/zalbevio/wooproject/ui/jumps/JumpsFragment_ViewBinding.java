/*
 * Connects JumpsFragment's annotated fields to views in an inflated layout and later clears them.
 * The constructor looks up each required view by id and type. unbind nulls the fields and may be
 * called only once.
 */
package com.zalbevio.wooproject.ui.jumps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class JumpsFragment_ViewBinding implements Unbinder {
  private JumpsFragment target;

  public JumpsFragment_ViewBinding(JumpsFragment target, View source) {
    this.target = target;

    target.listJumps = Utils.findRequiredViewAsType(source, R.id.list_jumps, "field 'listJumps'", ListView.class);
    target.layoutJumpsHeader = Utils.findRequiredViewAsType(source, R.id.layout_jumps_header, "field 'layoutJumpsHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JumpsFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listJumps = null;
    target.layoutJumpsHeader = null;
  }
}
