/*
 * Inflates a fixed leaderboard layout into this LinearLayout from every constructor; no setters or
 * listeners are declared, so everything shown comes from the layout resource.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class ProfileLeaderboardView extends LinearLayout {

    public ProfileLeaderboardView(Context context) {
        super(context);
        setupView();
    }

    public ProfileLeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileLeaderboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileLeaderboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_leaderboard, this);
        // With no @BindView or @OnClick members declared in this class, this call assigns nothing
        // to its fields.
        ButterKnife.bind(this);
    }
}
