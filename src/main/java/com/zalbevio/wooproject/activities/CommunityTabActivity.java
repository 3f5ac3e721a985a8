/*
 * Presents a fixed list of five community scopes, each with a title, subtitle and icon, and
 * returns the one tapped to the caller. onCreate binds the list view, sets up the toolbar and
 * fills the adapter. A tap puts the chosen item in the result intent and closes the screen.
 * Toolbar contents are driven by ActionBarData state bitmasks passed through setBarData, which
 * applies them on the UI thread.
 */
package com.zalbevio.wooproject.activities;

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
import com.zalbevio.wooproject.adapters.CommunityTabAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.CommunityTabItem;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabActivity extends SecuredActivity implements CommunityTabAdapter.CommunityTabListener {

    private static final String TAG = CommunityTabActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that and after unbind.
     */
    @BindView(R.id.activity_community_list)
    public ListView listView;


    private Drawable mActionBarBackgroundDrawable;
    private WooToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community);
        // Must follow setContentView so the bound view exists in the inflated layout.
        ButterKnife.bind(this);

        this.mToolbar = findViewById(R.id.activity_community_toolbar);
        this.mToolbar.setmTag(TAG);

        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            initActionbar();
        }

        List<CommunityTabItem> list = new ArrayList<>();
        // Items are numbered 0 to 4 in display order.
        list.add(new CommunityTabItem(0,getString(R.string.tab_community_community),getString(R.string.tab_community_community_subtitle), R.drawable.community_blue_96));
        list.add(new CommunityTabItem(1,getString(R.string.tab_community_following), getString(R.string.tab_community_following_subtitle), R.drawable.following_blue1x));
        list.add(new CommunityTabItem(2,getString(R.string.tab_community_continent),getString(R.string.tab_community_continent_subtitle),R.drawable.world_blue_96));
        list.add(new CommunityTabItem(3,getString(R.string.tab_community_country),getString(R.string.tab_community_country_subtitle), R.drawable.country_blue_96));
        list.add(new CommunityTabItem(4,getString(R.string.tab_community_spot),getString(R.string.tab_community_spot_subtitle),R.drawable.spot_blue_1x));

        setList(list);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, replacing the title set in
        // initActionbar with the community title.
        setActionBarTitle(getString(R.string.title_community_activity), 2);


    }

    /**
     * Accepts error events and does nothing with them.
     */
    public void onEvent(ErrorEvent errorEvent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back; any other item is reported as unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);

        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        // Below JELLY_BEAN_MR1 the callback is attached, so each invalidation of the drawable
        // re-applies it as the action bar background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }

        setActionBarTitle(getString(R.string.title_spots_activity), 66);
    }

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

    private void setList(List<CommunityTabItem> list) {
        listView.setAdapter(new CommunityTabAdapter(this, list, this));
    }

    @Override
    public void onItemClicked(CommunityTabItem item) {
        Intent intent = new Intent();
        // The caller reads the chosen item from the _community_item extra of the result.
        intent.putExtra("_community_item", item);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Can be called from any thread, because the toolbar changes are posted to the UI thread.
     */
    public void setBarData(final ActionBarData actionBarData){
        CommunityTabActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Starts from no icons, so at most one icon from the chain below is shown.
                mToolbar.hideAllIcons();

                final int state = actionBarData.getState();

                // TITLE takes precedence over SEARCH here, but the last branch below still shows
                // the search field whenever the SEARCH bit is set.
                if ((state & ActionBarData.TITLE) > 0){
                    mToolbar.showTitle();
                }else if ((state & ActionBarData.SEARCH) > 0){
                    mToolbar.showSearch();
                }

                // Icons are checked in a fixed priority order and only the first matching bit is
                // shown. For example, a state with both ICON_MENU2 and ICON_TRASH shows only
                // ICON_MENU2.
                if ((state & ActionBarData.ICON_MENU2)>0){
                    mToolbar.showIcon(ActionBarData.ICON_MENU2);
                }else if ((state & ActionBarData.ICON_PROFILE)>0){
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE);
                }else if ((state & ActionBarData.ICON_PERFECT)>0){
                    mToolbar.showIcon(ActionBarData.ICON_PERFECT);
                }else if ((state & ActionBarData.ICON_CLOSE)>0){
                    mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                }else if ((state & ActionBarData.ICON_PENCIL)>0){
                    mToolbar.showIcon(ActionBarData.ICON_PENCIL);
                }else if ((state & ActionBarData.ICON_MENU1)>0){
                    mToolbar.showIcon(ActionBarData.ICON_MENU1);
                }else if ((state & ActionBarData.ICON_TRASH)>0){
                    mToolbar.showIcon(ActionBarData.ICON_TRASH);
                }else if ((state & ActionBarData.ICON_LUPA)>0){
                    mToolbar.showIcon(ActionBarData.ICON_LUPA);
                }else if ((state & ActionBarData.ICON_PUSH)>0){
                    mToolbar.showIcon(ActionBarData.ICON_PUSH);
                }

                // With SEARCH set the title text is left as it was; otherwise the title is set and
                // shown even when the TITLE bit is absent.
                if ((state & ActionBarData.SEARCH)>0){
                    mToolbar.showSearch();
                }else {
                    String title = actionBarData.getTitle();
                    mToolbar.setTitleText(title);
                    mToolbar.showTitle();
                }
            }
        });
    }

    /**
     * Wraps a title and a state bitmask in ActionBarData for setBarData.
     */
    private void setActionBarTitle(String title, int state) {
        ActionBarData barData = new ActionBarData();
        barData.setTitle(title);
        barData.setState(state);
        setBarData(barData);
    }

}
