/*
 * Inflates a progression layout and turns a ProfileProgression's score array into a single-colour
 * bar chart, one bar per score at x positions 0, 1, 2 and so on. The largest score is handed to
 * ProgressionGraphView together with the data, and the number of scores fills a sessions text.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.ProfileProgression;
import com.zalbevio.wooproject.ui.view.ProgressionGraphView;

import java.util.ArrayList;
import java.util.List;

public class ProfileProgressionView extends LinearLayout {

    @BindView(R.id.chart_progression)
    ProgressionGraphView chartProgression;
    @BindView(R.id.text_session_count)
    TextView textSessionCount;

    public ProfileProgressionView(Context context) {
        super(context);
        setupView();
    }

    public ProfileProgressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileProgressionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileProgressionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_progression, this);
        ButterKnife.bind(this);
    }

    public void setProgressionData(ProfileProgression profileProgression) {
        List<BarEntry> ret = new ArrayList<>();

        // max starts at 0, so all-negative scores pass 0 as the maximum; a null progression yields
        // an empty data set, max 0 and a count of 0.
        double max = 0;
        int length = 0;
        if (profileProgression != null) {
            double[] scoreChart_ = profileProgression.getScoresChart();
            // Example: scores {2.5, 7, 4} give bars at x 0, 1 and 2, max 7 and length 3.
            for (int i = 0; i < scoreChart_.length; i++) {
                if (scoreChart_[i] > max) {
                    max = scoreChart_[i];
                }
                ret.add(new BarEntry(i, (float) scoreChart_[i]));
            }
            length = scoreChart_.length;
        }

        BarDataSet set = new BarDataSet(ret, "");
        // Value labels above the bars are turned off.
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.woo_blue));
        BarData data = new BarData(set);
        chartProgression.setData(data, max);
        // Redraws with the new data before moveViewToX shifts the visible range to start at x 10.
        chartProgression.invalidate();
        chartProgression.moveViewToX(10);

        textSessionCount.setText(getContext().getString(R.string.progression_view_sessions, length));
    }
}
