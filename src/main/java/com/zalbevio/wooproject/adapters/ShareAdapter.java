/*
 * Renders Comment objects as CommentItemView rows in a ListView-style BaseAdapter. A null list is
 * accepted: getCount then reports 0 and getItem returns null.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbevio.wooproject.models.Comment;
import com.zalbevio.wooproject.views.CommentItemView;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context mContext;
    private List<Comment> mSocialList;

    public ShareAdapter(@NonNull Context context,
                        @Nullable List<Comment> arrayList) {
        mContext = context;
        mSocialList = arrayList;
    }

    @Override
    public int getCount() {
        return mSocialList != null ? mSocialList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mSocialList != null ? mSocialList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused by casting it to CommentItemView, which holds only if this
        // adapter made it.
        CommentItemView commentItemView = convertView == null ? new CommentItemView(mContext) : (CommentItemView) convertView;
        commentItemView.setImage(mSocialList.get(position).getProfileImageUrl());
        // The username field is filled from the comment's user last name.
        commentItemView.setUsername(mSocialList.get(position).getUserLastname());
        commentItemView.setComment(mSocialList.get(position).getText());
        return commentItemView;
    }
}
