/*
 * Fills the session_stats layout with a session's total height, total airtime and duration,
 * formatted by UnitUtils. initView inflates the layout once, and setValue looks up the three text
 * views again on every call.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.utils.UnitUtils;

public class SessionStatsView extends LinearLayout implements BaseView {

    public SessionStatsView(Context context) {
        this(context, null);
    }

    public SessionStatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.session_stats, this, true);
    }

    /**
     * Airtime and duration are rounded to the nearest whole value with Math.round before
     * formatting, so 12.5 becomes 13. Total height goes to LargeDistance unrounded.
     */
    public void setValue(SessionDB session) {
        TextView totalHeight = findViewById(R.id.session_item_view_tv_total_height);
        TextView totalAirtime = findViewById(R.id.session_item_view_tv_total_airtime);
        TextView duration = findViewById(R.id.session_item_view_tv_duration);

        // setting Total Height
        totalHeight.setText(UnitUtils.LargeDistance(session.getTotalHeight()));

        // setting Total Airtime
        totalAirtime.setText(UnitUtils.LargeDuration(Math.round(session.getTotalAirTime())));

        // setting duration
        duration.setText(UnitUtils.LargeDuration(Math.round(session.getDuration())));
    }

    /**
     * No lifecycle work is needed, because the view keeps no fields or subscriptions.
     */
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
