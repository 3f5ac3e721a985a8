/*
 * Wires IconButtonView's imageIcon and textTitle fields to views found by id in a source view, and
 * clears them on unbind. The one-argument constructor searches the target itself. A missing or
 * wrongly typed view makes the lookup fail during construction.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class IconButtonView_ViewBinding implements Unbinder {
  private IconButtonView target;

  public IconButtonView_ViewBinding(IconButtonView target) {
    this(target, target);
  }

  public IconButtonView_ViewBinding(IconButtonView target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", AppCompatImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IconButtonView target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textTitle = null;
  }
}
