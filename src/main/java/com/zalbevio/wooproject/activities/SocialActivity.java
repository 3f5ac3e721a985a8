/*
 * Shows a paged list of users matching a search string passed in the launching intent, and opens a
 * user's profile when a row is tapped. onCreate asks RestClient for the first page of PAGE_SIZE
 * results, and the answers come back through the onEvent methods, which drop any event whose tag
 * is not this activity's TAG. onEvent(Users) appends each page to userList and moves offset past
 * it. onScroll asks for the next page once the last row is visible, with preLast keeping one
 * request per list length. An error resets preLast so that scrolling to the end again retries, and
 * it tells the user in a dialog.
 */
package com.zalbevio.wooproject.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.FollowAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.models.Users;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.FollowItemView;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.ArrayList;
import java.util.List;

public class SocialActivity extends SecuredActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = SocialActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Owns the rows shown by the list, and is refilled from userList after every page arrives.
     */
    private FollowAdapter mAdapter;
    private final int PAGE_SIZE = 10;
    /**
     * Index of the next result to request; it is 0 only until the first page arrives.
     */
    private int offset;
    /**
     * List length at which the last page request was sent, so repeated scroll callbacks at the
     * same end do not send it again.
     */
    private int preLast;
    private ProgressDialog progress;
    private String searchText;

    /**
     * Every page received so far, in arrival order; it is only ever appended to.
     */
    private List<UserSearch> userList = new ArrayList<>();

    private ListView lv;

    private SwipeRefreshLayout mSwipeLayout;

    private WooToolbar mToolbar;
    private Drawable mActionBarBackgroundDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_social);

        progress = ImageUtils.LoadingDialog(this);

        mToolbar = (WooToolbar) findViewById(R.id.social_toolbar);
        mToolbar.setmTag(TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        initActionbar();

        initViews();

        offset = 0;
        // Assumes the intent carries extras; if the extras are missing this call fails before any
        // request is sent.
        searchText = getIntent().getExtras().getString("id_social_search");

        RestClient.getInstance(this).socialSearch(TAG, searchText, offset, PAGE_SIZE);

        // The spinner and the dialog stay up until onEvent(Users) or onEvent(ErrorEvent) clears
        // them.
        mSwipeLayout.setRefreshing(true);
        progress.show();
    }

    private void initViews() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_social_container_swipe);
        // The pull distance is so large that the gesture is in practice never reached, so the
        // swipe layout serves only as a loading spinner driven by code.
        mSwipeLayout.setDistanceToTriggerSync(1000000);

        lv = (ListView) findViewById(R.id.activity_social_list);
        mAdapter = new FollowAdapter(this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(this);
    }

    /**
     * Handles one page of results for this activity's search.
     */
    public void onEvent(Users users) {
        if (!users.checkTAG(TAG))
            return;

        // Only the first request opened the blocking dialog, so only the first page closes it.
        if (offset == 0) {
            progress.dismiss();
        }
        Log.v(SocialActivity.class.getSimpleName(), "Got Users list");

        mSwipeLayout.setRefreshing(false);
        userList.addAll(users.getItems());

        Log.v(SocialActivity.class.getSimpleName(), "UserList = " + userList);

        // The next request starts right after this page, e.g. offset 0 with 10 items gives 10, and
        // offset 10 with 4 items gives 14.
        offset = users.getOffset() + users.getSize();
        // Hands over the whole accumulated list, not just the new page.
        mAdapter.setUserList(userList, true);

    }


    public void onEvent(ApiResponse apiResponse) {
        if (!apiResponse.checkTAG(TAG))
            return;
            FollowItemView.hideProgress();
    }

    public void onEvent(ErrorEvent event) {
        if (!event.checkTAG(TAG))
            return;
        Log.v(FollowActivity.class.getSimpleName(), "Error event = " + event.toString());

        FollowItemView.hideProgress();
        progress.cancel();
        mSwipeLayout.setRefreshing(false);
        // Clearing preLast lets the next scroll to the bottom resend the failed page request at
        // the same offset.
        preLast = 0;
        showInfoDialog(getString(R.string.internet_popup_downloaderror), getString(R.string.internet_popup_errordownloadingdata));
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
        mToolbar.setTitleText(R.string.title_social);
        // Alpha 255 makes the action bar background fully opaque.
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        // Below API 17 the drawable's invalidations are routed to mDrawableCallback, which sets it
        // on the action bar again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the adapter, so the row's UserSearch supplies the id passed to
        // UserActivity.
        UserSearch user = (UserSearch) mAdapter.getItem(i);

        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("id_user", user.getId().getIdValue());

        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        final int lastItem = firstVisibleItem + visibleItemCount;
        // With 5 rows from row 5 in a list of 10, lastItem is 10 and equals the total, so one
        // request goes out and preLast becomes 10; later callbacks with the same values are
        // skipped until new rows make the list longer.
        if (lastItem == totalItemCount && preLast != lastItem) {
            //to avoid multiple calls for last item
            Log.d("Last", "Last");
            RestClient.getInstance(this).socialSearch(TAG, searchText, offset, PAGE_SIZE);
            mSwipeLayout.setRefreshing(true);
            preLast = lastItem;
        }
    }

    /**
     * Shows a dialog that can only be closed with its OK button, because back presses and outside
     * taps are disabled.
     */
    void showInfoDialog(String header, String body) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(header)
                .setMessage(body)
                .setNeutralButton(R.string.mywoo_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Reapplies the invalidated drawable as the action bar background; scheduled animation frames
     * are ignored.
     */
    private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };
}
