/*
 * Turns each incoming FCM message into a system notification while the push preference is on.
 * sendNotification reads object_id and type from the data map, builds a MainActivity intent
 * carrying the id as a user or session extra, wraps it in a one-shot PendingIntent and posts the
 * notification under a random id.
 */
package com.zalbevio.wooproject.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.util.UUID;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (PreferenceHelper.getPush() && remoteMessage.getData() != null) {
            sendNotification(remoteMessage);
        }
    }

    private void sendNotification(RemoteMessage msg) {
        // Keeps the low 32 bits of a random UUID half; the same number serves as request code and
        // notification id, so each message gets its own notification and intent rather than
        // replacing an earlier one, unless two draws collide.
        int notificationId = (int) UUID.randomUUID().getLeastSignificantBits();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String objectId = msg.getData().get("object_id");
        String type = msg.getData().get("type");
        // Only the exact string "user" goes to id_user; every other type is passed to MainActivity
        // as id_session.
        if(type.equals("user")) intent.putExtra("id_user", objectId);
        else intent.putExtra("id_session", objectId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("WOO")
                        .setContentText(msg.getNotification() != null ? msg.getNotification().getBody() : null)
                        .setAutoCancel(true)
                        .setColor(0x00AEFF)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
