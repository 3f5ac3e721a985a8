/*
 * Shows NotificationDB records in a RecyclerView, one new NotificationRowView per created holder,
 * with binding handed to NotificationHolder. setList replaces the data but doesn't notify, so the
 * caller must call notifyDataSetChanged afterward.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.holders.NotificationHolder;
import com.zalbevio.wooproject.views.NotificationRowView;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationHolder>{

    private Context mContext;
    private List<NotificationDB> mNotificationDBList = new ArrayList<>();

    public NotificationsAdapter(@NonNull Context context){
        mContext = context;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotificationHolder(new NotificationRowView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder notificationHolder, int i) {
        notificationHolder.bindNotification(mNotificationDBList.get(i));
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return mNotificationDBList != null ? mNotificationDBList.size() : mNotificationDBList.size();
    }

    public void setList(List<NotificationDB> notificationList){
        // clear empties the list object held until now, which may be one a caller passed earlier,
        // before the reference is replaced by the new list.
        mNotificationDBList.clear();
        mNotificationDBList = notificationList;
    }
}
