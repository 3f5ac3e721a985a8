package gms;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Crashlytics service behind FirebaseCrashlytics (the real 18.4.3 needs firebase-sessions and
 * a newer firebase-common than this build has, so it cannot start here): getInstance() works without a FirebaseApp, and
 * the custom keys and recorded exceptions the app reports are kept for tests to read.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    private static final Map<String, String> keys = new LinkedHashMap<>();
    private static final List<Throwable> exceptions = new ArrayList<>();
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
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    @Implementation
    protected void recordException(Throwable throwable) {
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
    }

    public static Map<String, String> customKeys() {
        synchronized (keys) {
            return new LinkedHashMap<>(keys);
        }
    }

    public static List<Throwable> recordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public static void reset() {
        synchronized (keys) {
            keys.clear();
        }
        synchronized (exceptions) {
            exceptions.clear();
        }
    }
}
