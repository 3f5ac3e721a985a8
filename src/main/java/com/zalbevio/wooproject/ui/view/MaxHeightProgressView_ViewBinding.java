/*
 * Binds MaxHeightProgressView's imageProgress and layoutContainer fields to views found by id in a
 * source view, which defaults to the target itself. A missing view or one of the wrong type makes
 * construction fail.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class MaxHeightProgressView_ViewBinding implements Unbinder {
  private MaxHeightProgressView target;

  public MaxHeightProgressView_ViewBinding(MaxHeightProgressView target) {
    this(target, target);
  }

  public MaxHeightProgressView_ViewBinding(MaxHeightProgressView target, View source) {
    this.target = target;

    target.imageProgress = Utils.findRequiredViewAsType(source, R.id.image_progress, "field 'imageProgress'", AppCompatImageView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MaxHeightProgressView target = this.target;
    // Unbinding twice throws. After the first call both fields are null, and setProgressPercentage
    // reads layoutContainer.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProgress = null;
    target.layoutContainer = null;
  }
}
