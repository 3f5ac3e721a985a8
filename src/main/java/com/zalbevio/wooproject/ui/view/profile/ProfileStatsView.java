/*
 * Inflates a statistics panel and fills its text views, two icon progress views and a height bar
 * from either a UserDB profile or a SessionDB session. The two setStats overloads apply the same
 * mapping, except that time on water comes from the user's total time in water or the session's
 * duration. setupView sets the grey icons once, so the setters change only text and progress
 * values.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.ui.view.MaxHeightProgressView;
import com.zalbevio.wooproject.ui.view.ProgressIconView;
import com.zalbevio.wooproject.utils.UnitUtils;

import java.util.Locale;

public class ProfileStatsView extends LinearLayout {
    @BindView(R.id.text_max_airtime)
    TextView textMaxAirtime;
    @BindView(R.id.text_max_height)
    TextView textMaxHeight;
    @BindView(R.id.progress_max_landing)
    ProgressIconView progressMaxLanding;
    @BindView(R.id.text_total_airtime)
    TextView textTotalAirtime;
    @BindView(R.id.text_total_height)
    TextView textTotalHeight;
    @BindView(R.id.text_time_on_water)
    TextView textTimeOnWater;
    @BindView(R.id.text_max_landing)
    TextView textMaxLanding;
    @BindView(R.id.progress_max_airtime)
    ProgressIconView progressMaxAirtime;
    @BindView(R.id.view_max_height_progress)
    MaxHeightProgressView viewMaxHeightProgress;

    public ProfileStatsView(Context context) {
        super(context);
        setupView();
    }

    public ProfileStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileStatsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_stats, this);
        ButterKnife.bind(this);

        // Icons are fixed here at inflation, not per call to setStats.
        progressMaxAirtime.setImageIcon(R.drawable.ic_airtime_grey);
        progressMaxLanding.setImageIcon(R.drawable.ic_landing_gforce_grey);
    }

    public void setStats(UserDB user) {
        // Max airtime, highest air and total height are read without null checks, while total
        // airtime, time on water and both progress values fall back to 0 when null.
        textMaxAirtime.setText(UnitUtils.ShortDuration(user.getMaxAirTime().floatValue()));
        textMaxHeight.setText(UnitUtils.Distance(user.getHighestAir().floatValue()));
        // Locale.ENGLISH keeps a dot as decimal separator, so 4.27 is shown as "4.3G".
        textMaxLanding.setText(String.format(Locale.ENGLISH, "%.1f", user.getMaxGforce()) + "G");
        textTotalAirtime.setText(UnitUtils.LargeDuration((user.getTotalAirTime() != null) ? user.getTotalAirTime().intValue() : 0));
        textTotalHeight.setText(UnitUtils.LargeDistance(user.getTotalHeight().floatValue()));
        textTimeOnWater.setText(UnitUtils.LargeDuration((user.getTotalTimeInWater() != null) ? user.getTotalTimeInWater().intValue() : 0));

        // intValue truncates, so a max airtime of 2.9 sets progress 2.
        progressMaxAirtime.setProgress((user.getMaxAirTime() != null) ? user.getMaxAirTime().intValue() : 0);
        progressMaxLanding.setProgress((user.getMaxGforce() != null) ? user.getMaxGforce().intValue() : 0);

        // Example: total height 12.3 gives maxHeight ceil(12.3) + 1 = 14 and a percentage of
        // (int)(12.3 / 14 * 100) = 87; since ceil plus one exceeds the value, the bar stays below
        // 100.
        double maxHeight = Math.ceil(user.getTotalHeight().floatValue()) + 1;
        double progress = user.getTotalHeight().floatValue();

        viewMaxHeightProgress.setProgressPercentage((int) ((progress / maxHeight) * 100));
    }

    public void setStats(SessionDB session) {
        textMaxAirtime.setText(UnitUtils.ShortDuration(session.getMaxAirTime().floatValue()));
        textMaxHeight.setText(UnitUtils.Distance(session.getHighestAir().floatValue()));
        textMaxLanding.setText(String.format(Locale.ENGLISH, "%.1f", session.getMaxGforce()) + "G");
        textTotalAirtime.setText(UnitUtils.LargeDuration((session.getTotalAirTime() != null) ? session.getTotalAirTime().intValue() : 0));
        textTotalHeight.setText(UnitUtils.LargeDistance(session.getTotalHeight().floatValue()));
        // Session duration takes the place of time on water here, with the same fallback to 0 when
        // null.
        textTimeOnWater.setText(UnitUtils.LargeDuration((session.getDuration() != null) ? session.getDuration().intValue() : 0));

        progressMaxAirtime.setProgress((session.getMaxAirTime() != null) ? session.getMaxAirTime().intValue() : 0);
        progressMaxLanding.setProgress((session.getMaxGforce() != null) ? session.getMaxGforce().intValue() : 0);

        // Same bar formula as the user overload, so a total height of 0 gives maxHeight 1 and 0
        // percent.
        double maxHeight = Math.ceil(session.getTotalHeight().floatValue()) + 1;
        double progress = session.getTotalHeight().floatValue();

        viewMaxHeightProgress.setProgressPercentage((int) ((progress / maxHeight) * 100));
    }
}
