/*
 * Shows three trick maxima (best trick score, an air figure and max session score) for either a
 * UserDB or a SessionDB. The stored sport decides the layout, which is inflated once at
 * construction. On every setValue it also decides which air metric is read and how it is
 * formatted: snow uses max air time, other sports use max pop.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

public class ProfileTricksMaxScoresView extends LinearLayout implements BaseView {
	private ScoreValue mBestTrickScoreSv;
	private ScoreValue mAirtimeSv;
	private ScoreValue mMaxSessionScoreSv;

	public ProfileTricksMaxScoresView(Context context) {
		this(context, null);
	}

	public ProfileTricksMaxScoresView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileTricksMaxScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	@Override
	public void initView() {
		// The sport is read here only to pick the layout, so a later sport change needs a new
		// view. Both layouts must contain the three ScoreValue ids looked up below.
		int maxScoresId = PreferenceHelper.getSport().equals("snow") ? R.layout.profile_tricks_snow_max_scores : R.layout.profile_tricks_freestyle_max_scores;
		LayoutInflater.from(getContext()).inflate(maxScoresId, this, true);
		mBestTrickScoreSv = (ScoreValue)findViewById(R.id.session_item_view_trick_best_trick_score_sv);
		mBestTrickScoreSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mBestTrickScoreSv.setValueStyle(R.style.WooTextViewBig);

		mAirtimeSv = (ScoreValue) findViewById(R.id.session_item_view_trick_max_airtime_sv);
		mAirtimeSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mAirtimeSv.setValueStyle(R.style.WooTextViewBig);

		mMaxSessionScoreSv = (ScoreValue) findViewById(R.id.session_item_view_trick_max_session_score_sv);
		mMaxSessionScoreSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
		mMaxSessionScoreSv.setValueStyle(R.style.WooTextViewBig);
	}

	/**
	 * SETS "BEST TRICK SCORE" VALUE TO VIEW
	 * @param bestTrickScore
	 */
	private void setBestTrickScore(float bestTrickScore) {
		mBestTrickScoreSv.setTextValue(UnitUtils.TrickScore(bestTrickScore));
	}

	/**
	 * SETS "AIR TIME" VALUE TO VIEW
	 * @param airtime
	 */
	private void setAirtime(double airtime)	{
		String airtimeText;
		// The sport is checked again at display time rather than stored, so it matches the choice
		// made in setValue only while the sport stays unchanged in between.
		if (PreferenceHelper.getSport().equals("snow")) {
			airtimeText = UnitUtils.ShortDurationTrick(airtime);
		} else {
			airtimeText = UnitUtils.maxPopTrick(airtime);
		}
		mAirtimeSv.setTextValue(airtimeText);
	}

	/**
	 * SETS "MAX SESSION SCORE" VALUE TO VIEW
	 * @param sessionScore
	 */
	private void setMaxSessionScore(float sessionScore) {
		mMaxSessionScoreSv.setTextValue(UnitUtils.TrickScore(sessionScore));
	}

	/**
	 * SETS THE MAX TRICK SCORES OF THE USER TO VIEW
	 * @param user
	 */
	public void setValue(UserDB user) {
		setBestTrickScore(user.getMaxscore());
		// The boxed value is narrowed with floatValue and then widened to double for setAirtime.
		// For a user, the session-score slot shows the best session score from
		// getMaxsession_score.
		setAirtime((PreferenceHelper.getSport().equals("snow") ? user.getMaxAirTime() : user.getMax_pop()).floatValue());
		setMaxSessionScore(user.getMaxsession_score());
	}

	/**
	 * SETS THE MAX TRICK SCORES OF THE SESSION TO VIEW
	 * @param session
	 */
	public void setValue(SessionDB session) {
		setBestTrickScore(session.getMaxScore());
		setAirtime((PreferenceHelper.getSport().equals("snow") ? session.getMaxAirTime() : session.getMax_pop()).floatValue());
		// For a single session, the session-score slot shows that session's own score.
		setMaxSessionScore(session.getSession_score());
		setBestTrickName(session.getBest_trick());
	}

	private void setBestTrickName(String bestTrickName) {
		// TODO: SET THE BEST TRICK NAME HERE
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {

	}

}
