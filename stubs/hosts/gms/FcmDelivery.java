package gms;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Firebase Cloud Messaging delivering a push message to this phone: the message is built as FCM hands it
 * over (its data pairs, and gcm.n.* keys for the notification part, read back by the real RemoteMessage) and given to
 * onMessageReceived of the app's messaging service (the one the manifest registers for
 * com.google.firebase.MESSAGING_EVENT), created for the delivery through Robolectric and destroyed after it.
 */
public final class FcmDelivery {

    public static final String SENDER_ID = "fake-fcm-sender";
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private FcmDelivery() {
    }

    /** Delivers to the service the manifest names; title and body may be null for a data-only message. */
    public static RemoteMessage deliver(String title, String body, Map<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        if (info == null) {
            throw new IllegalStateException("no service handles com.google.firebase.MESSAGING_EVENT");
        }
        try {
            return deliver(Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class), title, body, data);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RemoteMessage deliver(Class<? extends FirebaseMessagingService> serviceClass, String title, String body,
                                        Map<String, String> data) {
        Bundle extras = new Bundle();
        extras.putString("from", SENDER_ID);
        extras.putString("google.message_id", "0:" + nextId.getAndIncrement());
        for (Map.Entry<String, String> pair : data.entrySet()) {
            extras.putString(pair.getKey(), pair.getValue());
        }
        if (title != null || body != null) {
            extras.putString("gcm.n.e", "1");
            extras.putString("gcm.n.title", title);
            extras.putString("gcm.n.body", body);
        }
        RemoteMessage message = new RemoteMessage(extras);
        ServiceController<? extends FirebaseMessagingService> service = Robolectric.buildService(serviceClass,
                new Intent("com.google.firebase.MESSAGING_EVENT")).create();
        service.get().onMessageReceived(message);
        service.destroy();
        return message;
    }
}
