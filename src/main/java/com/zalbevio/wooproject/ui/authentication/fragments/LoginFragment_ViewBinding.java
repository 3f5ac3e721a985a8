/*
 * Connects a LoginFragment to its layout. It assigns the login form field and routes clicks on the
 * speech bubble to onSpeechBubbleClick, keeping that view so that unbind can remove the listener.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.views.Access.LoginFormView;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131362220;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the id is absent or the view is not a LoginFormView.
    target.viewLoginForm = Utils.findRequiredViewAsType(source, R.id.view_login_form, "field 'viewLoginForm'", LoginFormView.class);
    view = Utils.findRequiredView(source, R.id.layout_speech_bubble, "method 'onSpeechBubbleClick'");
    view2131362220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeechBubbleClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoginForm = null;

    // Removing the listener stops the bubble view from keeping the fragment referenced.
    view2131362220.setOnClickListener(null);
    view2131362220 = null;
  }
}
