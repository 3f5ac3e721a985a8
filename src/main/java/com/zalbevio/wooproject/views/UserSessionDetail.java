/*
 * Horizontal row showing a session's name, its maximum air time and its highest air, each number
 * to one decimal place. setView reads all three values from the SessionDB object each time it is
 * called.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;

public class UserSessionDetail extends LinearLayout implements BaseView {

    private TextView mNameTv;
    private TextView mAirtimeTv;
    private TextView mJumpTv;

    public UserSessionDetail(Context context) {
        this(context, null);
    }

    public UserSessionDetail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSessionDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView() {
        // The layout is attached to this view, so findViewById on this finds its children.
        View.inflate(getContext(), R.layout.user_session_detail, this);

        mNameTv = (TextView) findViewById(R.id.user_session_detail_tv_name);
        mAirtimeTv = (TextView) findViewById(R.id.user_session_detail_tv_air);
        mJumpTv = (TextView) findViewById(R.id.user_session_detail_tv_jump);
    }

    /**
     * session must not be null; numbers use the default locale, so a maximum air time of 1.26
     * shows as 1.3.
     */
    public void setView(SessionDB session) {
        mNameTv.setText(session.getName());

        mAirtimeTv.setText(String.format("%.1f", session.getMaxAirTime()));

        mJumpTv.setText(String.format("%.1f", session.getHighestAir()));
    }

}
