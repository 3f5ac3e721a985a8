/*
 * Copies a Notification model into a new NotificationDB record field by field, unwrapping each
 * IdValue to its raw value; the one static method holds no state.
 */
package com.zalbevio.wooproject.dao.builders;

import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.models.Notification;

/*
*   Class to build a NotificationDB object from a Notification class.
* */

public class NotificationBuilder {

    public static NotificationDB buildFromNotification(Notification notification) {

        NotificationDB db = new NotificationDB();

        db.setIdValue(notification.getId().getIdValue());
        db.setIdSender(notification.getSenderId().getIdValue());
        db.setSenderName(notification.getSenderName());
        db.setSenderLastname(notification.getSenderLastname());
        db.setSessionName(notification.getSessionName());
        db.setSenderImageUrl(notification.getSenderImage());
        db.setIdReceiver(notification.getReceiverId().getIdValue());
        db.setType(notification.getType());
        db.setCreated(notification.getCreated());
        db.setRead(notification.getRead());
        // Shown is derived from the read value rather than copied: 0 gives false, and any other
        // value, such as 1, gives true.
        db.setShown(notification.getRead() != 0);
        db.setContent(notification.getContent());

        // The item is optional, and unwrapping a null item would throw, so the column is set to
        // null instead.
        if (notification.getItem() != null) {
            db.setIdItem(notification.getItem().getIdValue());
        } else {
            db.setIdItem(null);
        }

        return db;
    }

}
