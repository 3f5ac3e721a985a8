/*
 * A list row that shows one AirsDB jump record. Construction inflates the row layout and binds its
 * six views. configure then formats height, creation time, airtime and g-force through UnitUtils
 * and prints the index followed by a period. It then picks a background band from the height, with
 * a separate look for the highest jump. Text colors flip to white only for that highest row.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.utils.UnitUtils;

public class BigAirJumpRowView extends LinearLayout {

    @BindView(R.id.txt_index)
    TextView txtIndex;

    @BindView(R.id.txt_score)
    TextView txtScore;

    @BindView(R.id.txt_airtime)
    TextView txtAirtime;

    @BindView(R.id.txt_landing)
    TextView txtLanding;

    @BindView(R.id.txt_session_time)
    TextView txtSessionTime;

    @BindView(R.id.layout_row)
    RelativeLayout layoutRow;



    public BigAirJumpRowView(Context context) {
        super(context);

        setupView();
    }

    public BigAirJumpRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public BigAirJumpRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    public BigAirJumpRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupView();
    }

    //region - Setup -

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_big_air_jump_row, this);

        ButterKnife.bind(this);
    }

    //endregion - Setup -

    //region - Public -

    public void configure(AirsDB airsDB, int index, boolean isHighestJump) {
        // The getters return boxed numbers that are unboxed with floatValue/intValue, so a null
        // field throws NullPointerException; the creation time is narrowed to an int before
        // formatting.
        txtScore.setText(UnitUtils.Distance(airsDB.getHeight().floatValue()));
        txtSessionTime.setText(UnitUtils.LargeDuration(airsDB.getCreated().intValue()));
        txtAirtime.setText(UnitUtils.ShortDurationTrick(airsDB.getAirtime().floatValue()));
        txtLanding.setText(UnitUtils.GForce(airsDB.getGforce().floatValue()));

        // For example, index 3 becomes "3."; the caller decides whether numbering starts at 0 or
        // 1.
        txtIndex.setText(String.format("%d.", index));

        setJumpColorHeight(airsDB.getHeight(), isHighestJump);
    }

    //endregion - Public -

    //region - UI -

    private void setJumpColorHeight(float height, boolean isHighestJump) {
        if (isHighestJump) {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.jump_highest));
        } else if (height < 5) {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.background_white));
        } else if (height >= 5 && height < 10) {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.jump_5m));
        } else if (height >= 10 && height < 15) {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.jump_10m));
        } else if (height >= 15 && height < 20) {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.jump_15m));
        } else {
            layoutRow.setBackgroundColor(getResources().getColor(R.color.jump_20m));
        }

        // The highest row's coloured background gets white text everywhere; other rows use
        // woo_font_color, with the index in a light cyan.
        int color;

        if (isHighestJump) {
            color = getResources().getColor(R.color.background_white);
        } else {
            color = getResources().getColor(R.color.woo_font_color);
        }

        int indexColor = isHighestJump ? getResources().getColor(R.color.background_white) :
                                         getResources().getColor(R.color.font_blue_cyan_light);

        txtIndex.setTextColor(indexColor);
        txtScore.setTextColor(color);
        txtAirtime.setTextColor(color);
        txtLanding.setTextColor(color);
        txtSessionTime.setTextColor(color);
    }

    //endregion - UI -
}
