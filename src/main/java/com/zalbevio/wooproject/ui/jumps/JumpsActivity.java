/*
 * Screen that hosts the jump list for one session. onCreate inflates the layout, installs the
 * custom toolbar as the action bar, and makes its navigation button close the screen. It then
 * forwards the session id from the launching intent into a new JumpsFragment's arguments and shows
 * that fragment.
 */
package com.zalbevio.wooproject.ui.jumps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.views.WooToolbar;

public class JumpsActivity extends BaseActivity {

    /**
     * Extra key callers must use when starting this activity; a missing extra yields a null id
     * that is passed to the fragment unchanged.
     */
    public static String INTENT_SESSION_ID = "session.id";

    private WooToolbar wooToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalbevio.wooproject.R.layout.activity_jumps);

        wooToolbar = findViewById(com.zalbevio.wooproject.R.id.toolbar);

        // Must run before the getSupportActionBar calls below, which otherwise would not return
        // this toolbar's action bar.
        setSupportActionBar(wooToolbar);

        wooToolbar.setNavigationOnClickListener(v -> finish());
        wooToolbar.setTitleText(com.zalbevio.wooproject.R.string.jumps_title);
        wooToolbar.showTitle();

        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        String sessionId = intent.getStringExtra(INTENT_SESSION_ID);

        // The id is copied into the fragment's arguments under the fragment's own key, because
        // JumpsFragment reads it from there rather than from the intent.
        JumpsFragment fragment = new JumpsFragment();
        Bundle args = new Bundle();
        args.putString(JumpsFragment.ARG_SESSION_ID, sessionId);
        fragment.setArguments(args);

        showFragment(fragment, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
