/*
 * A two-tab bar that switches the activity feed between community and following. It starts with
 * community selected and COMMUNITY as its filter. A tab click clears both selections, selects the
 * tapped tab, records its filter and tells the listener. setComunity and setFollowing only change
 * which tab looks selected; they leave the filter and the listener untouched. getStatus therefore
 * reports the last tab the user tapped, not the last tab set from code.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.rest.RestClient;

public class TabsActivitiesView extends LinearLayout implements BaseView, View.OnClickListener{

    private RestClient.ActivitiesFilter mStatus = RestClient.ActivitiesFilter.COMMUNITY;
    private TextView mCommunityTv;
    private TextView mFollowingTv;
    private TabActivitiesListener mTabActivitiesListener;

    public TabsActivitiesView(Context context) {
        this(context, null);
    }

    public TabsActivitiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsActivitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before setListeners, because it assigns the two TextViews that
        // setListeners uses.
        initView();
        setListeners();
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView() {
        View view = inflate(getContext(), R.layout.tabs_activities_view, this);
        mCommunityTv = view.findViewById(R.id.tabs_activities_view_community);
        mCommunityTv.setSelected(true);
        mFollowingTv = view.findViewById(R.id.tabs_activities_view_following);
    }

    public void setListeners(){
        mCommunityTv.setOnClickListener(this);
        mFollowingTv.setOnClickListener(this);
    }

    /**
     * Calls mTabActivitiesListener without a check, so setTabListener has to be called before a
     * tab can be tapped.
     */
    @Override
    public void onClick(View v) {
        resetViews();
        switch (v.getId()){
            case R.id.tabs_activities_view_community:{
                mCommunityTv.setSelected(true);
                mStatus = RestClient.ActivitiesFilter.COMMUNITY;
                mTabActivitiesListener.onCommunityTabClicked();
                break;
            }
            case R.id.tabs_activities_view_following:{
                mFollowingTv.setSelected(true);
                mStatus = RestClient.ActivitiesFilter.FOLLOWING;
                mTabActivitiesListener.onFollowingTabClicked();
                break;
            }
        }
    }

    public void setTabListener(TabActivitiesListener tabActivitiesListener){
        mTabActivitiesListener = tabActivitiesListener;
    }

    private void resetViews(){
        mCommunityTv.setSelected(false);
        mFollowingTv.setSelected(false);
    }

    public void setComunity() {
        mCommunityTv.setSelected(true);
        mFollowingTv.setSelected(false);
    }

    public void setFollowing() {
        mFollowingTv.setSelected(true);
        mCommunityTv.setSelected(false);
    }

    public RestClient.ActivitiesFilter getStatus(){
        return mStatus;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Implemented by the screen that owns the tabs; each method is called after the tapped tab is
     * selected and the filter is stored.
     */
    public interface TabActivitiesListener{
        void onCommunityTabClicked();
        void onFollowingTabClicked();
    }
}
