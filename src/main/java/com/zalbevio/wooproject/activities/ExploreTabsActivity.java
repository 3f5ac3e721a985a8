/*
 * Hosts a leaderboard screen for one spot: onCreate reads the Spot passed in the intent, makes the
 * custom toolbar the action bar, then places a LeaderboardFragment into the explore_fragment
 * container. The toolbar is then driven by ActionBarData events, which are accepted only when they
 * carry this class's TAG, the same tag given to the toolbar and to the fragment. A deep link whose
 * host is "hashtag" seeds the toolbar's hashtag text. Activity results and onResume are forwarded
 * to the leaderboard fragment once it exists.
 */
package com.zalbevio.wooproject.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.LeaderboardFragment;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.ui.activities.fragments.ActivitiesFragment;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.WooToolbar;

public class ExploreTabsActivity extends SecuredActivity {
    /**
     * Computed once when the class loads, so every instance in the same process shares one tag and
     * a new process gets a different one; onEvent ignores events tagged for any other screen.
     */
    public static final String TAG = "EXPLORETAB" + System.currentTimeMillis();
    static {
        // Runs once per class load, before onCreate inflates any layout, so AppCompat can resolve
        // vector drawables referenced from resources on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private WooToolbar mToolbar;

    private Drawable mActionBarBackgroundDrawable;

    private ActivitiesFragment activitiesFragment = null;
    private LeaderboardFragment leaderboardFragment = null;
    private Spot mSpot;

    /**
     * Installed only below API 17: each invalidation of the action bar background, such as an
     * alpha change, is applied by setting the drawable as the background again; animation
     * scheduling is ignored.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, " ON CREATEEEEEE intent data " + this.getIntent().getData());

        setContentView(R.layout.activity_explore_tabs);

        // Null when the intent has no "_spot" extra; the spot is handed to the leaderboard
        // fragment and its id is read by loadActivities.
        mSpot = (Spot) getIntent().getSerializableExtra("_spot");

        mToolbar = (WooToolbar) findViewById(R.id.activity_explore_tab_toolbar);
        mToolbar.setmTag(TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        initActionbar();


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must come after setContentView, because the transaction targets the explore_fragment
        // container from that layout.
        loadLeaderboard();


    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);

        // The returned drawable is kept so the callback can watch it; 255 is the opaque end of the
        // 0–255 alpha range.
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }

        mToolbar.showTitle();
        mToolbar.setmTag(TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }


        // A URI with host "hashtag" and a path ending in /summer passes "summer" to the toolbar;
        // any other host, or no data, leaves the toolbar text alone.
        Uri data = this.getIntent().getData();
        if (data != null){
            if (data.getHost().equals("hashtag")){
                Log.d(TAG, " ON CREATEEEEEE intent data HASHTAG: " + data.getLastPathSegment());
                WooToolbar.setTextHashtag(data.getLastPathSegment(), "INTENT");
            }
        }

    }

    /**
     * The state is a bit mask tested by several else-if chains, each showing at most one element
     * with the first set flag winning, so a state with both ICON_MENU2 and ICON_PROFILE shows only
     * the menu icon.
     */
    public void onEvent(final ActionBarData actionBarData) {
        Log.d(TAG, " ActionBarData: " + actionBarData.getState());
        if (!actionBarData.checkTAG(TAG)) return;
        // Toolbar changes are posted to the main thread, since the event may be delivered on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clears the previous state's icons so only flags set in this state stay visible.
                mToolbar.hideAllIcons();

                final int state = actionBarData.getState();
                if ((state & ActionBarData.TITLE) > 0) {
                    mToolbar.showTitle();
                } else if ((state & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                }
                if ((state & ActionBarData.ICON_MENU2) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU2);
                } else if ((state & ActionBarData.ICON_PROFILE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE);
                }else if ((state & ActionBarData.ICON_PROFILE2) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE2);
                }else if ((state & ActionBarData.ICON_PERFECT) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PERFECT);
                }else if ((state & ActionBarData.ICON_CLOSE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                }

                // Second icon group, independent of the first chain, so one icon from each group
                // can be visible together.
                if ((state & ActionBarData.ICON_GENDER_SELECTOR) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_GENDER_SELECTOR);
                } else if ((state & ActionBarData.ICON_PENCIL) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PENCIL);
                } else if ((state & ActionBarData.ICON_MENU1) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU1);
                } else if ((state & ActionBarData.ICON_TRASH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_TRASH);
                } else if ((state & ActionBarData.ICON_LUPA) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_LUPA);
                } else if ((state & ActionBarData.ICON_TUTORIAL) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_TUTORIAL);
                } else if ((state & ActionBarData.ICON_HASHTAG) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_HASHTAG);
                } else if ((state & ActionBarData.ICON_PUSH) > 0) {
                    Log.v(TAG, "REFRESH NOTIFICATION BADGE");
                    mToolbar.showNotificationIcon(0x20, actionBarData.getDrawable());
                }
                // Decides the text area last: SEARCH takes priority over HASHTAG, and with neither
                // flag the leaderboard title is set and shown, whatever the first chain did.
                if ((state & ActionBarData.SEARCH) > 0) {
                    Log.d(TAG, " SEARCH: ");
                    mToolbar.showSearch(getString(R.string.title_activity_find_friends));
                } else if ( (state & ActionBarData.HASHTAG) > 0 ){
                    Log.d(TAG, " showSearchHashtag: ");
                    Log.d(TAG, "EP : SEARCH HASHTAG");
                    mToolbar.showSearchHashtag(getString(R.string.title_activity_search_hashtag));
                }else {
                    Log.d(TAG, " showTitle: ");
                    mToolbar.setTitleText(getString(R.string.title_activity_leaderboard));
                    mToolbar.showTitle();

                }
            }
        });
    }

    /**
     * Requires mSpot to be non-null, because its id is copied into the fragment when it is first
     * created; later calls reuse that fragment and only repeat the replace.
     */
    private void loadActivities() {

        if (activitiesFragment == null) {
            activitiesFragment = new ActivitiesFragment();
            activitiesFragment.spotId = mSpot.getId().getIdValue();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.explore_fragment, activitiesFragment)
                .commit();

    }

    /**
     * The fragment is created once per activity instance and its tag and spot are set only then;
     * each call replaces whatever fragment occupies explore_fragment.
     */
    private void loadLeaderboard() {
        if (leaderboardFragment == null) {
            leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setActivityTag(TAG);
            leaderboardFragment.setSpot(mSpot);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.explore_fragment, leaderboardFragment)
                .commit();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Forwards the resume to the fragment after the activity has resumed, only once the
        // fragment has been created.
        if (leaderboardFragment!=null) leaderboardFragment.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a request code of 0x10005 (65541) is passed on as 5; results arriving before
        // the fragment exists are only logged.
        Log.d(TAG, ">xxxxxxx>>> onActivityResult leaderboardFragment  <<<xxxxxxxxx : " + resultCode + " " +requestCode +" "+ data +" " + (requestCode & 0xffff));
        // the lower 16 bits carry the fragment's own request code
        if (leaderboardFragment!=null) leaderboardFragment.onActivityResult(requestCode & 0xffff,resultCode,data);
    }
}
