/*
 * Shows the sign-in screen and turns LoginFormView callbacks into navigation and dialogs. Sign-in
 * stores the entered email and encrypted password through PreferenceHelper, then posts
 * ShowSelectSportFragmentEvent on WooBus. The forgot-password and register callbacks post their
 * own screen events. Checks on the fields happen inside LoginFormView, which reports failures
 * through the three error callbacks, each shown as an OK dialog. A tap on the speech bubble opens
 * the buy-now URL.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.ui.authentication.messages.ShowForgotPasswordFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowRegisterFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowSelectSportFragmentEvent;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.Access.LoginFormView;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.view_login_form) LoginFormView viewLoginForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        // The listener is set each time the view is created, because a new form view is inflated
        // each time.
        viewLoginForm.setLoginFormViewListener(new LoginFormView.LoginFormViewListener() {
            @Override
            public void onSignInClicked(String email, String password) {
                processLogin(email, password);
            }

            @Override
            public void onForgotPasswordClicked() {
                WooBus.getInstance().wooEventChanged(new ShowForgotPasswordFragmentEvent());
            }

            @Override
            public void onRegisterClicked() {
                WooBus.getInstance().wooEventChanged(new ShowRegisterFragmentEvent());
            }

            @Override
            public void onErrorEmptyEmailAddress() {
                // All three error dialogs reuse the signup empty-fields message and differ only by
                // title; the empty lambda means nothing more happens on OK.
                showDialogue(getActivity(), getString(R.string.login_email_empty_title), getString(R.string.signup_error_empty_fields_message), getString(R.string.button_ok), () -> {

                });
            }

            @Override
            public void onErrorInvalidEmailAddress() {
                showDialogue(getActivity(), getString(R.string.login_email_invalid_email_title), getString(R.string.signup_error_empty_fields_message), getString(R.string.button_ok), () -> {

                });
            }

            @Override
            public void onErrorEmptyPassword() {
                showDialogue(getActivity(), getString(R.string.login_password_empty_title), getString(R.string.signup_error_empty_fields_message), getString(R.string.button_ok), () -> {

                });
            }
        });

        return view;
    }

    private void processLogin(String email, String pw) {
        // Uses the window token of the fragment's view, so getView() must be non-null; it is here,
        // since the call comes from the form inside that view.
        InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        // The password is stored encrypted, with its plain length as the last argument (for
        // example, "secret1" gives 7); the two middle fields are left null.
        AuthParams authParams = new AuthParams(email, Encryption.getStringEncrypted(pw), null, null, pw.length());
        PreferenceHelper.setAuthParamsNEW(authParams);

        // Navigation follows straight after storing the params, and this method does not check
        // them.
        WooBus.getInstance().wooEventChanged(new ShowSelectSportFragmentEvent());
    }

    @OnClick(R.id.layout_speech_bubble)
    public void onSpeechBubbleClick() {
        openUrl(getString(R.string.buyawoo_buynow_url));
    }

    @Override
    public boolean onBackPressed() {
        // Reports true, unlike the register and forgot-password screens, which report false.
        return true;
    }

}
