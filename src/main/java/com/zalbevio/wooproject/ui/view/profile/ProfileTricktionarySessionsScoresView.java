/*
 * Compound view showing a session summary: total airtime, total session time, a per-trick score
 * panel and one headline figure. The constructors inflate the layout and bind its children. After
 * that, configureViewSession reads everything from a stored SessionDB, while configureViewProfile
 * takes precomputed totals and a ProfileBestSession. Both paths choose the headline by sport, pop
 * score for kite and maximum airtime otherwise, and switch the icon and title together with the
 * value so the three stay consistent.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.models.ProfileBestSession;
import com.zalbevio.wooproject.ui.view.TricktionarySessionsScoresView;
import com.zalbevio.wooproject.utils.UnitUtils;

public class ProfileTricktionarySessionsScoresView extends LinearLayout {

    @BindView(R.id.view_tricktionary_session_scores)
    TricktionarySessionsScoresView viewTricktionarySessionScores;

    @BindView(R.id.text_airtime)
    TextView textAirtime;

    @BindView(R.id.text_total_air_time)
    TextView textTotalAirTime;

    @BindView(R.id.text_total_session_time)
    TextView textTotalSessionTimer;

    @BindView(R.id.text_time_on_metric_title)
    TextView textTimeOnMetricTitle;

    @BindView(R.id.image_airtime_pop)
    AppCompatImageView imageAirtimePop;

    @BindView(R.id.text_airtime_pop_title)
    TextView textAirtimePopTitle;

    public ProfileTricktionarySessionsScoresView(Context context) {
        super(context);
        setupView();
    }

    public ProfileTricktionarySessionsScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileTricktionarySessionsScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileTricktionarySessionsScoresView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_tricktionary_session_scores, this);
        ButterKnife.bind(this);
    }

    /**
     * Totals are truncated by intValue before formatting, so a value of 125.9 is formatted as 125.
     */
    public void configureViewSession(SessionDB sessionDB, String sport) {

        textTotalAirTime.setText(UnitUtils.LargeDuration(sessionDB.getTotalAirTime().intValue()));
        textTotalSessionTimer.setText(UnitUtils.LargeDuration(sessionDB.getDuration().intValue()));
        viewTricktionarySessionScores.configureViewSession(sessionDB);

        // Comparing with the literal first means a null sport falls to the airtime branch instead
        // of throwing.
        if ("kite".equals(sport)) {
            imageAirtimePop.setImageResource(R.drawable.ic_pop_score_white);
            textAirtimePopTitle.setText(R.string.pop_score_lower);
            // The max pop is passed here as an int, while the profile path passes a float, so
            // fractional pop values are dropped only on this path.
            textAirtime.setText(UnitUtils.maxPopTrick(sessionDB.getMax_pop().intValue()));
        }
        else {
            textAirtime.setText(UnitUtils.ShortDurationTrick(sessionDB.getMaxAirTime().floatValue()));
            imageAirtimePop.setImageResource(R.drawable.airtime_vector);
            textAirtimePopTitle.setText(R.string.airtime_lower);
        }
    }

    /**
     * Takes totals as floats and casts them to int, which truncates toward zero as in the session
     * path. The session argument must be non-null because it goes straight to the score panel.
     */
    public void configureViewProfile(@NonNull ProfileBestSession session, float maxAirtime, float maxPop, float totalAirTime, float totalSessionTime, String sport) {
        textTotalAirTime.setText(UnitUtils.LargeDuration((int) totalAirTime));
        textTotalSessionTimer.setText(UnitUtils.LargeDuration((int) totalSessionTime));
        viewTricktionarySessionScores.configureViewProfile(session);

        if ("kite".equals(sport)){
            imageAirtimePop.setImageResource(R.drawable.ic_pop_score_white);
            textAirtimePopTitle.setText(R.string.pop_score_lower);
            textAirtime.setText(UnitUtils.maxPopTrick(maxPop));
        } else {
            textAirtime.setText(UnitUtils.ShortDurationTrick(maxAirtime));
            imageAirtimePop.setImageResource(R.drawable.airtime_vector);
            textAirtimePopTitle.setText(R.string.airtime_lower);
        }
    }
}
