/*
 * Shows Comment objects in CommentItemView rows and reuses a row when the list view passes one in.
 * Each row shows the comment text, the author's full name and image, and a date worked out against
 * the time getView runs. The delete control, keyed by the comment id, is enabled only when the
 * signed-in user wrote the comment. Callers add comments with setSessionCommentsList, which
 * appends, and empty the list with clearCommentList.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.Comment;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.views.CommentItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Comment> sessionCommentsList = new ArrayList<>();

    public CommentAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return sessionCommentsList != null ? sessionCommentsList.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return sessionCommentsList != null ? sessionCommentsList.get(position) : null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new CommentItemView(mContext);
        }

        // The current time is read on every bind, so the date text is relative to when the row is
        // drawn, not to when the comments were loaded.
        long timestamp = Calendar.getInstance().getTimeInMillis();
        final Comment c = sessionCommentsList.get(position);
        final CommentItemView itemView = (CommentItemView) view;


        itemView.setComment(c.getText());
        itemView.setUsername(c.getUserName() + " " + c.getUserLastname());
        itemView.setImage(c.getProfileImageUrl());
        itemView.setUserId(c.getUserId().getIdValue());
        // getCreated() is taken as seconds and multiplied by 1000 to get milliseconds like
        // timestamp. The L keeps the product in long so it cannot overflow int: 1,600,000,000 s
        // becomes 1,600,000,000,000 ms.
        itemView.setDate(UnitUtils.getDateString(mContext, timestamp, c.getCreated() * 1000L));
        // The flag is true only when the stored user id equals the comment author's id;
        // PreferenceHelper.getUserId() must not return null here.
        itemView.setTrash(PreferenceHelper.getUserId().equals(c.getUserId().getIdValue()), c.getCommentid().getIdValue());
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds to the current list instead of replacing it, so call clearCommentList first to show a
     * new set. No notifyDataSetChanged is made here, so the caller has to refresh the list view.
     */
    public void setSessionCommentsList(List<Comment> comments) {
        sessionCommentsList.addAll(comments);
    }

    public void clearCommentList() {
        sessionCommentsList.clear();
    }

    /**
     * Returns the same list object the adapter draws from, so a caller's changes show on the next
     * redraw.
     */
    public List<Comment> getSessionCommentsList() {
        return sessionCommentsList;
    }
}
