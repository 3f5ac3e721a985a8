/*
 * Shows a session's totals: session score, number of distinct tricks with a sport icon, and
 * duration. The layout is inflated once at construction. setValue finds and styles its three
 * ScoreValue views on every call and then fills them from the SessionDB record. The lifecycle
 * methods do nothing.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

public class SessionTricksTotalScoresView extends LinearLayout implements BaseView{

    public SessionTricksTotalScoresView(Context context) {
        this(context, null);
    }

    public SessionTricksTotalScoresView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionTricksTotalScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.session_stats_tricks, this, true);
    }

    public void setValue(SessionDB session) {
        ScoreValue mSessionScoreValueSv = findViewById(R.id.session_item_view_trick_session_score_sv);
        ScoreValue mDifferentTricksValueSv = findViewById(R.id.session_item_view_trick_different_tricks_sv);
        ScoreValue mDurationValueSv = findViewById(R.id.session_item_view_tv_session_duration);

        mSessionScoreValueSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mSessionScoreValueSv.setValueStyle(R.style.WooTextViewBig);

        mDifferentTricksValueSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mDifferentTricksValueSv.setValueStyle(R.style.WooTextViewBig);

        mDurationValueSv.setLabelStyle(R.style.WooTextViewBlueLightTiny);
        mDurationValueSv.setValueStyle(R.style.WooTextViewBig);

        Float score = session.getSession_score();
        // With a null score the value text stays unchanged rather than showing zero.
        if (score!= null){
            mSessionScoreValueSv.setTextValue(UnitUtils.TrickScore(score));
        }
        // Two leading spaces separate the count from the icon set just below.
        mDifferentTricksValueSv.setTextValue("  "+ session.getDifferent_tricks());
        // Only snow, wake and kite get an icon; any other sport keeps the layout's default
        // drawable.
        if (PreferenceHelper.getSport().equals("snow")){
            mDifferentTricksValueSv.setDrawableFromResource(R.drawable.woo_snowboarder_grey_96);
        }
        if (PreferenceHelper.getSport().equals("wake")){
            mDifferentTricksValueSv.setDrawableFromResource(R.drawable.woo_wakeboarder_grey_96);
        }
        if (PreferenceHelper.getSport().equals("kite")){
            mDifferentTricksValueSv.setDrawableFromResource(R.drawable.woo_kiteboarder_grey_96);
        }

        // The duration is rounded to the nearest whole value before formatting, so 125.6 becomes
        // 126.
        mDurationValueSv.setTextValue(UnitUtils.LargeDuration(Math.round(session.getDuration())));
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
