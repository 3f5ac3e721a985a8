/*
 * Lets a user ask for a password reset by email. Pressing OK checks the field: empty input marks
 * the field and shows a dialog, text that fails the platform email pattern shows another dialog,
 * and a valid address opens a loading dialog and sends recoverPassword tagged with TAG. The
 * outcome arrives through the default EventBus as an ApiResponse or ErrorEvent, each accepted only
 * with this TAG; success shows a dialog whose OK closes the screen, while failure reports that no
 * account was found and keeps the screen open.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooEditText;

import de.greenrobot.event.EventBus;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    private WooEditText mEmailEt;
    private TextView mOkTv;
    private ImageView mBackButton;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.getInstance(this);
        // Registered here and unregistered in onDestroy, so results are delivered for the
        // activity's whole life, including while paused.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_forgot_password);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        mEmailEt = (WooEditText) findViewById(R.id.layout_forgot_view_et_email);
        mOkTv = (TextView) findViewById(R.id.layout_login_form_view_tv_signin);
        mOkTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The whole string must match Patterns.EMAIL_ADDRESS; a value with no dot in the part after
     * the @ fails.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Dismisses the loading dialog created when the request was sent; the activity finishes only
     * after OK is pressed.
     */
    public void onEvent(ApiResponse event){
        if (!event.checkTAG(TAG)) return;
        progress.dismiss();
        Log.v(ForgotPasswordActivity.class.getSimpleName(), "Password Reset Success");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.forgot_password_success_title)
                .setMessage(R.string.forgot_password_success_message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    dialog.cancel();
                    finish();
                });
        builder.create().show();
    }

    /**
     * Any error for this tag is shown as "no account found"; the screen stays open so the address
     * can be corrected and sent again.
     */
    public void onEvent(ErrorEvent event){
        if (!event.checkTAG(TAG)) return;
        progress.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.forgot_password_no_account_found_title)
                .setMessage(R.string.forgot_password_no_account_found_message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    dialog.cancel();
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.layout_login_form_view_tv_signin) {
            String value = mEmailEt.getText().toString();
            // Empty text is caught before the pattern check so it gets its own message and the
            // field's error mark.
            if (!value.isEmpty()) {
                if (isEmailValid(value)) {
                    Log.v(ForgotPasswordActivity.class.getSimpleName(), "Valid Email, value = " + mEmailEt.getText().toString());
                    // A fresh loading dialog is made for each send, replacing the reference to any
                    // earlier one.
                    progress = ImageUtils.LoadingDialog(this);
                    progress.show();
                    Log.v(ForgotPasswordActivity.class.getSimpleName(), "Request Reset Pass, email = " + mEmailEt.getText().toString());
                    RestClient.getInstance(this).recoverPassword(TAG, value);
                } else {
                    Log.v(ForgotPasswordActivity.class.getSimpleName(), "Invalid Email, value = " + mEmailEt.getText().toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle(R.string.forgot_password_invalid_email_title)
                            .setMessage(R.string.forgot_password_invalid_email_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                                dialog.cancel();
                            });
                    builder.create().show();
                }
            } else {
                mEmailEt.markWithError();
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setTitle(R.string.forgot_password_empty_title)
                        .setMessage(R.string.forgot_password_empty_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                            dialog.cancel();
                        });
                builder.create().show();
            }
        } else if (v.getId() == R.id.back_button) {
            finish();
        }
    }
}
