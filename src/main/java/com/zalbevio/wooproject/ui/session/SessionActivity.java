/*
 * Hosts a single SessionFragment under a toolbar and hands it the session id and profile flag
 * taken from the starting Intent. The activity finishes when the toolbar navigation button is
 * tapped or when a CloseSessionEvent arrives on the WooBus. It also listens on the default
 * EventBus for ActionBarData to adjust the toolbar. The EventBus registration and the bus
 * subscription made in onCreate are both released in onDestroy.
 */
package com.zalbevio.wooproject.ui.session;

import android.content.Intent;
import android.os.Bundle;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.ui.session.messages.CloseSessionEvent;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class SessionActivity extends BaseActivity {
    /**
     * Extra keys for callers; onCreate copies their values into the fragment's own bundle keys,
     * and a missing forbid flag counts as false.
     */
    public static final String INTENT_SESSION_ID = "id_session";
    public static final String INTENT_FORBID_PROFILE = "ForbidProfile";

    private WooToolbar wooToolbar;


    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_session);

        EventBus.getDefault().register(this);
        compositeDisposable = new CompositeDisposable();

        wooToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(wooToolbar);
        wooToolbar.hideTitle();
        wooToolbar.setNavigationOnClickListener(v -> finish());

        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();

        Bundle args = new Bundle();
        // A missing session id extra is passed on to the fragment as null.
        args.putString(SessionFragment.BUNDLE_SESSION_ID, intent.getStringExtra(INTENT_SESSION_ID));
        args.putBoolean(SessionFragment.BUNDLE_FORBID_PROFILE, intent.getBooleanExtra(INTENT_FORBID_PROFILE, false));

        SessionFragment sessionFragment = new SessionFragment();
        sessionFragment.setArguments(args);

        WooBus.getInstance()
            .subscribeToWooEvent(CloseSessionEvent.class)
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(closeSessionEvent -> finish());

        showFragment(sessionFragment, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Clearing the composite disposes the CloseSessionEvent subscription, so later events no
        // longer reach this activity.
        compositeDisposable.clear();
    }

    /**
     * Called by the default EventBus for each posted ActionBarData while this activity is
     * registered, that is between onCreate and onDestroy.
     */
    public void onEvent(ActionBarData data) {
        wooToolbar.hideAllIcons();
        // All icons are hidden first. HIDE_TITLE then hides the title and CENTER_WOO_IMAGE centres
        // the Woo image. Other flags have no effect here.
        if ((data.getState() & ActionBarData.HIDE_TITLE) > 0) {
            wooToolbar.hideTitle();
        }
        if ((data.getState() & ActionBarData.CENTER_WOO_IMAGE) > 0) {
            wooToolbar.centerWooImage(this);
        }
    }

}
