/*
 * Base for screens that require a signed-in user and react to app-wide EventBus events. Each
 * onResume sends the user to AuthenticationActivity and finishes this screen when no auth token is
 * stored. The activity stays registered on the default EventBus from onCreate to onDestroy, so its
 * onEvent methods, and those of subclasses, receive network-change and HTTP response events. Both
 * handlers show a single reusable, non-cancelable dialog, and onStart and onStop report the
 * visible period to TrackingManager.
 */
package com.zalbevio.wooproject.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.receivers.NetworkChangeReceiver;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

public class SecuredActivity extends BaseActivity {

    private AlertDialog internetDialog;
    private AlertDialog serviceDownDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Called before the static getter on the next line; the returned instance is not kept.
        PreferenceHelper.getInstance(this);
        if (PreferenceHelper.getAuthParamsNEW().getToken() == null) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            // CLEAR_TOP removes activities above an existing AuthenticationActivity in the task.
            // finish then drops this screen, so Back cannot return to it without a token.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the bus holds a reference to the activity between
        // the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingManager.with(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.with(this).activityStop(this);
    }

    public void onEvent(NetworkChangeReceiver event) {
        if (!event.isOnline(this)) {
            // The dialog is built once and reused, so repeated offline events show the same
            // instance instead of stacking new ones.
            if (internetDialog == null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.no_internet_connectioon)
                        .setCancelable(false)
                        .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });


                internetDialog = builder.create();
            }
            if (!internetDialog.isShowing())
                internetDialog.show();

        } else {
            // When the device is back online, the dialog is dismissed if it was ever built. The
            // instance is kept for later offline events.
            if (internetDialog != null)
                internetDialog.dismiss();
        }
    }

    public void onEvent(final Response r) {
        // Only HTTP 504 responses open the service-down dialog; this handler ignores every other
        // code.
        if (r.code() == 504) {
            if (serviceDownDialog == null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.service_down)
                        .setCancelable(false)
                        .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });

                // Creation and showing are posted to the UI thread because EventBus 2 delivers
                // onEvent on the posting thread, which may be a network thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside run because several 504 events can queue runnables
                        // before the first one creates the dialog. Only the first runnable creates
                        // it.
                        if (serviceDownDialog == null)
                            serviceDownDialog = builder.create();
                        if (!serviceDownDialog.isShowing())
                            serviceDownDialog.show();
                    }
                });

            } else if (!serviceDownDialog.isShowing())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        serviceDownDialog.show();
                    }
                });
        }
    }

}
