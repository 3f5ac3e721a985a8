/*
 * Shows three trick scores (best trick, max air and session score) in a layout chosen from the
 * stored sport preference, which is inflated once by the constructor. setMaxAirValue repeats the
 * same sport test to pick the max-air formatter. onResume starts the count-up animation on the
 * best-trick and max-air values only.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

public class ScoreTricksView extends LinearLayout implements BaseView {

    private ScoreValue mBestTrickCv;
    private ScoreValue mMaxAirCv;
    private ScoreValue mSessionScoreCv;

    public ScoreTricksView(Context context) {
        this(context, null);
    }

    public ScoreTricksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreTricksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        // "snow" and "wake" share the snow layout and any other sport gets the freestyle layout.
        // The choice is made only here during construction, so a later change of sport does not
        // swap the layout.
        String sport = PreferenceHelper.getSport();
        int layout;
        layout =
            (sport.equals("snow") || sport.equals("wake")) ?
            R.layout.score_tricks_snow_view :
            R.layout.score_tricks_freestyle_view;
        View ll = View.inflate(this.getContext(), layout, this);
        mBestTrickCv = ll.findViewById(R.id.score_view_cv_best_trick);
        mMaxAirCv = ll.findViewById(R.id.score_view_cv_max_air);
        mSessionScoreCv =  ll.findViewById(R.id.score_view_cv_session_score);
        // The style can only be set after inflation, because the three value views are found only
        // then.
        mBestTrickCv.setValueStyle(R.style.WooTextViewNormal);
        mMaxAirCv.setValueStyle(R.style.WooTextViewNormal);
        mSessionScoreCv.setValueStyle(R.style.WooTextViewNormal);
    }

    @Override
    public void onResume() {
        // The session score is set but never animated here.
        mBestTrickCv.animated();
        mMaxAirCv.animated();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    public void setMaxAirValue(double maxAir) {
        // The sport is read again on each call, so the formatter follows the current preference
        // even if the layout was picked under an earlier one.
        String sport = PreferenceHelper.getSport();
        String value;
        value = (sport.equals("snow") || sport.equals("wake")) ?
            UnitUtils.ShortDurationTrick(maxAir) :
            UnitUtils.maxPopTrick(maxAir);
        mMaxAirCv.setTextValue(value);
    }

    public void setBestTrick(float value, String trick) {
        mBestTrickCv.setTextValue(UnitUtils.TrickScore(value));
        mBestTrickCv.setTextLabel(trick);
    }

    public void setSessionScoreValue(float value) {
        mSessionScoreCv.setTextValue(UnitUtils.TrickScore(value));
    }
}
