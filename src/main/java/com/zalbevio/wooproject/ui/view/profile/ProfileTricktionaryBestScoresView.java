/*
 * Compound profile widget that inflates its own layout and hands all display work to an inner
 * best-scores view. Every constructor runs setupView, which inflates the layout into this
 * LinearLayout and then binds viewBestScores. The two configure methods only forward their
 * arguments to that inner view, so they can be called once construction returns.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.models.ProfileJump;
import com.zalbevio.wooproject.ui.view.TricktionaryBestScoresView;

public class ProfileTricktionaryBestScoresView extends LinearLayout {

    @BindView(R.id.view_tricktionary_best_scores)
    TricktionaryBestScoresView viewBestScores;

    public ProfileTricktionaryBestScoresView(Context context) {
        super(context);
        setupView();
    }

    public ProfileTricktionaryBestScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public ProfileTricktionaryBestScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public ProfileTricktionaryBestScoresView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView(){
        // Inflating with this as root attaches the layout's children here; binding must follow, or
        // viewBestScores stays null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_tricktionary_best_scores, this);
        ButterKnife.bind(this);
    }

    /**
     * Arguments are forwarded unchanged, so how position and sport are used is decided by the
     * inner view.
     */
    public void configureViewProfile(ProfileJump jump, int position, String sport) {
        viewBestScores.setJumpProfile(jump, position, sport);
    }
    
    public void configureViewSession(SessionDB session, String sport) {
        viewBestScores.setJumpSession(session, sport);
    }
}
