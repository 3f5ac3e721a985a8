/*
 * Shows a splash screen and then starts either the main screen or the authentication screen.
 * launchCorrectActivity is called after each event that changes the state: the profile result, an
 * error, the end of the delay and push registration. It does nothing until both delay and
 * isRegisterInPush are set. With a saved token it waits for the profile to load and then starts
 * MainActivity, and without one it starts AuthenticationActivity. Whichever call comes last after
 * the gates open makes the decision.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

public class SplashActivity extends Activity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Minimum time in milliseconds the splash stays up before any navigation.
     */
    private static final int TIME_DELAY = 800;

    private boolean delay;
    /**
     * Set when a saved token exists and cleared when the profile request fails, so it chooses
     * between the main and authentication paths.
     */
    private boolean isUserActive;
    private boolean isLogin;
    private boolean isRegisterInPush;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_splash);
        doStuff();
    }

    private void doStuff() {
        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
        // A stored token alone counts as signed in, and a failing profile request turns it back
        // off.
        if (authParams != null && authParams.getToken() != null) {
            isUserActive = true;
            RestClient.getInstance(this).getUserProfile(TAG, PreferenceHelper.getCurrentGameType());
        } else { // Go to Access screen
            // This call returns without navigating because delay is not yet set; startWithDelay
            // makes the real launch.
            launchCorrectActivity();
        }
        // The delay is posted in both branches, so even a fast profile response waits out the 800
        // ms.
        handler.postDelayed(startWithDelay, TIME_DELAY);
        registerInPushPlatform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps it from starting a screen after this activity is
        // destroyed.
        handler.removeCallbacks(startWithDelay);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
    }

    private Runnable startWithDelay = new Runnable() {
        @Override
        public void run() {
            delay = true;
            launchCorrectActivity();
        }
    };

    /**
     * Unlike the error handler, this does not check the tag, so any User event posted while the
     * splash is registered is handled here.
     */
    public void onEvent(User response) {
        // A User with an id stores that id and marks the login complete; any other response is
        // treated as signed out.
        if (response != null && response.getId() != null) {
            PreferenceHelper.setUserId(response.getId().getIdValue());
            isLogin = true;
            launchCorrectActivity();
        } else {
            isUserActive = false;
            launchCorrectActivity();
        }
    }

    public void onEvent(ErrorEvent event) {
        if (!event.checkTAG(TAG))
            return;
        isUserActive = false;
        launchCorrectActivity();
    }

    private void launchCorrectActivity() {
        // If the profile arrives before the delay ends, isLogin is already set and startWithDelay
        // later starts MainActivity.
        if (delay && isRegisterInPush) {
            // An active user whose profile has not arrived yet leads to no action; the later
            // onEvent call finishes the navigation.
            if (isUserActive) {
                if (isLogin) {
                    launchMainActivity();
                    finish();
                }
            } else {
                launchAccessActivity();
                finish();
            }
        }
    }

    private void launchMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void launchAccessActivity() {
        Intent accessActivity = new Intent(this, AuthenticationActivity.class);
        accessActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(accessActivity);

        // Runs a fade between the splash and the authentication screen in place of the default
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void registerInPushPlatform() {
        // The flag is set right away, so in practice only the delay and the profile result gate
        // navigation.
        isRegisterInPush = true;
        launchCorrectActivity();
    }
}
