/*
 * Shows a bar chart of one session's jumps with a jump count, and reports taps on its header or
 * its view-jumps button through a subject. Every constructor inflates and binds through setupView.
 * After that, setJumpData picks a chart style by tag. Trick tags plot a summed score per jump,
 * split into runs coloured by crash state. Every other tag plots jump height in one blue set. Both
 * paths hand the data and its maximum to the progression chart, redraw it and move it to x = 10,
 * then write the count.
 */
package com.zalbevio.wooproject.ui.view.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.ui.view.ProgressionGraphView;
import com.zalbevio.wooproject.utils.TrickJumpDataSet;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class SessionJumpBreakdownView extends LinearLayout {

    @BindView(R.id.chart_progression)
    ProgressionGraphView chartProgression;
    @BindView(R.id.text_session_count)
    TextView textSessionCount;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;

    /**
     * Emits this view on each header or button tap; callers reach it through
     * getOnViewJumpsClicked. It is created once per view and never completed here.
     */
    private PublishSubject<SessionJumpBreakdownView> onViewJumpsClicked = PublishSubject.create();

    public SessionJumpBreakdownView(Context context) {
        super(context);
        setupView();
    }

    public SessionJumpBreakdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public SessionJumpBreakdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public SessionJumpBreakdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    /**
     * Inflation must come before binding, because binding looks up children by id and throws if
     * they are absent.
     */
    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_session_jump_breakdown, this);
        ButterKnife.bind(this);

        layoutHeader.setOnClickListener(view -> {
            onViewJumpsClicked.onNext(this);
        });
    }

    public void setJumpData(List<AirsDB> list, String tag) {

        // The four trick tags share one path, and "big_air" and any unknown tag both fall to the
        // height chart. A null tag throws NullPointerException, as switching on a null String
        // does.
        switch (tag) {
            case "tricks":
            case "ski_tricks":
            case "snowboard_tricks":
            case "boat_tricks":
                setJumpDataTricks(list);
                break;
            case "big_air":
                setJumpDataKiteBigAir(list);
                break;
            default:
                setJumpDataKiteBigAir(list);
                break;
        }

    }

    /**
     * Each bar's x is the jump's index in the list, so three jumps give bars at 0, 1 and 2
     * whichever set each lands in. A null or empty list yields no data sets, a zero maximum and a
     * count of 0.
     */
    private void setJumpDataTricks(List<AirsDB> list) {

        Vector<TrickJumpDataSet> dataSets = new Vector<>();
        float highestHeight = 0;
        int jumpCount = 0;

        if (list != null && list.size() > 0) {

            jumpCount = list.size();

            for (int i = 0; i < list.size(); i++) {
                AirsDB airsDB = list.get(i);

                // A jump counts as crashed only when its landing text is non-empty and either
                // equals "crash" ignoring case or its trick result is exactly "Floaty". An empty
                // landing keeps it uncrashed even with a "Floaty" result.
                boolean showCrashed = !TextUtils.isEmpty(airsDB.getLanding()) && (airsDB.getLanding().toLowerCase().equals("crash") || "Floaty".equals(airsDB.getTrick_result()));

                BarDataSet set = getDataSet(dataSets, showCrashed);

                // The bar height is the sum of four scores; airtime 3, landing 2, stance 1 and
                // rotation 4 give 10. The rotation score is read through floatValue, so a null
                // rotation throws.
                float totalScore = airsDB.getAirtime_score() + airsDB.getLanding_score() + airsDB.getStance_score() + airsDB.getRotation_score().floatValue();
                if (totalScore > highestHeight)
                    highestHeight = totalScore;

                set.addEntry(new BarEntry(i, totalScore));

            }

        }

        // Sets are passed in creation order, so the runs keep their left-to-right order.
        List<IBarDataSet> dataSetsToShow = new Vector<>();
        for (TrickJumpDataSet set : dataSets) dataSetsToShow.add(set.getDataSet());

        BarData data = new BarData(dataSetsToShow);

        chartProgression.setData(data, highestHeight);
        chartProgression.invalidate();
        chartProgression.moveViewToX(10f);

        textSessionCount.setText(getContext().getString(R.string.jumps_break_down_jumps, jumpCount));

    }

    /**
     * Plots each jump's height at its list index in a single set. The maximum starts at 0, so
     * negative heights never raise it, and a null height throws.
     */
    private void setJumpDataKiteBigAir(List<AirsDB> list) {

        List<BarEntry> entries = new ArrayList<>();
        double highestHeight = 0;
        int jumpCount = 0;

        if (list != null && list.size() > 0) {

            jumpCount = list.size();

            for (int i = 0; i < list.size(); i++) {
                AirsDB airsDB = list.get(i);

                if (airsDB.getHeight().floatValue() > highestHeight)
                    highestHeight = airsDB.getHeight().floatValue();

                entries.add(new BarEntry(i, airsDB.getHeight().floatValue()));

            }

        }

        // Values are hidden and one colour is used, so bars show height only.
        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.woo_blue));

        BarData data = new BarData(set);
        chartProgression.setData(data, highestHeight);
        chartProgression.invalidate();
        chartProgression.moveViewToX(10f);

        textSessionCount.setText(getContext().getString(R.string.jumps_break_down_jumps, jumpCount));

    }

    // Consecutive jumps with the same crash state share one coloured data set
    private BarDataSet getDataSet(Vector<TrickJumpDataSet> dataSets, boolean showCrashed) {

        // Only the last set is compared, so a new set starts whenever the crash state changes.
        // Crashed, crashed, clean, crashed gives three sets: grey, blue, grey.
        if (dataSets.size() > 0) {

            TrickJumpDataSet dataSet;

            if (dataSets.size() == 1)
                dataSet = dataSets.get(0);
            else dataSet = dataSets.get(dataSets.size() - 1);

            if (dataSet.isCrashed() == showCrashed) {
                return dataSet.getDataSet();
            }

        }

        // The new set is stored in dataSets before it is returned, so the next jump with the same
        // state extends it.
        BarDataSet set = new BarDataSet(new LinkedList<>(), "");
        set.setDrawValues(false);

        if (showCrashed) {
            set.setColor(getResources().getColor(R.color.image_grey));
        } else {
            set.setColor(getResources().getColor(R.color.woo_blue));
        }

        dataSets.add(new TrickJumpDataSet(showCrashed, set));

        return set;

    }

    /**
     * Button taps emit on the same subject as header taps, so subscribers cannot tell which one
     * was pressed.
     */
    @OnClick(R.id.button_view_jumps)
    public void onViewJumpsClicked() {
        onViewJumpsClicked.onNext(this);
    }

    public PublishSubject<SessionJumpBreakdownView> getOnViewJumpsClicked() {
        return onViewJumpsClicked;
    }

}
