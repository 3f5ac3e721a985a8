package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.UnitUtils;

/**
 * SHOWS THE TOTAL STATISTICS OF THE SELECTED USER
 */
public class ProfileTotalStatsView extends LinearLayout implements BaseView {
	private TextView mJumpsTv;
	private TextView mHighestTv;
	private TextView mAirtimeTv;
	private TextView mTimeTv;

	public ProfileTotalStatsView(Context context) {
		this(context, null);
	}

	public ProfileTotalStatsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileTotalStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.profile_total_stats, this, true);
		mJumpsTv = ((TextView) findViewById(R.id.session_item_view_tv_total_num_jumps));
		mHighestTv = ((TextView) findViewById(R.id.session_item_view_tv_total_highest));
		mAirtimeTv = ((TextView) findViewById(R.id.session_item_view_tv_total_airtime));
		mTimeTv = ((TextView) findViewById(R.id.session_item_view_tv_total_time));
	}

	/**
	 * SETS "NUM OF JUMPS" VALUE TO VIEW
	 * @param numOfJumps
	 */
	private void setNumOfJumps(int numOfJumps) {
		mJumpsTv.setText(String.valueOf(numOfJumps));
	}

	/**
	 * SETS "TOTAL HIGHEST JUMP" VALUE TO VIEW
	 * @param totalHighest
	 */
	private void setTotalHighest(float totalHighest) {
		// Total height is formatted with LargeDistance, not the Distance used for a single jump.
		mHighestTv.setText(UnitUtils.LargeDistance(totalHighest));
	}

	/**
	 * SETS "TOTAL AIR TIME" VALUE TO VIEW
	 * @param totalAirtime
	 */
	private void setTotalAirtime(float totalAirtime) {
		// Total airtime and total time both pass through LargeDuration after truncation to int, so
		// 59.99 shows as 59.
		mAirtimeTv.setText(UnitUtils.LargeDuration((int) totalAirtime));
	}

	/**
	 * SETS TOTAL TIME VALUE TO VIEW
	 * @param totalTime
	 */
	private void setTotalTime(float totalTime) {
		mTimeTv.setText(UnitUtils.LargeDuration((int) totalTime));
	}

	/**
	 * SETS FEW FIELDS OF USER TO VIEW
	 * SETS "NUMBER OF JUMPS", "TOTAL HIGHEST", "TOTAL AIRTIME", "TOTAL TIME"
	 * @param user
	 */
	public void setValue(UserDB user) {
		// Each setter overwrites its text, so calling setValue again refreshes all four values.
		setNumOfJumps(user.getNumberOfAirs());
		setTotalHighest(user.getTotalHeight());
		setTotalAirtime(user.getTotalAirTime());
		setTotalTime(user.getTotalTimeInWater());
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
}
