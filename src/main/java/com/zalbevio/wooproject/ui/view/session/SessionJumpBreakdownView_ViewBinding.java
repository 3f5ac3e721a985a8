/*
 * Connects the session breakdown view's chart, count text and header fields to views in a given
 * source, and sends taps on the view-jumps button to onViewJumpsClicked. unbind reverses this
 * once, nulling the fields and removing the button listener.
 */
package com.zalbevio.wooproject.ui.view.session;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.ProgressionGraphView;

public class SessionJumpBreakdownView_ViewBinding implements Unbinder {
  private SessionJumpBreakdownView target;

  private View buttonViewJumps;

  public SessionJumpBreakdownView_ViewBinding(SessionJumpBreakdownView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong type; the quoted text names
   * the field or method in that error.
   */
  public SessionJumpBreakdownView_ViewBinding(final SessionJumpBreakdownView target,
      View source) {
    this.target = target;

    View view;
    target.chartProgression = Utils.findRequiredViewAsType(source, R.id.chart_progression, "field 'chartProgression'", ProgressionGraphView.class);
    target.textSessionCount = Utils.findRequiredViewAsType(source, R.id.text_session_count, "field 'textSessionCount'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_view_jumps, "method 'onViewJumpsClicked'");
    buttonViewJumps = view;
    // The debouncing listener can drop rapid repeat clicks, so a burst of taps tends to emit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewJumpsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SessionJumpBreakdownView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartProgression = null;
    target.textSessionCount = null;
    target.layoutHeader = null;

    buttonViewJumps.setOnClickListener(null);
    buttonViewJumps = null;
  }
}
