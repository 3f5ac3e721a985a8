/*
 * Supplies two pages to a ViewPager: page 0 lists the followers of the user given to the
 * constructor, and page 1 lists the users that user follows, each as a FollowListView.
 * instantiateItem builds a new list view each time a page is needed and keeps it in a field.
 * setFollowers and setFollowings fill those fields, so the matching page must have been
 * instantiated before either setter is called.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.views.FollowListView;

import java.util.List;

public class FollowViewPagerAdapter extends PagerAdapter {

    private String userId;
    private FollowListView mFollowersLv;
    private FollowListView mFollowingsLv;

    public FollowViewPagerAdapter(final String userId) {
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page view is also the key object returned by instantiateItem, so comparing identity
        // is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final View view;
        if (position == 0) {
            view = inflateFollowers(container.getContext());
        } else {
            view = inflateFollowings(container.getContext());
        }
        container.addView(view, 0);
        return view;
    }

    /**
     * Removes the page view but keeps the field that points to it, so a setter call goes to that
     * removed view until the page is instantiated again.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private View inflateFollowers(final Context context) {
        mFollowersLv = new FollowListView(context, userId, "followers");
        return mFollowersLv;
    }

    private View inflateFollowings(final Context context) {
        mFollowingsLv = new FollowListView(context, userId, "following");
        return mFollowingsLv;
    }

    /**
     * mFollowersLv is set only when page 0 is instantiated, so calling this earlier throws
     * NullPointerException.
     */
    public void setFollowers(final List<UserSearch> followers) {
        mFollowersLv.setUsers(followers);
    }

    /**
     * mFollowingsLv is set only when page 1 is instantiated, so calling this earlier throws
     * NullPointerException.
     */
    public void setFollowings(final List<UserSearch> followings) {
        mFollowingsLv.setUsers(followings);
    }

}
