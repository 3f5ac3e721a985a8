/*
 * Shows the locally stored notifications in a vertical list and marks them read. onCreate binds
 * the views and sets up the toolbar. It then loads every notification from NotificationRepository,
 * hands the list to the adapter and marks all of them read locally. Each onResume also issues
 * RestClient's getNotificationsAllRead request tagged with TAG.
 */
package com.zalbevio.wooproject.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.NotificationsAdapter;
import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.dao.repository.NotificationRepository;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.List;

public class NotificationsActivity extends SecuredActivity implements SwipeRefreshLayout.OnRefreshListener {
    static {
        // Lets AppCompat inflate vector drawables that are referenced from resources. It runs once
        // in a static block, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Identifies this screen to the toolbar and to the REST request made in onResume.
     */
    public static final String TAG = NotificationsActivity.class.getSimpleName();
    @BindView(R.id.activity_notifications_rv)
    RecyclerView mNotificationsRv;
    private WooToolbar mToolbar;
    private NotificationsAdapter mAdapter;
    @BindView(R.id.activity_notifications_container_swipe)
    SwipeRefreshLayout mSwipeLayout;

    private List<NotificationDB> notificationDBList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Must run after setContentView so that the two @BindView fields can be found in the
        // inflated layout. mSwipeLayout and mNotificationsRv stay null until this call.
        ButterKnife.bind(this);

        mToolbar = findViewById(R.id.activity_notifications_toolbar);
        mToolbar.setmTag(TAG);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            initActionbar();
        }

        initViews();
        setListeners();
        // The list is read before markAllRead runs two lines below, so the query reflects the read
        // state from before this visit.
        notificationDBList = NotificationRepository.getAllNotifications(this);
        showNotificationsList();
        NotificationRepository.markAllRead(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        RestClient.getInstance(this).getNotificationsAllRead(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // A trigger distance of one million pixels means a pull gesture practically never reaches
        // the refresh threshold, so normal swipes do not start a refresh.
        mSwipeLayout.setDistanceToTriggerSync(1000000);
        mNotificationsRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotificationsAdapter(this);
        mNotificationsRv.setAdapter(new NotificationsAdapter(this));
    }

    private void setListeners() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    /**
     * Fills mAdapter with the list loaded in onCreate and attaches it to the RecyclerView, taking
     * the adapter slot set in initViews.
     */
    private void showNotificationsList() {
        mAdapter.setList(notificationDBList);
        mAdapter.notifyDataSetChanged();
        mNotificationsRv.setAdapter(mAdapter);
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
        mToolbar.hideAllIcons();
        mToolbar.showTitle();
        mToolbar.setTitleText(R.string.notifications_title);
        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        // The toolbar's navigation icon simply finishes this screen rather than navigating to a
        // parent activity.
        mToolbar.setNavigationOnClickListener(view -> finish());
    }

    // =============================================================================================
    // Swipe Refresh

    @Override
    public void onRefresh() {

    }
}
