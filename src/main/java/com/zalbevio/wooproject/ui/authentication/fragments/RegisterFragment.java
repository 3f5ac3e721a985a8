/*
 * Runs the account sign-up screen. onCreateView restricts the name fields to letters and spaces,
 * renders the terms text from HTML and, after 500 ms, starts a chain of fade-ins: animateViews
 * shows the view at animationViewIndex, and the end of each animation calls it again for the next
 * view. The register button runs doRegister, which checks the fields in a fixed order, stops at
 * the first failure with a dialog and, if all checks pass, sends the encrypted password through
 * RestClient.registerUser. A successful reply saves the credentials, and dismissing the success
 * dialog tracks the signup and posts ShowSelectSportFragmentEvent.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.dialog.BaseDialogListener;
import com.zalbevio.wooproject.dialog.DialogManager;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.authentication.messages.ShowLoginFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowSelectSportFragmentEvent;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.Access.WooCheckBox;
import com.zalbevio.wooproject.views.WooEditText;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterFragment extends BaseFragment {

    /**
     * Position in the fade-in chain: 0 to 11 for the twelve views handled in animateViews. It
     * starts at the field default 0 and only ever grows.
     */
    private int animationViewIndex;

    @BindView(R.id.back_button)
    AppCompatImageButton backButton;
    @BindView(R.id.image_woo_dude)
    ImageView imageWooDude;
    @BindView(R.id.signup_newtowoo)
    TextView signupNewToWoo;
    @BindView(R.id.woo_logo_white)
    ImageView wooLogoWhite;
    @BindView(R.id.text_first_name)
    WooEditText textFirstName;
    @BindView(R.id.text_last_name)
    WooEditText textLastName;
    @BindView(R.id.text_email)
    WooEditText textEmail;
    @BindView(R.id.text_email_repeat)
    WooEditText textEmailRepeat;
    @BindView(R.id.text_password)
    WooEditText textPassword;
    @BindView(R.id.text_password_repeat)
    WooEditText textPasswordRepeat;
    @BindView(R.id.check_terms_and_conditions)
    WooCheckBox checkTermsAndConditions;
    @BindView(R.id.button_register)
    Button buttonRegister;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);

        // Allow only letters and spaces in first name and last name
        InputFilter filter = new InputFilter() {
            // Called for each edit, with the inserted text in source from start to end. Returning
            // "" drops the whole insertion if any character is not a letter or space character,
            // while null keeps it unchanged. Pasting "Ann3" inserts nothing, and "Ann Lee" goes
            // through. Tabs are rejected, because isSpaceChar is false for them.
            @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // Both name fields share one filter object; setFilters replaces any filters set on the
        // field before.
        textFirstName.setFilters(new InputFilter[]{ filter });
        textLastName.setFilters(new InputFilter[]{ filter });

        // Terms and conditions text contains HTML markup
        checkTermsAndConditions.setText(Html.fromHtml(getString(R.string.signup_terms_conditions)));

        // Posting to the main looper with a delay starts the first fade-in half a second after
        // this method returns the view.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            RegisterFragment.this.animateViews();
        }, 500);

        return view;
    }

    /**
     * Reads every field once, then either shows one error dialog or starts the request. The locals
     * are final so that the registration callback below can capture them.
     */
    private void doRegister() {
        final String firstName = textFirstName.getText().toString();
        final String lastName = textLastName.getText().toString();
        // Both emails are trimmed and lower-cased here. This form of it is compared, validated
        // and sent.
        final String email = textEmail.getText().toString().trim().toLowerCase();
        final String emailRepeat = textEmailRepeat.getText().toString().trim().toLowerCase();
        final String password = textPassword.getText().toString();
        final String passwordRepeat = textPasswordRepeat.getText().toString();
        final Boolean termsAndConditions = checkTermsAndConditions.isChecked();

        // Checks run in this order, and only the first failing one reports: empty fields, short
        // names, email mismatch, email format, short password, password mismatch, terms. Mismatch
        // is tested before format, so two equal invalid addresses reach the format check.
        if (StringUtil.isEmpty(firstName) || StringUtil.isEmpty(lastName) || StringUtil.isEmpty(email)|| StringUtil.isEmpty(emailRepeat) || StringUtil.isEmpty(password) || StringUtil.isEmpty(passwordRepeat)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_empty_fields_title)
                    .setMessage(R.string.signup_error_empty_fields_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();

            // Every empty field is marked, not just the first.
            if (StringUtil.isEmpty(firstName))
                textFirstName.markWithError();
            if (StringUtil.isEmpty(lastName))
                textLastName.markWithError();
            if (StringUtil.isEmpty(email))
                textEmail.markWithError();
            if (StringUtil.isEmpty(emailRepeat))
                textEmailRepeat.markWithError();
            if (StringUtil.isEmpty(password))
                textPassword.markWithError();
            if (StringUtil.isEmpty(passwordRepeat))
                textPasswordRepeat.markWithError();
        } else if (firstName.length() <= 2 || lastName.length() <= 2) {
            // A name needs at least three characters: "Al" fails and "Ali" passes. When both names
            // are short, only the first name is marked.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_name_too_short_title)
                    .setMessage(R.string.signup_error_name_too_short_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();

            if (firstName.length() <= 2)
                textFirstName.markWithError();
            else
                textLastName.markWithError();
        } else if (!emailRepeat.equals(email)) {
            textEmail.markWithError();
            textEmailRepeat.markWithError();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_email_mismatch_title)
                    .setMessage(R.string.signup_error_email_mismatch_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Only the first address is tested against the pattern, since by now it equals the
            // repeat.
            textEmail.markWithError();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_email_invalid_title)
                    .setMessage(R.string.signup_error_email_invalid_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        } else if (password.length() <= 5) {
            // A password needs at least six characters, untrimmed: "abcde" fails and "abcdef"
            // passes.
            textPassword.markWithError();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_password_too_short_title)
                    .setMessage(R.string.signup_error_password_too_short_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();

        } else if (!passwordRepeat.equals(password)) {
            // Both password fields are marked when the two entries differ.
            textPassword.markWithError();
            textPasswordRepeat.markWithError();
            DialogManager.displayInformationDialog(getActivity(), getString(R.string.signup_error_password_mismatch_title),
                    getString(R.string.signup_error_password_mismatch_message),
                    getString(R.string.button_ok));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_password_mismatch_title)
                    .setMessage(R.string.signup_error_password_mismatch_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialogInterface, id) -> dialogInterface.cancel());

            AlertDialog alert = builder.create();
            alert.show();

        } else if (!termsAndConditions) {
            // Reached only when every text check has passed; the unchecked box is reported but not
            // marked.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.signup_error_checkbox_title)
                    .setMessage(R.string.signup_error_checkbox_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok,(dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // All okay lets register the user
            this.showLoadingProgressDialogue();
            // registerUser receives the encrypted password and the trimmed, lower-cased email; the
            // names go as typed.
            String encryptedPwd = Encryption.getStringEncrypted(password);
            RestClient.getInstance(getActivity()).registerUser(email, encryptedPwd, firstName, lastName, new Callback<ApiResponse>() {

                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    // Only the status "ok" counts as success; any other status shows the server's
                    // own message.
                    if (apiResponse.getStatus().equals("ok")) {
                        // Save the login credentials to app preferences
                        AuthParams authParams = new AuthParams(email, Encryption.getStringEncrypted(password), null, null, password.length());
                        // Saved in the same shape as sign-in in LoginFragment: the lower-cased
                        // email, a new encryption of the password, two nulls and the plain length.
                        PreferenceHelper.setAuthParamsNEW(authParams);

                        // This AlertDialog just closes on OK; only the DialogManager dialog below
                        // carries the listener that moves on.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle(R.string.signup_success_title)
                                .setMessage(getString(R.string.signup_success_email_prefix) + email)
                                .setCancelable(false)
                                .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());

                        AlertDialog alert = builder.create();
                        alert.show();

                        DialogManager.displayInformationDialog(getActivity(), getString(R.string.signup_success_title),
                                                                                                    getString(R.string.signup_success_message) + " " + email,
                                                                                                    getString(R.string.button_ok))
                                .setOnBaseDialogListener(new BaseDialogListener() {

                            @Override
                            public void onDismissClicked() {
                                super.onDismissClicked();
                                // Track registration success
                                TrackingManager.with(getActivity()).registerSuccess();
                                WooBus.getInstance().wooEventChanged(new ShowSelectSportFragmentEvent());
                            }

                        });
                    } else {
                        // Something went wrong
                        String errorMessage = apiResponse.getMessage();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.signup_error_general_title)
                                .setMessage(errorMessage)
                                .setCancelable(false)
                                .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    // Runs after either branch and hides the progress shown before the request.
                    RegisterFragment.this.hideProgressIndicator();
                }

                @Override public void failure(RetrofitError error) {
                    // Failures that reach here show the RetrofitError message text as it is; the
                    // form is left filled, so the user can try again.
                    String errorMessage = error.getMessage();
                    DialogManager.displayInformationDialog(getActivity(), getString(R.string.signup_error_general_title),
                            errorMessage,
                            getString(R.string.button_ok));

                    RegisterFragment.this.hideProgressIndicator();
                }
            });
        }
    }

    private void animateViews() {

        // An index past 11 matches no case, so no animation starts and no onAnimationEnd follows,
        // and the chain ends after the register button. For example, the call with index 12
        // animates nothing, and the index becomes 13.
        switch (animationViewIndex) {
            case 0:
                this.startFadeInAnimation(signupNewToWoo);
                break;
            case 1:
                this.startFadeInAnimation(imageWooDude);
                break;
            case 2:
                this.startFadeInAnimation(backButton);
                break;
            case 3:
                this.startFadeInAnimation(wooLogoWhite);
                break;
            case 4:
                this.startFadeInAnimation(textFirstName);
                break;
            case 5:
                this.startFadeInAnimation(textLastName);
                break;
            case 6:
                this.startFadeInAnimation(textEmail);
                break;
            case 7:
                this.startFadeInAnimation(textEmailRepeat);
                break;
            case 8:
                this.startFadeInAnimation(textPassword);
                break;
            case 9:
                this.startFadeInAnimation(textPasswordRepeat);
                break;
            case 10:
                this.startFadeInAnimation(checkTermsAndConditions);
                break;
            case 11:
                this.startFadeInAnimation(buttonRegister);
                break;
        }
        // The index advances even when nothing was animated, so each call moves the chain on by
        // one view.
        this.animationViewIndex++;
    }

    private void startFadeInAnimation(View view) {

        // A new Animation is loaded for each view, so each one carries its own listener.
        Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.pop_in);
        animation.setAnimationListener(
                new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) { }
                    @Override
                    public void onAnimationRepeat(Animation arg0) { }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The end of one view's fade-in starts the next, so the views appear one
                        // after another rather than all at once.
                        RegisterFragment.this.animateViews();
                    }
                });
        view.startAnimation(animation);
        // Makes the view visible as its animation starts.
        view.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_register)
    public void onRegisterButtonClicked() {
        doRegister();
    }

    @OnClick(R.id.back_button)
    public void onBackClicked() {
        WooBus.getInstance().wooEventChanged(new ShowLoginFragmentEvent());
    }

    @Override
    public boolean onBackPressed() {
        // Reports false, like ForgotPasswordFragment, where LoginFragment reports true.
        return false;
    }
}
