/*
 * Leaderboard row like the first-place view, but covering more features and offering an optional
 * white style. setFeature must run before setValue, which reads the feature to pick a UnitUtils
 * formatter or format string for the score. setValue then fills the name and starts the picture
 * load.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Leader;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class LeaderboardView extends RelativeLayout {

    private ImageView userPic;
    private TextView index;
    private TextView userName;
    private TextView score;
    private String feature;

    private Context mContext;

    public LeaderboardView(Context context) {
        this(context, null);
    }

    public LeaderboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.leaderboard_view, this);

        index = findViewById(R.id.leaderboard_view_index_tv);
        userPic = findViewById(R.id.leaderboard_view_user_pic_tv);
        userName = findViewById(R.id.leaderboard_view_name_tv);
        score = findViewById(R.id.leaderboard_view_score_tv);
    }

    /**
     * Switches the three text views to the white styles and leaves the picture and values
     * unchanged.
     */
    public void setFirstViewStyle() {
        index.setTextAppearance(mContext, R.style.WooTextViewWhiteTiny);
        userName.setTextAppearance(mContext, R.style.WooTextViewWhite);
        score.setTextAppearance(mContext, R.style.WooTextViewWhite);
    }

    public void setValue(Leader leader) {
        setUserName(leader.getName() + " " + leader.getLastname());

        // airtime passes the raw score, while total_airtime rounds it first; for example 3600.6
        // reaches LargeDuration as 3601.
        if (feature.equals("airtime") || feature.equals("total_airtime")) {
            if (feature.equals("airtime"))
                setScore(UnitUtils.ShortDuration(leader.getScore()));
            else
                setScore(UnitUtils.LargeDuration(Math.round(leader.getScore())));
        } else if (feature.equals("score") || feature.equals("session_score") ||
                feature.equals("total_score")) {
            setScore(UnitUtils.TrickScore(Math.round(leader.getScore())));
        } else if (feature.equals("height") || feature.equals("total_height")) {
            if (feature.equals("height"))
                setScore(UnitUtils.Distance(leader.getScore()));
            else
                setScore(UnitUtils.LargeDistance(leader.getScore()));
        } else if (feature.equals("g_force")) {
            // Example: 3.27 shows as "3.3 G". A jumps score of 12.9 is truncated by the int cast
            // and shows as "12 " with a trailing space. A feature not listed leaves the old score
            // text.
            setScore(String.format(Locale.ENGLISH, "%.1f G", leader.getScore()));
        } else if (feature.equals("jumps")) {
            setScore(String.format(Locale.ENGLISH, "%d ", (int)leader.getScore()));
        }

        setUserPic(leader.getUserImageUrl());
    }

    public void setIndex(int a) {
        // String.valueOf gives the plain decimal form, so 7 shows as "7".
        index.setText(String.valueOf(a));
    }

    public void setUserPic(String user_pic_url) {
        // Uses the same 100 by 100 center-cropped load, placeholder and rounded-drawable callback
        // as the first-place row.
        Picasso.with(mContext).load(user_pic_url).placeholder(R.drawable.userpic_placeholder).resize(100, 100).centerCrop()
                .into(userPic, new PicassoRoundedDrawableCallback(userPic));
    }

    public void setUserName(String name) {
        userName.setText(name);
    }

    public void setScore(String userScore) {
        score.setText(userScore);
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
