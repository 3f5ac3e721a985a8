/*
 * Shows three best values (trick score, air time or pop, landing force) for either a user or one
 * session. The layout is chosen once, at construction, from the stored sport and kite mode: kite
 * in mode 1 uses the freestyle layout, all other cases use the snow layout. Switching the sport
 * later does not re-inflate the view, while the air-time helpers read the setting again on each
 * call. The lifecycle methods do nothing.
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

import java.util.Locale;

public class SessionTricksMaxScoresView extends LinearLayout implements BaseView{

    private ScoreValue mBestTrickScoreSv;
    private ScoreValue mAirtimeSv;
    private ScoreValue mMaxLandingScoreSv;

    public SessionTricksMaxScoresView(Context context) {
        this(context, null);
    }

    public SessionTricksMaxScoresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionTricksMaxScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Both layouts must contain the three ScoreValue ids below, since each is styled right after
     * inflating.
     */
    public void initView() {
        int resource = R.layout.session_tricks_snow_max_scores;
        if (PreferenceHelper.getSport().equals("kite") && PreferenceHelper.getModeKite() == 1) {
            resource = R.layout.session_tricks_freestyle_max_scores;
        }
        LayoutInflater.from(getContext()).inflate(resource, this, true);

        mBestTrickScoreSv = findViewById(R.id.session_item_view_trick_best_trick_score_sv);
        mBestTrickScoreSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mBestTrickScoreSv.setValueStyle(R.style.WooTextViewBig);

        mAirtimeSv = findViewById(R.id.session_item_view_trick_max_airtime_sv);
        mAirtimeSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mAirtimeSv.setValueStyle(R.style.WooTextViewBig);

        mMaxLandingScoreSv = findViewById(R.id.session_item_view_trick_max_landing_score_sv);
        mMaxLandingScoreSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mMaxLandingScoreSv.setValueStyle(R.style.WooTextViewBig);
    }

    private void setBestTrickName(String bestTrickName){
        mBestTrickScoreSv.setTextLabel(bestTrickName);
    }

    private void setBestTrickScore(float bestTrickValue){
        mBestTrickScoreSv.setTextValue(UnitUtils.TrickScore(bestTrickValue));
    }

    /**
     * Kite in mode 1 formats the value as a pop with maxPopTrick; every other case formats it as a
     * short duration.
     */
    private void setAirtime(double airTime){
        String maxpop="";
        if (PreferenceHelper.getSport().equals("kite")&&PreferenceHelper.getModeKite() ==1){
            maxpop = UnitUtils.maxPopTrick(airTime);
        }else {
            maxpop = UnitUtils.ShortDurationTrick(airTime);
        }
        mAirtimeSv.setTextValue(maxpop);
    }

    private void setMaxLandingScore(float maxLandingScoreValue){
        // Locale.ENGLISH forces a dot as the decimal separator, so 3.46 becomes "3.5G" in every
        // device locale.
        mMaxLandingScoreSv.setTextValue(String.format(Locale.ENGLISH,"%.1f",maxLandingScoreValue)+"G");
    }

    /**
     * A null best score leaves the score text as it was, and the user path never sets the best
     * trick name.
     */
    public void setValue(UserDB user) {
        Float bestScore = user.getMaxscore();
        if (bestScore!=null){
            setBestTrickScore(bestScore);
        }
        setAirtime(user.getMaxAirTime());
        setMaxLandingScore(user.getMaxGforce());
    }

    public void setValue(SessionDB sessionDB) {

		Float bestScore = sessionDB.getMaxScore();
        if (bestScore!=null){
            setBestTrickScore(bestScore);
        }
        Float bestAirtime;
        // Uses the same kite/mode condition as setAirtime, so the value chosen here matches how it
        // is formatted.
        if (PreferenceHelper.getSport().equals("kite")&&PreferenceHelper.getModeKite() ==1){
            bestAirtime = sessionDB.getMax_pop();
        }else{
            bestAirtime = sessionDB.getMaxAirTime();
        }
        setAirtime(bestAirtime);
        setMaxLandingScore(sessionDB.getMaxGforce());
        setBestTrickName(sessionDB.getBest_trick());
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
