/*
 * Shows UserSearch users in FollowItemView rows that have a follow button. setUserList replaces
 * the list and records whether the rows are in follow-request mode, addUserList appends a further
 * batch, and both call notifyDataSetChanged. In getView, the row whose user id matches the
 * signed-in user has its follow button disabled.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.FollowItemView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private static final String TAG = FollowAdapter.class.getSimpleName();

    private List<UserSearch> mUserList = new ArrayList<>();
    /**
     * Applied to every row and set only by setUserList, so rows added by addUserList get the flag
     * from the last setUserList call.
     */
    private boolean followrequest = false;

    private final Context mContext;

    public FollowAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mUserList != null ? mUserList.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return mUserList != null ? mUserList.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        if (view == null) {
            view = new FollowItemView(mContext);
        }

        final UserSearch user = mUserList.get(position);
        final FollowItemView itemView = (FollowItemView) view;

        itemView.setUser(user);
        // Called before the static getUserId read below; its return value is not used.
        PreferenceHelper.getInstance(mContext);
        // Compares the stored user id with this row's user id; getUserId() must not return null.
        if (PreferenceHelper.getUserId().equals(user.getId().getIdValue())) {
            itemView.disableFollowButton();
        }

        itemView.setFollowRequest(followrequest);

        return view;
    }

    /**
     * Clears the list first, so passing null empties the adapter; the flag is stored even then.
     */
    public void setUserList(final List<UserSearch> users, boolean followrequest) {
        this.mUserList.clear();
        this.followrequest = followrequest;
        if (users != null) {
            this.mUserList.addAll(users);
        }
        notifyDataSetChanged();

    }

    public void addUserList(final List<UserSearch> users) {
        // A null batch leaves the list unchanged but still triggers a refresh.
        if (users != null) {
            this.mUserList.addAll(users);
        }

        notifyDataSetChanged();
    }

}
