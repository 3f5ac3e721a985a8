/*
 * Three-tab row for followers, following and a Facebook label, whose fields ButterKnife fills
 * after inflation. It has no click handling, so the selected tab is set only from code through
 * setSelectedTab.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class TabsSocialView extends LinearLayout implements BaseView {

    @BindView(R.id.tabs_social_view_followers)
    TextView mFollowersTv;
    @BindView(R.id.tabs_social_view_following)
    TextView mFollowingTv;
    @BindView(R.id.tabs_social_view_facebook)
    TextView mFacebookTv;

    public TabsSocialView(Context context) {
        this(context, null);
    }

    public TabsSocialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsSocialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView() {
        View view = View.inflate(getContext(), R.layout.tabs_social_view, this);
        // View.inflate with a root attaches the layout to this view and returns that root, so both
        // arguments are this same object and the annotated fields are looked up inside it.
        ButterKnife.bind(view, this);
    }

    private void resetViews() {
        mFollowersTv.setSelected(false);
        mFollowingTv.setSelected(false);
        mFacebookTv.setSelected(false);
    }

    public void setSelectedTab(int pos) {
        resetViews();
        // Positions map 0 to followers, 1 to following and 2 to Facebook; any other value leaves
        // all three unselected after the reset.
        switch(pos) {
            case 0:
                mFollowersTv.setSelected(true);
                break;

            case 1:
                mFollowingTv.setSelected(true);
                break;

            case 2:
                mFacebookTv.setSelected(true);
                break;
        }
    }

}
