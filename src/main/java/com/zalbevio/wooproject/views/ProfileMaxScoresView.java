package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.UnitUtils;

import java.util.Locale;

/**
 * Shows the best jump height, longest airtime and hardest landing for either a user or a session,
 * using the same three score cells.
 */
public class ProfileMaxScoresView extends LinearLayout implements BaseView {
	private ScoreValue mHighestSv;
	private ScoreValue mAirtimeSv;
	private ScoreValue mLandingSv;

	public ProfileMaxScoresView(Context context) {
		this(context, null);
	}

	public ProfileMaxScoresView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileMaxScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.profile_max_scores, this, true);
		// All three cells get the same label and value styles so they look alike.
		mHighestSv = (ScoreValue) findViewById(R.id.session_item_view_highest_jump_sv);
		mHighestSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mHighestSv.setValueStyle(R.style.WooTextViewBig);

		mAirtimeSv = (ScoreValue) findViewById(R.id.session_item_view_max_airtime_sv);
		mAirtimeSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mAirtimeSv.setValueStyle(R.style.WooTextViewBig);

		mLandingSv = (ScoreValue) findViewById(R.id.session_item_view_landing_sv);
		mLandingSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mLandingSv.setValueStyle(R.style.WooTextViewBig);
	}

	/**
	 * SETS "HIGHEST JUMP" VALUE TO VIEW
	 * @param highestJump
	 */
	private void setHighestJump(float highestJump) {
		mHighestSv.setTextValue(UnitUtils.Distance(highestJump));
	}

	/**
	 * SETS "AIR TIME" VALUE TO VIEW
	 * @param airtime
	 */
	private void setAirtime(double airtime){
		mAirtimeSv.setTextValue(UnitUtils.ShortDuration(airtime));
	}

	/**
	 * SETS "LANDING" VALUE TO VIEW
	 * @param landing
	 */
	private void setLanding(float landing) {
		// Locale.ENGLISH keeps a dot as the decimal mark on every device. 3.46 shows as "3.5G".
		mLandingSv.setTextValue(String.format(Locale.ENGLISH, "%.1f", landing) + "G");
	}

	/**
	 * SETS FEW FIELDS OF USER TO VIEW
	 * SETS "HIGHEST JUMP", "AIR TIME", "LANDING"
	 * @param user
	 */
	public void setValue(UserDB user) {
		setHighestJump(user.getHighestAir());
		// The airtime is narrowed to float and then widened to double, so it keeps only float
		// precision.
		setAirtime(user.getMaxAirTime().floatValue());
		setLanding(user.getMaxGforce());
	}

	/**
	 * SETS FEW FIELDS OF SESSION TO VIEW
	 * SETS "HIGHEST JUMP", "AIR TIME", "LANDING"
	 * @param session
	 */
	public void setValue(SessionDB session) {
		setHighestJump(session.getHighestAir());
		setAirtime(session.getMaxAirTime().floatValue());
		setLanding(session.getMaxGforce());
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
