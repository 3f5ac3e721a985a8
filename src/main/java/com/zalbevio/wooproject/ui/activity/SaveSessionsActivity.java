/*
 * Hosts two screens for a session in content_frame: a preview fragment and a save fragment,
 * neither put on the back stack. WooBus events switch between them, and ActionBarData events on
 * greenrobot EventBus choose the toolbar icon. The session given to the save screen is kept in a
 * field and written to the saved state, so a recreated activity reopens the save screen with the
 * same session; otherwise it starts at the preview. The home button first offers the back press to
 * the current fragment.
 */
package com.zalbevio.wooproject.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.ui.fragment.savesessions.SaveSessionFragment;
import com.zalbevio.wooproject.ui.fragment.savesessions.SessionPreviewFragment;
import com.zalbevio.wooproject.ui.fragment.savesessions.events.ShowPreviewSessionFragmentEvent;
import com.zalbevio.wooproject.ui.fragment.savesessions.events.ShowSaveSessionFragmentEvent;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class SaveSessionsActivity extends BaseActivity
{
    /**
     * Bundle keys: one for the serialized session, one for the flag telling whether the save
     * screen was showing.
     */
    private static final String BUNDLE_SHOW_SAVE_SESSION = "show.save.session";
    private static final String BUNDLE_SHOW_SAVE_SESSION_FRAGMENT = "show.save.session.fragment";

    private CompositeDisposable compositeDisposable;
    /**
     * The last session passed to showSaveSessionFragment; it is written to the Bundle only while
     * SaveSessionFragment is current.
     */
    private Session_adapter sessionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        compositeDisposable = new CompositeDisposable();

        setContentView(R.layout.activity_save_sessions_activity);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        WooToolbar wooToolbar = (WooToolbar)toolbar;
        wooToolbar.setTitleText(R.string.mywoo_publishsession);
        wooToolbar.showTitle();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        registerForEvents();

        // restore the state of opened fragment when activity recreated by Android.
        if(savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_SHOW_SAVE_SESSION_FRAGMENT))
        {
            // A missing flag reads as false, so only state saved while the save screen was current
            // reaches here; the cast expects a Session_adapter under the key.
            sessionAdapter = (Session_adapter)savedInstanceState.getSerializable(BUNDLE_SHOW_SAVE_SESSION);
            showSaveSessionFragment(sessionAdapter);
        }
        else
        {
            // In other cases start from scratch by showing the session preview fragment.
            showSessionsPreviewFragment();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // dispose ends both WooBus subscriptions and makes the container refuse later additions.
        compositeDisposable.dispose();

        // Pairs with the register call in registerForEvents; until unregistered the bus keeps a
        // reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        Fragment currentFragment = getCurrentFragment();
        // Only the save screen needs restoring; for the preview nothing is written and onCreate
        // falls back to it.
        if(currentFragment instanceof SaveSessionFragment)
        {
            outState.putBoolean(BUNDLE_SHOW_SAVE_SESSION_FRAGMENT, true);
            outState.putSerializable(BUNDLE_SHOW_SAVE_SESSION, sessionAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // let the current fragment consume the event of BACK press. If no one consumed the event,
                // then finish this activity to return to previous activity.
                if(!((BaseFragment)getCurrentFragment()).onBackPressed())
                {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks the toolbar up again on each call; the cast expects R.id.toolbar to be a WooToolbar,
     * as in onCreate.
     */
    private void setActivityTitle(int stringId)
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        WooToolbar wooToolbar = (WooToolbar)toolbar;
        wooToolbar.setTitleText(stringId);
        wooToolbar.showTitle();
    }

    /**
     * EventBus delivers each posted ActionBarData here through the onEvent method name. All icons
     * are hidden first, so a state of 0 leaves none; a state with only ICON_TRASH set shows the
     * trash icon.
     */
    public void onEvent(ActionBarData Event)
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        WooToolbar wooToolbar = (WooToolbar)toolbar;
        wooToolbar.hideAllIcons();

        int value = Event.getState();

        // The icon shown is the flag tested. When both are set, only ICON_PERFECT is shown.
        if((value & ActionBarData.ICON_PERFECT) > 0)
        {
            wooToolbar.showIcon(ActionBarData.ICON_PERFECT);
        }
        else if((value & ActionBarData.ICON_TRASH) > 0)
        {
            wooToolbar.showIcon(ActionBarData.ICON_TRASH);
        }
    }

    private void showSessionsPreviewFragment()
    {
        // A new preview fragment each time, shown with replaceInstance true, so the fragment now
        // in content_frame is removed.
        Fragment fragment = new SessionPreviewFragment();
        showFragment(fragment, false);

        setActivityTitle(R.string.mywoo_publishsession);
    }

    private void showSaveSessionFragment(Session_adapter session)
    {
        // The field is set before the fragment is shown, so onSaveInstanceState can store this
        // session.
        sessionAdapter = session;

        Fragment fragment = new SaveSessionFragment();
        Bundle args = new Bundle();
        args.putSerializable("session", session);
        fragment.setArguments(args);
        showFragment(fragment, false);

        setActivityTitle(R.string.mywoo_savesession);
    }

    private void registerForEvents()
    {
        EventBus.getDefault().register(this);

        // When a save session event is posted, show the save session fragment for the given session.
        WooBus.getInstance().subscribeToWooEvent(ShowSaveSessionFragmentEvent.class)
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> showSaveSessionFragment(event.getSessionAdapter()));

        // When a preview event is posted, show the preview fragment and optionally open the session.
        WooBus.getInstance().subscribeToWooEvent(ShowPreviewSessionFragmentEvent.class)
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> {
                    // The preview replaces the current screen before SessionActivity starts, so it
                    // is in place when the user comes back.
                    showSessionsPreviewFragment();

                    if(event.isShowSessionActivity())
                    {
                        Intent i = new Intent(
                                SaveSessionsActivity.this,
                                SessionActivity.class
                        );
                        i.putExtra("id_session", event.getSessionId());
                        i.putExtra("ForbidProfile", true);
                        startActivity(i);
                    }
                });
    }
}
