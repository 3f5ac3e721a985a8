/*
 * Holds a NotificationRowView for a RecyclerView. bindNotification stores the notification in the
 * holder, passes it to the row for display and logs each bind.
 */
package com.zalbevio.wooproject.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.NotificationRowView;

public class NotificationHolder extends RecyclerView.ViewHolder {
    private final NotificationRowView mRowView;

    /**
     * Last notification bound to this row, and it is set only by bindNotification.
     */
    private NotificationDB mNotificationDB;

    public NotificationHolder(NotificationRowView cardView) {
        super(cardView);
        this.mRowView = cardView;
    }

    public void bindNotification(NotificationDB notification){
        mNotificationDB = notification;
        mRowView.setValue(mNotificationDB);
        Log.d("BIND", "view");
    }
}
