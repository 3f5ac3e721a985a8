package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;

/**
 * One row of a trick-sport jump list: the index and the jump's scores, shown by a
 * TricktionaryBestScoresView styled for the given surface ("kite", "wake" or "snow").
 */
public class TricksJumpRowView extends LinearLayout {

    @BindView(R.id.txt_index)
    TextView txtIndex;

    @BindView(R.id.view_tricktionary_best_scores)
    TricktionaryBestScoresView viewTricktionaryBestScores;

    public TricksJumpRowView(Context context) {
        super(context);

        setupView();
    }

    public TricksJumpRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public TricksJumpRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    //region - Setup -

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tricks_jump_row, this);

        ButterKnife.bind(this);
    }

    //endregion - Setup -

    //region - Public -

    public void configureView(AirsDB airsDB, int index, String surface) {
        // Same index format as the big-air row: 3 becomes "3.".
        txtIndex.setText(String.format("%d.", index));

        viewTricktionaryBestScores.setJumpSession(airsDB, surface);
    }

    //endregion - Public -
}
