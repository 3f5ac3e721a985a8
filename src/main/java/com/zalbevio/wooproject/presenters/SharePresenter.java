package com.zalbevio.wooproject.presenters;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zalbevio.wooproject.adapters.ShareAdapter;
import com.zalbevio.wooproject.models.Comment;
import com.zalbevio.wooproject.views.TabsShareView;

import java.util.Collections;
import java.util.List;

public class SharePresenter extends BasePresenter {
    private TabsShareView mTabs;
    private ListView mCommentLv;
    private ListView mLikesLv;

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void initialize() {

    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void resume() {

    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void pause() {

    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void destroy() {

    }

    /**
     * Function to get the ListView to display comments
     * @return ListView that displays comments
     */
    public ListView getCommentLv() {
        return mCommentLv;
    }

    /**
     * Function to set the ListView to be used to show the comments
     * @param listView to show comments
     */
    public void setCommentLv(ListView listView) {
        this.mCommentLv = listView;
    }

    /**
     * Function to get ListView showing user Likes
     * @return ListView used to show Likes
     */
    public ListView getLikesLv() {
        return mLikesLv;
    }

    /**
     * Function to assign a listView to the mLikesLV variable
     * @param listView to be used for showing likes
     */
    public void setLikesLv(ListView listView) {
        this.mLikesLv = listView;
    }

    /**
     * Function to return the mTabs
     * @return mTabs variable
     */
    public TabsShareView getTabs() {
        return mTabs;
    }

    /**
     * Function to set mTabs variable
     * @param tabs to be used for this Presenter
     */
    public void setTabs(TabsShareView tabs) {
        this.mTabs = tabs;
    }

    /**
     * Function to set a list of comments to be shown. Depending on the first item we'll show Likes or Comments
     * @param context required for the initialization of the Adapter
     * @param list of comments to be shown
     */
    public void setList(Context context, List<Comment> list) {
        // An empty list changes neither adapter.
        if (list.size() > 0) {
            // Reverses the caller's list in place, so the caller also sees the reversed order.
            Collections.reverse(list);

            // The first item after reversing, which was last in the original order, decides the
            // target. Non-null text goes to comments, otherwise to likes.
            if (list.get(0).getText() != null) {
                mCommentLv.setAdapter(new ShareAdapter(context, list));
            } else {
                mLikesLv.setAdapter(new ShareAdapter(context, list));
            }
        }
    }

    /**
     * Function to set visible the ListView that shows comments
     */
    public void setCommentsVisible() {
        // Only one of the two lists is visible at a time; GONE also frees its layout space.
        mCommentLv.setVisibility(View.VISIBLE);
        mLikesLv.setVisibility(View.GONE);
    }

    /**
     * Function to set visible the ListView that shows likes
     */
    public void setLikesVisible() {
        mCommentLv.setVisibility(View.GONE);
        mLikesLv.setVisibility(View.VISIBLE);
    }
}
