/*
 * Connects a RegisterFragment to its inflated sign-up layout. The constructor finds each required
 * view by id, stores it in the fragment's fields, and adds debounced click listeners that call
 * onBackClicked and onRegisterButtonClicked. The two clickable views are kept here as well, so
 * unbind can detach their listeners. unbind may run only once: it clears target first, and a
 * second call throws.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.views.Access.WooCheckBox;
import com.zalbevio.wooproject.views.WooEditText;

/**
 * Binds the sign-up form's fields and the register and back clicks. unbind undoes this.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and unbind uses that as its already-cleared check.
   */
  private RegisterFragment target;

  /**
   * Kept so unbind can remove the listener from this view after the fragment's field has been
   * nulled.
   */
  private View viewButtonRegister;

  private View viewBackButton;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the layout has no view with this id
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", AppCompatImageButton.class);
    viewBackButton = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // Views without click handlers are found and cast in a single call and are not kept here.
    target.imageWooDude = Utils.findRequiredViewAsType(source, R.id.image_woo_dude, "field 'imageWooDude'", ImageView.class);
    target.signupNewToWoo = Utils.findRequiredViewAsType(source, R.id.signup_newtowoo, "field 'signupNewToWoo'", TextView.class);
    target.wooLogoWhite = Utils.findRequiredViewAsType(source, R.id.woo_logo_white, "field 'wooLogoWhite'", ImageView.class);
    target.textFirstName = Utils.findRequiredViewAsType(source, R.id.text_first_name, "field 'textFirstName'", WooEditText.class);
    target.textLastName = Utils.findRequiredViewAsType(source, R.id.text_last_name, "field 'textLastName'", WooEditText.class);
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'textEmail'", WooEditText.class);
    target.textEmailRepeat = Utils.findRequiredViewAsType(source, R.id.text_email_repeat, "field 'textEmailRepeat'", WooEditText.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'textPassword'", WooEditText.class);
    target.textPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.text_password_repeat, "field 'textPasswordRepeat'", WooEditText.class);
    target.checkTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.check_terms_and_conditions, "field 'checkTermsAndConditions'", WooCheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_register, "field 'buttonRegister' and method 'onRegisterButtonClicked'");
    target.buttonRegister = Utils.castView(view, R.id.button_register, "field 'buttonRegister'", Button.class);
    viewButtonRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Reading target and clearing it before any other work makes a repeated unbind fail at once,
    // rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.imageWooDude = null;
    target.signupNewToWoo = null;
    target.wooLogoWhite = null;
    target.textFirstName = null;
    target.textLastName = null;
    target.textEmail = null;
    target.textEmailRepeat = null;
    target.textPassword = null;
    target.textPasswordRepeat = null;
    target.checkTermsAndConditions = null;
    target.buttonRegister = null;

    // Detached so that a button outliving this binding cannot call back into the fragment.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewButtonRegister.setOnClickListener(null);
    viewButtonRegister = null;
  }
}
