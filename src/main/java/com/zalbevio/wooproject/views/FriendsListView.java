/*
 * Shows a list of users in a ListView and opens a user screen when a row is tapped. Construction
 * inflates the layout, binds the list, attaches a FollowAdapter and registers this view as the
 * item click listener. setUsers then fills the adapter and redraws the list, and onItemClick reads
 * the tapped adapter item back.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.adapters.FollowAdapter;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.models.UserSearch;

import java.util.List;

public class FriendsListView extends RelativeLayout implements AdapterView.OnItemClickListener {

    @BindView(R.id.list) ListView mLv;

    private FollowAdapter mAdapter;


    public FriendsListView(Context context) {
        this(context, null);
    }

    public FriendsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout, list and adapter exist before any setUsers call.
     */
    public FriendsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {

        View view = inflate(getContext(), R.layout.list_friends, this);

        ButterKnife.bind(this, view);

        mAdapter = new FollowAdapter(getContext());

        mLv.setAdapter(mAdapter);

        mLv.setOnItemClickListener(this);
    }

    /**
     * Replaces the adapter's data and forces the list to redraw; the true flag is passed through
     * to the adapter unchanged.
     */
    public void setUsers(List<UserSearch> list){
        mAdapter.setUserList(list, true);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the tapped position is cast to User, so the adapter must return User
        // objects; its id value is sent as the "id_user" extra.
        User user = (User) mAdapter.getItem(position);
        Intent intent = new Intent(getContext(), UserActivity.class);
        intent.putExtra("id_user",user.getId().getIdValue());
        getContext().startActivity(intent);
    }
}
