/*
 * Binds AddNewDeviceFragment's views. The constructor looks up the required button in the given
 * view tree and assigns it. unbind clears that field and marks the binding used, so a second
 * unbind throws IllegalStateException.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class AddNewDeviceFragment_ViewBinding implements Unbinder {
  private AddNewDeviceFragment target;

  public AddNewDeviceFragment_ViewBinding(AddNewDeviceFragment target, View source) {
    this.target = target;

    // Required lookup: a missing id or a view of another type fails construction instead of
    // leaving the field null.
    target.addWooButton = Utils.findRequiredViewAsType(source, R.id.button_add_woo, "field 'addWooButton'", Button.class);
  }

  @Override
  public void unbind() {
    AddNewDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so that a repeated call hits the check above.
    this.target = null;

    target.addWooButton = null;
  }
}
