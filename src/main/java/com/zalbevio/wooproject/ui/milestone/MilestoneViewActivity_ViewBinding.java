/*
 * Connects MilestoneViewActivity to its layout. The constructor assigns imageMilestone and
 * installs debouncing click listeners that call onScreenClick and onShareButtonClicked, keeping
 * each clicked view in a field. unbind reverses this by nulling the target's view and detaching
 * both listeners, and it can run only once.
 */
package com.zalbevio.wooproject.ui.milestone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class MilestoneViewActivity_ViewBinding implements Unbinder {
  private MilestoneViewActivity target;

  private View view2131362211;

  private View view2131361973;

  public MilestoneViewActivity_ViewBinding(MilestoneViewActivity target) {
    // With only the activity given, the window's decor view is the root searched for all views.
    this(target, target.getWindow().getDecorView());
  }

  public MilestoneViewActivity_ViewBinding(final MilestoneViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is not in the layout, naming the field or method in
    // the message.
    target.imageMilestone = Utils.findRequiredViewAsType(source, R.id.image_milestone, "field 'imageMilestone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_milestone, "method 'onScreenClick'");
    view2131362211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "method 'onShareButtonClicked'");
    view2131361973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MilestoneViewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageMilestone = null;

    view2131362211.setOnClickListener(null);
    view2131362211 = null;
    view2131361973.setOnClickListener(null);
    view2131361973 = null;
  }
}
