/*
 * Shows one tab per available game from PreferenceHelper and keeps the selected tab in step with a
 * stored mode for each sport. The stored mode for the current sport ("kite", "snow" or "wake") is
 * a tab position: initView selects that tab, and selecting a tab writes its position back for the
 * current sport. Each selection also posts the constructor's tag on the default EventBus, sets
 * UserActivity.SESSION_NEEDS_REFRESH and sends a RefreshActivitiesListEvent through WooBus.
 * checkOut applies the stored position again to tabs that already exist.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.ui.activities.messages.RefreshActivitiesListEvent;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AvailableGamesView extends RelativeLayout implements BaseView {


    /**
     * These are event strings, but what gets posted on a selection is the tag field.
     */
    public static final String LEADERBOARD_GAME_TYPE_CHANGED = "LEADERBOARD_GAME_TYPE_CHANGED";
    public static final String USER_GAME_TYPE_CHANGED = "USER_GAME_TYPE_CHANGED";
    public static final String ACTIVITY_GAME_TYPE_CHANGED = "ACTIVITY_GAME_TYPE_CHANGED";

    private TabLayout tabLayout;
    /**
     * Posted on the EventBus on each tab selection; it is empty when the view is built through the
     * shorter constructors.
     */
    private String tag="";


    public AvailableGamesView(Context context) {
        this(context, null, 0, "");
    }

    public AvailableGamesView(Context context, String tag) {
        this(context, null, 0, tag);
    }

    public AvailableGamesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0,"");
    }

    public AvailableGamesView(Context context, AttributeSet attrs, int defStyleAttr, String tag) {
        super(context, attrs, defStyleAttr);
        this.tag= tag;
        initView();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView() {

        // Tab i stands for availableGames.get(i), so the stored mode indexes this list. If the
        // current sport matches none of the three names, no tab is picked here and the TabLayout
        // keeps its default selection of the first tab.
        inflate(getContext(), R.layout.available_games_tab, this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        PreferenceHelper.getInstance(getContext());
        List<Sport> availableGames= PreferenceHelper.getAvailableGames();
        for (int i = 0; i< availableGames.size(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(availableGames.get(i).getGame_name()));
            if (PreferenceHelper.getSport().equals("kite") && i==PreferenceHelper.getModeKite()) {
                tabLayout.getTabAt(i).select();
            }
            if (PreferenceHelper.getSport().equals("snow") &&  i==PreferenceHelper.getModeSnow()) {
                tabLayout.getTabAt(i).select();
            }
            if (PreferenceHelper.getSport().equals("wake") &&  i==PreferenceHelper.getModeTabWake()) {
                tabLayout.getTabAt(i).select();
            }
        }

        // The listener is attached after the first selection, so restoring the saved tab neither
        // rewrites preferences nor posts refresh events.
        setListeners();

    }

    private void setListeners(){
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the current sport's mode is updated; the other sports keep their saved
                // positions.
                if (PreferenceHelper.getSport().equals("kite")) {
                    PreferenceHelper.setModeKite(tab.getPosition());
                }
                if (PreferenceHelper.getSport().equals("snow")){
                    PreferenceHelper.setModeSnow(tab.getPosition());
                }
                if (PreferenceHelper.getSport().equals("wake")){
                    PreferenceHelper.setModeTabWake(tab.getPosition());
                }

                EventBus.getDefault().post(tag);
                UserActivity.SESSION_NEEDS_REFRESH = true;
                WooBus.getInstance().wooEventChanged(new RefreshActivitiesListEvent());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

        });
    }

    /**
     * Unlike in initView, the listener is already attached here, so a select() that changes the
     * tab runs onTabSelected and posts the events again. setListeners then replaces that listener
     * with a new one.
     */
    public void checkOut() {

        PreferenceHelper.getInstance(getContext());
        List<Sport> availableGames= PreferenceHelper.getAvailableGames();
        for (int i = 0; i< availableGames.size(); i++){
            if (PreferenceHelper.getSport().equals("kite") && i==PreferenceHelper.getModeKite()) {
                tabLayout.getTabAt(i).select();
            }
            if (PreferenceHelper.getSport().equals("snow") &&  i==PreferenceHelper.getModeSnow()) {
                tabLayout.getTabAt(i).select();
            }
            if (PreferenceHelper.getSport().equals("wake") &&  i==PreferenceHelper.getModeTabWake()) {
                tabLayout.getTabAt(i).select();
            }
        }

        setListeners();
    }
}
