/*
 * Row view for a leaderboard entry. It inflates its layout, caches the index, picture, name and
 * score views, and fills them from a Leader. setFeature has to run before setValue, because the
 * feature string chooses how the score is formatted.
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

public class LeaderboardFirstView extends RelativeLayout {

    private ImageView userPic;
    private TextView index;
    private TextView userName;
    private TextView score;
    /**
     * Stays null until setFeature is called; setValue calls equals on it.
     */
    private String feature;

    private Context mContext;

    public LeaderboardFirstView(Context context) {
        this(context, null);
    }

    public LeaderboardFirstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderboardFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.leaderboard_first_view, this);

        index = findViewById(R.id.leaderboard_view_index_tv);
        userPic = findViewById(R.id.leaderboard_view_user_pic_tv);
        userName = findViewById(R.id.leaderboard_view_name_tv);
        score = findViewById(R.id.leaderboard_view_score_tv);
    }

    public void setValue(Leader leader) {
        setUserName(leader.getName() + " " + leader.getLastname());

        // Locale.ENGLISH keeps a dot as the decimal separator. A score of 12.46 shows as "12.5s"
        // for airtime and "12.5 pts" for score or session_score. Any feature other than the four
        // listed leaves the previous score text in place.
        if (feature.equals("airtime"))
            setScore(String.format(Locale.ENGLISH, "%.1fs", leader.getScore()));
        else if (feature.equals("score") || feature.equals("session_score"))
            setScore(String.format(Locale.ENGLISH, "%.1f pts", leader.getScore()));
        else if (feature.equals("height"))
            setScore(UnitUtils.Distance(leader.getScore()));


        setUserPic(leader.getUserImageUrl());
    }

    public void setIndex(int a) {
        // Example: 3 becomes the text "3".
        index.setText("" + a);
    }

    public void setUserPic(String user_pic_url) {
        // Shows a placeholder while loading, scales and center-crops to 100 by 100 pixels, and
        // passes the ImageView to the rounded-drawable callback when Picasso finishes.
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
