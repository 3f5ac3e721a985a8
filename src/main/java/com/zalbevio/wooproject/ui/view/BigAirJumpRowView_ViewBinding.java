/*
 * Fills BigAirJumpRowView's five text fields and its row layout from views found by id under
 * source, and nulls them all on unbind. Each lookup is required and type-checked, so a missing id
 * or a view of the wrong class raises an exception whose message quotes the field name.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class BigAirJumpRowView_ViewBinding implements Unbinder {
  private BigAirJumpRowView target;

  public BigAirJumpRowView_ViewBinding(BigAirJumpRowView target) {
    this(target, target);
  }

  /**
   * Source may differ from target; the one-argument form searches the row itself, which is where
   * the row's layout was inflated.
   */
  public BigAirJumpRowView_ViewBinding(BigAirJumpRowView target, View source) {
    this.target = target;

    target.txtIndex = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txtIndex'", TextView.class);
    target.txtScore = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'txtScore'", TextView.class);
    target.txtAirtime = Utils.findRequiredViewAsType(source, R.id.txt_airtime, "field 'txtAirtime'", TextView.class);
    target.txtLanding = Utils.findRequiredViewAsType(source, R.id.txt_landing, "field 'txtLanding'", TextView.class);
    target.txtSessionTime = Utils.findRequiredViewAsType(source, R.id.txt_session_time, "field 'txtSessionTime'", TextView.class);
    target.layoutRow = Utils.findRequiredViewAsType(source, R.id.layout_row, "field 'layoutRow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BigAirJumpRowView target = this.target;
    // The target reference is cleared before the fields, so unbinding a second time throws instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndex = null;
    target.txtScore = null;
    target.txtAirtime = null;
    target.txtLanding = null;
    target.txtSessionTime = null;
    target.layoutRow = null;
  }
}
