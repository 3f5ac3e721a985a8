/*
 * Shows a fixed list of continent choices plus an all-continents entry, and returns the one the
 * user taps to the calling activity. onCreate inflates the layout, binds the list view, sets the
 * toolbar up as the action bar and fills the list through ContinentTabAdapter. A tap arrives in
 * onItemClicked, which sets an OK result carrying the item and finishes. Every toolbar change goes
 * through setActionBarTitle, which wraps a title and a state mask in ActionBarData and hands it to
 * setBarData, which applies it on the UI thread.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.ContinentTabAdapter;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ContinentTabItem;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.ArrayList;
import java.util.List;

public class ContinentTabActivity extends SecuredActivity implements ContinentTabAdapter.ContinentTabListener {

    private static final String TAG = ContinentTabActivity.class.getSimpleName();

    static {
        // Lets AppCompat load vector drawables referenced from other drawable resources; the
        // setting is static, so once this class loads it holds for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Filled by ButterKnife.bind in onCreate from the view with this id; setList reads it, so the
     * list can only be filled after binding.
     */
    @BindView(R.id.activity_community_list)
    public ListView listView;
    private Drawable mActionBarBackgroundDrawable;
    private WooToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        ButterKnife.bind(this);

        // The toolbar becomes the support action bar first, because initActionbar works entirely
        // through getSupportActionBar().
        mToolbar = (WooToolbar) findViewById(R.id.activity_community_toolbar);
        mToolbar.setmTag(TAG);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            initActionbar();
        }

        // Each item carries a localized title and subtitle, a fixed key string and an icon
        // resource; the last entry, keyed "all", stands for every continent rather than one.
        List<ContinentTabItem> items = new ArrayList();
        items.add(new ContinentTabItem(getString(R.string.tab_community_africa), getString(R.string.tab_community_africa_subtitle), "Africa", R.drawable.filter_continent_africa));
        items.add(new ContinentTabItem(getString(R.string.tab_community_asia), getString(R.string.tab_community_asia_subtitle), "Asia", R.drawable.filter_continent_asia));
        items.add(new ContinentTabItem(getString(R.string.tab_community_europe), getString(R.string.tab_community_europe_subtitle), "Europe", R.drawable.filter_continent_europe));
        items.add(new ContinentTabItem(getString(R.string.tab_community_northamerica), getString(R.string.tab_community_northamerica_subtitle), "North America", R.drawable.filter_continent_northamerica));
        items.add(new ContinentTabItem(getString(R.string.tab_community_southamerica), getString(R.string.tab_community_southamerica_subtitle), "South America", R.drawable.filter_continent_southamerica));
        items.add(new ContinentTabItem(getString(R.string.tab_community_oceania), getString(R.string.tab_community_oceania_subtitle), "Oceania", R.drawable.filter_continent_oceania));
        items.add(new ContinentTabItem(getString(R.string.tab_community_all), getString(R.string.tab_community_all_subtitle), "all", R.drawable.filter_continent_world));
        setList(items);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to the foreground, so this community
        // title replaces the one initActionbar set.
        setActionBarTitle(getString(R.string.title_community_activity), 2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up/home acts like back: the activity closes without calling setResult, so the caller
        // gets the default cancelled result and no continent.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
        // Keeps the drawable ActionBarManager returns so the callback below can be attached to it.
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        // Only below API 17 is the drawable given mDrawableCallback, so its invalidations reapply
        // it to the action bar; on newer versions no callback is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        // The state value is read bit by bit in setBarData.
        setActionBarTitle(getString(R.string.title_spots_activity), 66);

    }

    private void setList(List<ContinentTabItem> items) {
        // A new adapter replaces any earlier one; this activity is passed as the
        // ContinentTabListener, which is how taps reach onItemClicked.
        listView.setAdapter(new ContinentTabAdapter(this, R.drawable.world_blue_96, items, this));
    }

    @Override
    public void onItemClicked(ContinentTabItem item) {
        Intent result = new Intent();
        // The chosen item travels back as an extra; the caller must read it under this same key.
        result.putExtra("_community_continent", item);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * invalidateDrawable sets the drawable again as the action bar background so its new state
     * shows; the scheduling methods do nothing, so this callback drives no animation frames.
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

    /**
     * Wraps the work in runOnUiThread so it can be called from any thread; on the UI thread it
     * runs at once, elsewhere it is posted.
     */
    public void setBarData(final ActionBarData actionbardata) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Clearing every icon first means at most one icon is visible after each call.
                mToolbar.hideAllIcons();
                // state is a bit mask of title, search and icon flags
                int state = actionbardata.getState();

                if ((state & ActionBarData.TITLE) > 0) {
                    mToolbar.showTitle();
                } else if ((state & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                }

                // Only the first flag set in this order gets its icon: with both ICON_MENU2 and
                // ICON_CLOSE set, only ICON_MENU2 shows.
                if ((state & ActionBarData.ICON_MENU2) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU2);
                } else if ((state & ActionBarData.ICON_PROFILE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE);
                } else if ((state & ActionBarData.ICON_PERFECT) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PERFECT);
                } else if ((state & ActionBarData.ICON_CLOSE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                } else if ((state & ActionBarData.ICON_PENCIL) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PENCIL);
                } else if ((state & ActionBarData.ICON_MENU1) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU1);
                } else if ((state & ActionBarData.ICON_TRASH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_TRASH);
                } else if ((state & ActionBarData.ICON_LUPA) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_LUPA);
                } else if ((state & ActionBarData.ICON_PUSH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PUSH);
                }

                // This step decides the final mode: with SEARCH set the search view shows,
                // otherwise the title text is set and shown even when the TITLE bit is clear.
                if ((state & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                } else {
                    String title = actionbardata.getTitle();
                    mToolbar.setTitleText(title);
                    mToolbar.showTitle();
                }
            }
        });

    }

    /**
     * All toolbar updates in this activity pass through here; the state is handed on unchanged.
     */
    private void setActionBarTitle(String title, int state) {
        ActionBarData data = new ActionBarData();
        data.setTitle(title);
        data.setState(state);
        setBarData(data);
    }
}
