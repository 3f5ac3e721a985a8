/*
 * Lets a user ask for a password reset by email. A click on the send button checks the typed
 * address, then shows a progress dialog and asks RestClient to recover the password, passing TAG
 * with the request. The fragment is registered on the default EventBus from onCreate to onDestroy,
 * so its two onEvent methods receive the outcome. Each one drops events whose tag differs, hides
 * the progress dialog and shows a success or no-account dialog. The back button and a confirmed
 * success both post ShowLoginFragmentEvent on WooBus.
 */
package com.zalbevio.wooproject.ui.authentication.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.authentication.messages.ShowLoginFragmentEvent;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooEditText;

import de.greenrobot.event.EventBus;

public class ForgotPasswordFragment extends BaseFragment {

    @BindView(R.id.text_email)
    WooEditText textEmail;

    /**
     * Sent with the recovery request and compared against every incoming ApiResponse and
     * ErrorEvent, so replies meant for other screens on the same bus are ignored.
     */
    private final static String TAG = ForgotPasswordFragment.class.getSimpleName();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so events arrive for the fragment's whole life, not
        // just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.button_send_password)
    public void onSendPasswordClicked() {
        // The address is checked exactly as typed, without trimming, so one with a trailing space
        // fails the pattern below and gets the invalid-address dialog.
        String email = textEmail.getText().toString();

        // Check for empty field
        if (!email.isEmpty()) {

            // Check for valid email address
            if (android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // Progress is shown before the request so that it is already up when either
                // onEvent handler runs; both handlers hide it.
                showLoadingProgressDialogue();
                RestClient.getInstance(getActivity()).recoverPassword(TAG, email);
            } else {
                // A badly formed address only gets a dialog; unlike the empty case, the field is
                // not marked.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.forgot_password_invalid_email_title)
                        .setMessage(R.string.forgot_password_invalid_email_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.button_ok,(dialog, id) -> dialog.cancel());

                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // An empty field is marked as well as reported.
            textEmail.markWithError();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.forgot_password_empty_title)
                    .setMessage(R.string.forgot_password_empty_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok,(dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @OnClick(R.id.back_button)
    public void onBackClicked() {
        WooBus.getInstance().wooEventChanged(new ShowLoginFragmentEvent());
    }

    /**
     * Runs for every ApiResponse posted on the default bus; only one carrying this TAG counts as
     * the reply to recoverPassword.
     */
    public void onEvent(ApiResponse apiResponse) {
        if (!apiResponse.checkTAG(TAG))
            return;
        hideProgressIndicator();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.forgot_password_success_title)
                .setMessage(R.string.forgot_password_success_message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (dialog, id) -> {
                    dialog.cancel();
                    // The return to login waits until the user dismisses the success dialog.
                    WooBus.getInstance().wooEventChanged(new ShowLoginFragmentEvent());
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Any ErrorEvent with this TAG is reported as no account found, whatever its cause.
     */
    public void onEvent(ErrorEvent errorEvent) {
        if (!errorEvent.checkTAG(TAG))
            return;
        hideProgressIndicator();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.forgot_password_no_account_found_title)
                .setMessage(R.string.forgot_password_no_account_found_message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override public boolean onBackPressed() {
        // Reports false for back presses, where LoginFragment reports true.
        return false;
    }
}
