/*
 * Shows a session's high jump, max air time and duration as three ScoreValue widgets, inflated
 * from a fixed layout in the constructor. The setters format raw numbers through UnitUtils into
 * text, and onResume starts the count-up animation on the high-jump and max-air values.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.UnitUtils;

public class ScoreView extends LinearLayout implements BaseView {

    private ScoreValue mHighJumpCv;
    private ScoreValue mMaxAirCv;
    private ScoreValue mSessionDurationCv;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        View ll = View.inflate(this.getContext(), R.layout.score_view, this);
        mHighJumpCv = ll.findViewById(R.id.score_view_cv_high_jump);
        mMaxAirCv = ll.findViewById(R.id.score_view_cv_max_air);
        mSessionDurationCv =  ll.findViewById(R.id.score_view_cv_duration);
    }

    @Override
    public void onResume() {
        // The duration value is not animated. Each animation runs to the ScoreValue's stored
        // number, not to the text set by the setters below.
        mHighJumpCv.animated();
        mMaxAirCv.animated();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void setMaxAirValue(double maxAir) {
        mMaxAirCv.setTextValue(UnitUtils.ShortDuration(maxAir));
    }

    public void setHighJumpValue(double highJump) {
        // The height is narrowed to float before it is formatted, and setSessionDurationValue
        // narrows the seconds to int the same way.
        mHighJumpCv.setTextValue(UnitUtils.Distance((float)highJump));
    }

    public void setSessionDurationValue(long seconds) {
        mSessionDurationCv.setTextValue(UnitUtils.LargeDuration((int)seconds));
    }
}
