/*
 * Horizontal two-tab bar inflated from its own layout, with a community-style label and a date
 * label that are each a clickable TextView. Clicks on either label reach this object as the
 * listener, which clears both labels' selected state and then calls the matching method on the
 * registered TabCommunityDateListener. setSelectedTab sets the highlight from code. The community,
 * following, spot, country and continent setters all write the same left label, so the last call
 * wins. The date container and the icon can be hidden when a screen shows only one tab.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;

public class TabsCommunityDateView extends LinearLayout implements BaseView, View.OnClickListener {

    private TextView mCommunityTv;
    private TextView mDateTv;
    private TabCommunityDateListener mTabCommunityDateListener;
    private AppCompatImageView imageIcon;
    private View mDatell;

    public TabsCommunityDateView(Context context) {
        this(context, null);
    }

    public TabsCommunityDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsCommunityDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run before setListeners, because setListeners uses the TextViews that
        // initView finds.
        initView();
        setListeners();
        setOrientation(LinearLayout.HORIZONTAL);
    }


    public void hideDateTab(){
        // Hides the whole date container rather than only its text, and GONE also frees its space
        // in the horizontal row.
        mDatell.setVisibility(GONE);
    }

    public void hideTabIcon(){
        imageIcon.setVisibility(View.GONE);
    }

    public void setCommunityName(String text){
        mCommunityTv.setText(text);
    }

    /**
     * Writes the same label as setCommunityName, so each of these setters overwrites the text the
     * previous one set.
     */
    public void setFollowingName(String text) {
        mCommunityTv.setText(text);
    }

    public void setSpot(String spot) {
        mCommunityTv.setText(spot);
    }

    public void setCountry(String country) {
        mCommunityTv.setText(country);
    }

    public void setContinent(String continent) {
        mCommunityTv.setText(continent);
    }

    public void setDate(String date){
        mDateTv.setText(date);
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
        View view = View.inflate(getContext(), R.layout.tabs_community_date_view, this);

        mDatell = view.findViewById(R.id.tabs_date_view_ll);
        mCommunityTv = (TextView)view.findViewById(R.id.tabs_community_view);
        mDateTv = (TextView)view.findViewById(R.id.tabs_date_view);
        imageIcon = (AppCompatImageView)view.findViewById(R.id.image_icon);
    }

    public void setListeners() {
        mCommunityTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Selection is cleared before dispatch, but this handler does not select the clicked
        // label, so callers that want a highlight call setSelectedTab; setTabListener must have
        // been called before the first click arrives.
        resetViews();
        switch (view.getId()) {
            case R.id.tabs_community_view:
                mTabCommunityDateListener.onCommunityTabClicked();
                break;
            case R.id.tabs_date_view:
                mTabCommunityDateListener.onDateTabClicked();
                break;
        }
    }

    public void setTabListener(TabCommunityDateListener listener) {
        this.mTabCommunityDateListener = listener;
    }

    private void resetViews() {
        mCommunityTv.setSelected(false);
        mDateTv.setSelected(false);
    }

    public void setSelectedTab(int pos) {
        resetViews();
        // Any pos other than 0 selects the date tab, so 1 and -1 both highlight the date label.
        if (pos == 0) {
            mCommunityTv.setSelected(true);
        } else {
            mDateTv.setSelected(true);
        }
    }

    public interface TabCommunityDateListener {
        void onCommunityTabClicked();

        void onDateTabClicked();
    }

}
