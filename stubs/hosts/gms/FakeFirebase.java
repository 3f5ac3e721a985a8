package gms;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Firebase services the app reaches: the Crashlytics service behind FirebaseCrashlytics (the 18.4.3 in
 * the pom needs a newer firebase-components than the build has, so it cannot start here; the
 * shadow keeps the custom keys and exceptions the app reports) and Firebase Cloud Messaging delivering a push: the
 * message is built as FCM hands it over (data pairs, gcm.n.* keys for the notification, read back by the real
 * RemoteMessage) and given to onMessageReceived of the app's messaging service (the one the manifest registers for
 * com.google.firebase.MESSAGING_EVENT), created for the delivery through Robolectric and destroyed after it.
 */
public final class FakeFirebase {

    public static final String SENDER_ID = "fake-fcm-sender";
    private static final AtomicInteger nextMessageId = new AtomicInteger(1);
    private static final Map<String, String> keys = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    private FakeFirebase() {
    }

    /** Delivers a push to the service the manifest names; title and body null make a data-only message. */
    public static RemoteMessage deliverPush(String title, String body, Map<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        if (info == null) {
            throw new IllegalStateException("no service handles com.google.firebase.MESSAGING_EVENT");
        }
        try {
            return deliverPush(Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class),
                    title, body, data);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RemoteMessage deliverPush(Class<? extends FirebaseMessagingService> serviceClass, String title,
                                            String body, Map<String, String> data) {
        Bundle extras = new Bundle();
        extras.putString("from", SENDER_ID);
        extras.putString("google.message_id", "0:" + nextMessageId.getAndIncrement());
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

    /** The custom keys the app set on Crashlytics. */
    public static Map<String, String> crashlyticsKeys() {
        synchronized (keys) {
            return new LinkedHashMap<>(keys);
        }
    }

    /** The exceptions the app recorded with Crashlytics. */
    public static List<Throwable> crashlyticsExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public static void reset() {
        keys.clear();
        exceptions.clear();
    }

    /** FirebaseCrashlytics: getInstance() without a FirebaseApp; keys and exceptions are kept. */
    @Implements(FirebaseCrashlytics.class)
    public static class ShadowCrashlytics {

        private static FirebaseCrashlytics instance;

        @Implementation
        protected static synchronized FirebaseCrashlytics getInstance() {
            if (instance == null) {
                instance = Shadow.newInstanceOf(FirebaseCrashlytics.class);
            }
            return instance;
        }

        @Implementation
        protected void setCustomKey(String key, String value) {
            keys.put(key, value);
        }

        @Implementation
        protected void setCustomKey(String key, double value) {
            keys.put(key, String.valueOf(value));
        }

        @Implementation
        protected void recordException(Throwable throwable) {
            exceptions.add(throwable);
        }
    }
}
