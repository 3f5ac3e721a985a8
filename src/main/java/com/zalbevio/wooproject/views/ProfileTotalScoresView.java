package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

/**
 * SHOWS THE TOTAL STATISTICS OF THE SELECTED USER
 */
public class ProfileTotalScoresView extends LinearLayout implements BaseView {
	private TextView mJumpsTv;
	private TextView mTotalScoreTv;
	private TextView mTimeTv;
	private AppCompatImageView imageTotalJumpsIcon;

	public ProfileTotalScoresView(Context context) {
		this(context, null);
	}

	public ProfileTotalScoresView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileTotalScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.profile_total_scores, this, true);

		mJumpsTv = ((TextView) findViewById(R.id.session_item_view_tv_total_num_jumps));
		mTotalScoreTv = ((TextView) findViewById(R.id.session_item_view_tv_total_score));
		mTimeTv = ((TextView) findViewById(R.id.session_item_view_tv_total_time));

		imageTotalJumpsIcon = findViewById(R.id.image_total_jumps_icon);
		// The jump icon follows the stored sport: snow and wake get their own icons. Otherwise the
		// kite icon replaces the layout's icon only when the mode is non-zero.
		if (PreferenceHelper.getSport().equals("snow")) {
			imageTotalJumpsIcon.setImageResource(R.drawable.ic_woo_snowboarder_white);
		} else if (PreferenceHelper.getSport().equals("wake")) {
			imageTotalJumpsIcon.setImageResource(R.drawable.ic_woo_wakeboarder_white);
		} else if (PreferenceHelper.getMode() != 0) {
			// The icon is chosen once, at inflation, so a later sport change needs a new view.
			imageTotalJumpsIcon.setImageResource(R.drawable.ic_woo_kiteboarder_white);
		}
	}

	/**
	 * SETS "NUM OF JUMPS" VALUE TO VIEW
	 * @param numOfJumps
	 */
	private void setNumOfJumps(int numOfJumps) {
		mJumpsTv.setText(String.valueOf(numOfJumps));
	}

	/**
	 * SETS "TOTAL SCORE" VALUE TO VIEW
	 * @param totalScore
	 */
	private void setTotalScore(float totalScore) {
		mTotalScoreTv.setText(UnitUtils.TrickScore(totalScore));
	}

	/**
	 * SETS "TOTAL TIME" VALUE TO VIEW
	 * @param totalTime
	 */
	private void setTotalTime(float totalTime) {
		// Total time is cast to int before formatting, which drops the fraction: 125.9 becomes
		// 125.
		mTimeTv.setText(UnitUtils.LargeDuration((int) totalTime));
	}

	/**
	 * SETS FEW FIELDS OF USER TO VIEW
	 * SETS "NUMBER OF JUMPS", "TOTAL SCORE", "TOTAL TIME"
	 * @param user
	 */
	public void setValue(UserDB user) {
		setNumOfJumps(user.getNumberOfAirs());
		setTotalScore(user.getTotalsession_score());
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
