/*
 * Connects AnimatedCheckMarkView's image field to the view with id R.id.image_checkmark found
 * under source, and clears it again on unbind. The one-argument constructor searches the view
 * itself.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class AnimatedCheckMarkView_ViewBinding implements Unbinder {
  private AnimatedCheckMarkView target;

  public AnimatedCheckMarkView_ViewBinding(AnimatedCheckMarkView target) {
    this(target, target);
  }

  public AnimatedCheckMarkView_ViewBinding(AnimatedCheckMarkView target, View source) {
    this.target = target;

    target.imageCheckmark = Utils.findRequiredViewAsType(source, R.id.image_checkmark, "field 'imageCheckmark'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnimatedCheckMarkView target = this.target;
    // Unbinding works once; the target is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCheckmark = null;
  }
}
