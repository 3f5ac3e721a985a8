/*
 * Binds LandedTrickIconView's textTrick field to the text_trick view found in a source view, or in
 * the target itself with the one-argument constructor, and nulls it on unbind.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class LandedTrickIconView_ViewBinding implements Unbinder {
  private LandedTrickIconView target;

  public LandedTrickIconView_ViewBinding(LandedTrickIconView target) {
    this(target, target);
  }

  public LandedTrickIconView_ViewBinding(LandedTrickIconView target, View source) {
    this.target = target;

    target.textTrick = Utils.findRequiredViewAsType(source, R.id.text_trick, "field 'textTrick'", TextView.class);
  }

  @Override
  public void unbind() {
    LandedTrickIconView target = this.target;
    // Throws on a repeated unbind because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTrick = null;
  }
}
