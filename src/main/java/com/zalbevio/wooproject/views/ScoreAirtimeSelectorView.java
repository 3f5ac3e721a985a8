/*
 * Leaderboard tab strip of six categories. When a tab is picked, every tab is redrawn so only the
 * picked one uses the blue icon and highlight colour, and the matching
 * LeaderboardPresenter.Message is posted on the default EventBus. Four static arrays indexed by
 * tab position hold the labels, grey icons, blue icons and message codes.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.presenters.LeaderboardPresenter;

import de.greenrobot.event.EventBus;

public class ScoreAirtimeSelectorView extends RelativeLayout{

	/**
	 * All four arrays are parallel: entry i of each belongs to tab i, and resTexts.length sets the
	 * tab count, so they must keep the same length and order.
	 */
	private static final int[] resTexts = {
			R.string.button_score,
			R.string.button_sessionscore,
			R.string.button_totalscore,
			R.string.button_airtime,
			R.string.button_totalairtime,
			R.string.button_totaljumps
	};

	private static final int[] resIcons = {
			R.drawable.score_grey_96,
			R.drawable.session_score_grey_96,
			R.drawable.total_score_grey_96,
			R.drawable.airtime_grey_96,
			R.drawable.total_airtime_grey_96,
			R.drawable.number_jumps_grey_96
	};
	private static final int[] resIconsBlue = {
			R.drawable.score_blue_96,
			R.drawable.session_score_blue_96,
			R.drawable.total_score_blue_96,
			R.drawable.airtime_blue_96,
			R.drawable.total_airtime_blue_96,
			R.drawable.number_jumps_blue_96
	};

	private static final int[] messages = {
			LeaderboardPresenter.Message.ACTION_SELECTED_SCORE,
			LeaderboardPresenter.Message.ACTION_SELECTED_SESSIONSCORE,
			LeaderboardPresenter.Message.ACTION_SELECTED_TOTALSCORE,
			LeaderboardPresenter.Message.ACTION_SELECTED_AIRTIME,
			LeaderboardPresenter.Message.ACTION_SELECTED_TOTALAIRTIME,
			LeaderboardPresenter.Message.ACTION_SELECTED_TOTALJUMPS
	};



	private TabLayout.OnTabSelectedListener tablistener = null;

	public ScoreAirtimeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ScoreAirtimeSelectorView(Context context) {
		this(context, null);
	}

	public ScoreAirtimeSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		inflate(getContext(), R.layout.height_airtime_tab, this);

		final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

		// The tabs are built before the listener is attached, so the initial highlight on tab 0
		// posts no message.
		createTabs(tabLayout, resTexts.length, 0);

		tablistener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The listener is detached while tabs are removed, rebuilt and reselected, because
				// those calls would otherwise fire onTabSelected again and recurse. It is
				// reattached before the message is posted.
				tabLayout.setOnTabSelectedListener(null);
				int index = tab.getPosition();
				tabLayout.removeAllTabs();
				createTabs(tabLayout, resTexts.length, index);
				tabLayout.getTabAt(index).select();
				tabLayout.setOnTabSelectedListener(tablistener);
				// For example, picking position 3 rebuilds the strip with tab 3 blue and posts
				// ACTION_SELECTED_AIRTIME.
				EventBus.getDefault().post(new LeaderboardPresenter.Message(messages[index]));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		};
		tabLayout.setOnTabSelectedListener(tablistener);
	}

	private void createTabs(TabLayout tabLayout, int count, int selected) {
		for (int j = 0; j < count; j++) {
			tabLayout.addTab(tabLayout.newTab());
			View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
			TextView titleText = (TextView) customView.findViewById(R.id.text_title);
			ImageView iconView = (ImageView) customView.findViewById(R.id.image_icon);
			titleText.setText(resTexts[j]);
			if (j == selected) {
				titleText.setTextColor(Color.parseColor("#00aeff"));
				iconView.setImageResource(resIconsBlue[j]);
			} else {
				iconView.setImageResource(resIcons[j]);
				titleText.setTextColor(Color.parseColor("#cecece"));
			}

			// getTabAt(j) is the tab added in this pass only while the strip held no tabs before
			// the loop, as is the case after removeAllTabs.
			tabLayout.getTabAt(j).setCustomView(customView);
		}
	}
}
