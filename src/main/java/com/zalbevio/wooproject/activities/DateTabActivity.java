/*
 * Offers a list of date ranges (today, yesterday, this and last month, this and last year, all
 * time) and returns the one the user taps to the calling activity. onCreate builds each range's
 * label from the current date, pairs it with start and end timestamp strings and fills the list
 * through DateTabAdapter. onItemClicked then sets an OK result holding the item and finishes.
 * Toolbar changes go through setActionBarTitle and setBarData, which wrap a title and a state mask
 * in ActionBarData and apply it on the UI thread.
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
import com.zalbevio.wooproject.adapters.DateTabAdapter;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.DateTabItem;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.views.WooToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTabActivity extends SecuredActivity implements DateTabAdapter.DateTabListener {

    private static final String TAG = DateTabActivity.class.getSimpleName();

    static {
        // Lets AppCompat load vector drawables referenced from other drawable resources; the
        // setting is static, so once this class loads it holds for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Filled by ButterKnife.bind in onCreate; setList reads it, so the list can only be filled
     * after binding.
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

        Calendar cal = Calendar.getInstance();
        // These formatters use the default locale, so month names follow the device language; "d"
        // gives the day without a leading zero, e.g. 5 rather than 05.
        SimpleDateFormat sdf = new SimpleDateFormat("d");
        String date_today = sdf.format(cal.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM");
        String month_today_name = sdf2.format(cal.getTime());
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy");
        String year_today = sdf3.format(cal.getTime());
        // Stepping back one day lets the yesterday label cross month and year boundaries: on the
        // first of January it yields day 31, the month December and the previous year.
        cal.add(Calendar.DATE, -1);
        String date_yesterday = sdf.format(cal.getTime());
        String month_yesterday_name = sdf2.format(cal.getTime());
        String year_yesterday = sdf3.format(cal.getTime());
        // Each shift is undone before the next, so every label is derived from today rather than
        // from the previous shift.
        cal.add(Calendar.DATE, 1);
        // When today is the 31st and last month is shorter, Calendar clamps to that month's last
        // day, so adding the month back lands a few days before today; only the year is read
        // afterwards, so year_last stays right.
        cal.add(Calendar.MONTH, -1);
        String month_last_name = sdf2.format(cal.getTime());
        String year_of_last_month = sdf3.format(cal.getTime());
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.YEAR, -1);
        String year_last = sdf3.format(cal.getTime());

        List<DateTabItem> items = new ArrayList();
        // Arguments are label, subtitle, start and end, all as strings; the end here is the
        // current time in seconds, milliseconds divided by 1000.
        items.add(new DateTabItem(month_today_name + " " + date_today + ", " + year_today, getString(R.string.tab_community_today), "" + UnitUtils.getTodayTimeStamp(), "" + Calendar.getInstance().getTimeInMillis() / 1000));
        // Closed ranges end one below the next period's start: yesterday ends at
        // getTodayTimeStamp() minus 1, so it does not overlap today.
        items.add(new DateTabItem(month_yesterday_name + " " + date_yesterday + ", " + year_yesterday, getString(R.string.tab_community_yesterday), "" + UnitUtils.getYesterdayTimeStamp(), "" + (UnitUtils.getTodayTimeStamp() - 1)));
        items.add(new DateTabItem(month_today_name + ", " + year_today, getString(R.string.tab_community_thismonth), "" + UnitUtils.getThisMonthTimeStamp(), "" + Calendar.getInstance().getTimeInMillis() / 1000));
        items.add(new DateTabItem(month_last_name + ", " + year_of_last_month, getString(R.string.tab_community_lastmonth), "" + UnitUtils.getLastMonthTimeStamp(), "" + (UnitUtils.getThisMonthTimeStamp() - 1)));
        items.add(new DateTabItem(year_today, getString(R.string.tab_community_thisyear), "" + UnitUtils.getThisYearTimeStamp(), "" + Calendar.getInstance().getTimeInMillis() / 1000));
        items.add(new DateTabItem(year_last, getString(R.string.tab_community_lastyear), "" + UnitUtils.getLastYearTimeStamp(), "" + (UnitUtils.getThisYearTimeStamp() - 1)));
        // All time has an empty start string, leaving the range open at its start; its end is the
        // current time in seconds.
        items.add(new DateTabItem(getString(R.string.tab_community_alltime), getString(R.string.tab_community_alltime_subtitle), "", "" + Calendar.getInstance().getTimeInMillis() / 1000));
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
        // gets the default cancelled result and no date range.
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
        // it to the action bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        setActionBarTitle(getString(R.string.title_spots_activity), 66);

    }

    private void setList(List<DateTabItem> items) {
        // A new adapter replaces any earlier one; this activity is passed as the DateTabListener,
        // which is how taps reach onItemClicked.
        listView.setAdapter(new DateTabAdapter(this, R.drawable.date_blue_96, items, this));
    }

    @Override
    public void onItemClicked(DateTabItem item) {
        Intent result = new Intent();
        // The chosen range travels back as an extra; the caller must read it under this same key.
        result.putExtra("_community_date", item);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * invalidateDrawable sets the drawable again as the action bar background so its new state
     * shows; the scheduling methods do nothing.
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

                // Only the first flag set in this order gets its icon: with both ICON_PROFILE and
                // ICON_TRASH set, only ICON_PROFILE shows.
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
