/*
 * Two-tab bar that switches between comments and likes. It inflates its layout, registers itself
 * as click listener for both labels, and on a click selects only the tapped label before calling
 * the matching TabSocialListener method. It has no setSelectedTab, so the selection changes only
 * through clicks.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class TabsShareView extends LinearLayout implements BaseView, View.OnClickListener {

    private TextView mCommentsTv;
    private TextView mLikesTv;
    private TabSocialListener mTabSocialListener;

    public TabsShareView(Context context) {
        this(context, null);
    }

    public TabsShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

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
        View view = View.inflate(getContext(), R.layout.tabs_share_view, this);

        mCommentsTv = (TextView)view.findViewById(R.id.tabs_social_view_comments);
        mLikesTv = (TextView) view.findViewById(R.id.tabs_social_view_likes);
    }

    public void setListeners() {
        mCommentsTv.setOnClickListener(this);
        mLikesTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both labels are cleared first so only the tapped one stays selected; setTabListener must
        // have been called before any click.
        resetViews();
        switch (view.getId()) {
            case R.id.tabs_social_view_comments:
                mCommentsTv.setSelected(true);
                mTabSocialListener.onCommentsTabClicked();
                break;
            case R.id.tabs_social_view_likes:
                mLikesTv.setSelected(true);
                mTabSocialListener.onLikesTabClicked();
                break;
        }
    }

    public void setTabListener(TabSocialListener listener) {
        this.mTabSocialListener = listener;
    }

    private void resetViews() {
        mCommentsTv.setSelected(false);
        mLikesTv.setSelected(false);
    }

    /**
     * Implemented by the host screen to react to the comments or likes tab being tapped.
     */
    public interface TabSocialListener {
        void onCommentsTabClicked();

        void onLikesTabClicked();
    }

}
