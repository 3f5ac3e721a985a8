/*
 * Tab bar with six icon tabs for leaderboard metrics that announces the chosen metric on the
 * EventBus. The four static arrays are parallel and indexed by tab position. Selecting a tab
 * rebuilds every tab so only the chosen one gets a blue icon, then posts a
 * LeaderboardPresenter.Message with that position's code.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.presenters.LeaderboardPresenter;

import de.greenrobot.event.EventBus;

public class HeightAirtimeSelectorView extends RelativeLayout {

    /**
     * Only this array's length is read here; it sets the tab count, so the icon and message arrays
     * need at least as many entries.
     */
    private static final int[] resTexts = new int[]{R.string.button_height, R.string.button_airtime, R.string.button_gforce,
            R.string.button_totalheight, R.string.button_totalairtime, R.string.button_totaljumps};

    private static final int[] resIcons = new int[]{R.drawable.height_grey_96, R.drawable.airtime_grey_96, R.drawable.landing_gforce_grey_96,
            R.drawable.total_height_grey_96, R.drawable.total_airtime_grey_96, R.drawable.number_jumps_grey_96};

    private static final int[] resIconsBlue = new int[]{R.drawable.height_blue_96, R.drawable.airtime_blue_96, R.drawable.landing_gforce_blue_96,
            R.drawable.total_height_blue_96, R.drawable.total_airtime_blue_96, R.drawable.number_jumps_blue_96};

    // Leaderboard message codes, one per tab
    private static final int[] messages = new int[]{LeaderboardPresenter.Message.ACTION_SELECTED_HEIGHT, LeaderboardPresenter.Message.ACTION_SELECTED_AIRTIME, LeaderboardPresenter.Message.ACTION_SELECTED_GFORCE,
            LeaderboardPresenter.Message.ACTION_SELECTED_TOTALHEIGHT, LeaderboardPresenter.Message.ACTION_SELECTED_TOTALAIRTIME, LeaderboardPresenter.Message.ACTION_SELECTED_TOTALJUMPS};

    /**
     * Kept in a field so onTabSelected can reattach this same listener after rebuilding the tabs.
     */
    private TabLayout.OnTabSelectedListener tablistener = null;

    public HeightAirtimeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HeightAirtimeSelectorView(Context context) {
        this(context, null);
    }

    public HeightAirtimeSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {

        View.inflate(getContext(), R.layout.height_airtime_tab, this);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // The first build marks tab 0 blue before any listener is attached, so no message is
        // posted at start.
        createTabs(tabLayout, resTexts.length, 0);

        tablistener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Detached while rebuilding, because removing and re-adding tabs and the select
                // call below would otherwise call back into this method.
                tabLayout.setOnTabSelectedListener(null);

                int position = tab.getPosition();

                tabLayout.removeAllTabs();

                // Example: tapping position 2 rebuilds the tabs with the blue icon at index 2 and
                // grey icons elsewhere, then posts messages[2], ACTION_SELECTED_GFORCE.
                createTabs(tabLayout, resTexts.length, position);

                // After a rebuild the first added tab is the selected one, so the tapped position
                // is selected again here.
                tabLayout.getTabAt(position).select();

                tabLayout.setOnTabSelectedListener(tablistener);

                EventBus.getDefault().post(new LeaderboardPresenter.Message(messages[position]));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.setOnTabSelectedListener(tablistener
        );
    }

    /**
     * Assumes the TabLayout is empty on entry, so the tab just added sits at index it and
     * getTabAt(it) returns it.
     */
    private void createTabs(TabLayout tabLayout, int size, int selectedIt) {
        for (int it = 0; it < size; it++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
            // Inflated without a parent; the view is then handed to the tab as its custom view.
            View customTab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
            ImageView icon = ((ImageView) customTab.findViewById(R.id.image_icon));

            if (it == selectedIt)
                icon.setImageResource(resIconsBlue[it]);
            else
                icon.setImageResource(resIcons[it]);
            tabLayout.getTabAt(it).setCustomView(customTab);

        }
    }
}
