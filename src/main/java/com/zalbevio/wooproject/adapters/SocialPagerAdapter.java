/*
 * Pages a ViewPager through three lists: followers (position 0), followings (1) and friends (2).
 * Each instantiateItem builds a new list view and stores it in the matching field, replacing any
 * earlier one. The setters push users into those fields, so each needs its page to have been
 * instantiated at least once.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.views.FollowListView;
import com.zalbevio.wooproject.views.FriendsListView;

import java.util.List;

public class SocialPagerAdapter extends PagerAdapter {

    private FollowListView mFollowersLv;
    private FollowListView mFollowingsLv;
    private FriendsListView mFriendsLv;

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View v = null;
        // getCount limits positions to 0 to 2, so every position here gets a view.
        switch (position) {
            case 0:
                v = inflateFollowers(container.getContext());
                break;
            case 1:
                v = inflateFollowings(container.getContext());
                break;
            case 2:
                v = inflateFriends(container.getContext());
                break;
        }
        // Added at index 0 of the container; the same view is returned as the page key that
        // isViewFromObject compares by identity.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View inflateFollowers(Context context) {
        mFollowersLv = new FollowListView(context);
        return mFollowersLv;
    }

    private View inflateFollowings(Context context) {
        mFollowingsLv = new FollowListView(context);
        return mFollowingsLv;
    }

    private View inflateFriends(Context context) {
        mFriendsLv = new FriendsListView(context);
        return mFriendsLv;
    }

    public void setFollowers(List<UserSearch> users) {
        // Requires the followers page to have been instantiated, since mFollowersLv is set only in
        // inflateFollowers.
        mFollowersLv.setUsers(users);
    }

    public void setFollowings(List<UserSearch> users) {
        mFollowingsLv.setUsers(users);
    }

    public void setFriends(List<UserSearch> users) {
        mFriendsLv.setUsers(users);
    }

    public void setListeners(View.OnClickListener addFriendListener) {
        // Sets the click listener on the friends list view, so it needs page 2 to exist, like
        // setFriends.
        mFriendsLv.setOnClickListener(addFriendListener);
    }
}
