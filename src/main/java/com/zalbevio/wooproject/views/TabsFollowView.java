/*
 * Horizontal two-tab bar for followers and following, built from its own layout. This view listens
 * to both labels itself: a click clears both selected states, selects the clicked label, then
 * notifies the registered TabFollowListener. setSelectedTab applies the same highlight without a
 * callback, for setting the state from code.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class TabsFollowView extends LinearLayout implements BaseView, View.OnClickListener {

    private TextView mFollowersTv, mFollowingTv;
    private TabFollowListener mTabFollowListener;

    public TabsFollowView(Context context) {
        this(context, null);
    }

    public TabsFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run first, since setListeners uses the labels it finds.
        initView();
        setListeners();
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
        View view = View.inflate(getContext(), R.layout.tabs_follow_view, this);

        mFollowersTv = (TextView)view.findViewById(R.id.tabs_follow_view_followers);
        mFollowingTv = (TextView)view.findViewById(R.id.tabs_follow_view_following);
    }

    public void setListeners() {
        mFollowersTv.setOnClickListener(this);
        mFollowingTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clearing first leaves exactly one label selected after a click; a listener must be set
        // before the first click arrives.
        resetViews();
        switch (view.getId()) {
            case R.id.tabs_follow_view_followers:
                mFollowersTv.setSelected(true);
                mTabFollowListener.onFollowersTabClicked();
                break;
            case R.id.tabs_follow_view_following:
                mFollowingTv.setSelected(true);
                mTabFollowListener.onFollowingTabClicked();
                break;
        }
    }

    public void setTabListener(TabFollowListener listener) {
        this.mTabFollowListener = listener;
    }

    private void resetViews() {
        mFollowersTv.setSelected(false);
        mFollowingTv.setSelected(false);
    }

    public void setSelectedTab(int pos) {
        resetViews();
        // 0 selects followers, and any other value, such as 1 or 5, selects following.
        if (pos == 0) {
            mFollowersTv.setSelected(true);
        } else {
            mFollowingTv.setSelected(true);
        }
    }

    public interface TabFollowListener {
        void onFollowersTabClicked();

        void onFollowingTabClicked();
    }

}
