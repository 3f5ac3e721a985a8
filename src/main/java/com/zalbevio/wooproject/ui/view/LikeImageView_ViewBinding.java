/*
 * Binds LikeImageView's imageRounded and imageIcon fields to views found by id in a source view,
 * or in the target itself when only the target is passed. unbind nulls both fields and the stored
 * target.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class LikeImageView_ViewBinding implements Unbinder {
  private LikeImageView target;

  public LikeImageView_ViewBinding(LikeImageView target) {
    this(target, target);
  }

  public LikeImageView_ViewBinding(LikeImageView target, View source) {
    this.target = target;

    target.imageRounded = Utils.findRequiredViewAsType(source, R.id.image_rounded, "field 'imageRounded'", RoundedCornerImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LikeImageView target = this.target;
    // A second unbind throws, the target having been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageRounded = null;
    target.imageIcon = null;
  }
}
