/*
 * Connects a ForgotPasswordFragment to its layout. It finds the email field and hooks the send and
 * back buttons to the fragment's click methods, keeping both button views so that unbind can
 * detach them again.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.views.WooEditText;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  private View view2131361972;

  private View view2131361948;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups fail with the quoted description if the id is absent from source; the typed one
    // also fails if the view is not a WooEditText.
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'textEmail'", WooEditText.class);
    view = Utils.findRequiredView(source, R.id.button_send_password, "method 'onSendPasswordClicked'");
    view2131361972 = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // triggers onSendPasswordClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClicked'");
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEmail = null;

    // Removing the listeners stops the buttons from keeping the fragment referenced.
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
  }
}
