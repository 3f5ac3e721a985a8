/*
 * Stores notifications and reads back the current user's recent ones for the sport saved in
 * preferences. Saving stamps each row with the current sport, so reads only see rows saved under
 * the same sport, and marking as read works on that same filtered set.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.dao.NotificationDBDao;
import com.zalbevio.wooproject.dao.builders.NotificationBuilder;
import com.zalbevio.wooproject.models.Notification;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.util.List;

public class NotificationRepository {

    public static void insertOrUpdate(Context context, Notification notification) {
        NotificationDB notificationDB = NotificationBuilder.buildFromNotification(notification);
        // The sport is taken from preferences at save time rather than from the notification, and
        // reads later match on it.
        notificationDB.setSport(PreferenceHelper.getSport());
        NotificationRepository.getNotificationDBDao(context).insertOrReplace(notificationDB);
    }

    private static NotificationDBDao getNotificationDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getNotificationDBDao();
    }

    public static List<NotificationDB> getAllNotifications(Context context) {
        PreferenceHelper.getInstance(context);
        String userId = PreferenceHelper.getUserId();
        String sport = PreferenceHelper.getSport();
        // greenDAO places ORDER BY before LIMIT in the SQL, so this yields the 20 newest matching
        // rows, newest first.
        List<NotificationDB> list = NotificationRepository.getNotificationDBDao(context)
                .queryBuilder()
                .where(NotificationDBDao.Properties.IdReceiver.eq(userId))
                .where(NotificationDBDao.Properties.Sport.eq(sport))
                .limit(20)
                .orderDesc(NotificationDBDao.Properties.Created).list();
        return list;
    }

    public static void markAllRead(Context context) {
        List<NotificationDB> notifications = NotificationRepository.getAllNotifications(context);
        for (NotificationDB n : notifications) {
            n.setShown(true);
        }
        // Only the rows returned above, at most 20, are marked; older matching rows keep their
        // flag. All updates run in one transaction.
        NotificationRepository.getNotificationDBDao(context).updateInTx(notifications);
    }
}
