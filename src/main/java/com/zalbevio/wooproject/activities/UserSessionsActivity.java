/*
 * Shows one user's sessions as a list. onCreate sets up the toolbar, the RecyclerView and the
 * swipe listener, then requests the first page of that user's sessions for the current game type,
 * tagged with TAG. A reply comes back as an Activities object through onEvent, which skips results
 * carrying another tag and installs a fresh ActivityAdapter. The user id comes from the launching
 * intent's extras.
 */
package com.zalbevio.wooproject.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.ActivityAdapter;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.rest.WooPath;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooToolbar;

public class UserSessionsActivity extends SecuredActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = UserSessionsActivity.class.getSimpleName();

    private SwipeRefreshLayout mSwipeLayout;
    private WooToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sessions);
        mToolbar = (WooToolbar) findViewById(R.id.activity_user_session_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBarManager.setSolidActionBar(this, getSupportActionBar());
        }
        // Runs after setSupportActionBar so that getSupportActionBar() returns the toolbar's
        // action bar.
        initActionbar();
        initPresenters();
        // Views are set up before the request below, so mRecyclerView is already assigned when a
        // reply reaches onEvent.
        initViews();
        setListeners();
        // The launching intent must carry extras containing this key; getExtras() returns null
        // when an intent has no extras, and this line would then throw.
        mUserId = getIntent().getExtras().getString("prefsKeyUserId");
        // Asks for the page that starts at offset 0 with WooPath.SESSION_PAGE_SIZE items; passing
        // TAG lets onEvent recognise its own reply.
        RestClient.getInstance(this).getUserSessionsSOM(TAG, mUserId, PreferenceHelper.getCurrentGameType(), 0,
                WooPath.SESSION_PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initActionbar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
    }

    private void initViews() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_user_sessions_container_swipe);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_user_sessions_rv);
        // LinearLayoutManager lays the items out as a vertical list by default.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setListeners() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initPresenters() {

    }


    public void onEvent(Activities activities) {
        // Activities results can be tagged for other screens; only those matching this activity's
        // TAG are shown here.
        if (!activities.checkTAG(TAG)) {
            return;
        }
        Log.v(UserSessionsActivity.class.getSimpleName(), "onEvent activities");
        // Each matching event builds a new adapter and replaces the current one, so the list shows
        // only the latest result's items.
        ActivityAdapter activityAdapter = new ActivityAdapter(this, activities.getItems());
        mRecyclerView.setAdapter(activityAdapter);
    }

    @Override
    public void onRefresh() {

    }

}
