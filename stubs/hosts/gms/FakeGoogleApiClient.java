/*
 * Play services here are only the stored availability code: the client never reaches a service,
 * and the builder keeps just its APIs and listeners.
 */
package gms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services on the phone as GoogleApiClient and GoogleApiAvailability see it: Play services
 * are present and current (availability SUCCESS; a test may set another ConnectionResult code), and
 * GoogleApiClient.Builder builds this client, whose connect() completes on the main looper as the real one does:
 * onConnected, or onConnectionFailed with the availability code when Play services are not available.
 */
public class FakeGoogleApiClient extends GoogleApiClient {

    private static volatile int availability = ConnectionResult.SUCCESS;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected;
    private volatile boolean connecting;

    FakeGoogleApiClient(List<Api<?>> apis, List<ConnectionCallbacks> callbacks,
                        List<OnConnectionFailedListener> failedListeners) {
        this.apis = new ArrayList<>(apis);
        this.callbacks.addAll(callbacks);
        this.failedListeners.addAll(failedListeners);
    }

    /** What GoogleApiAvailability answers and why connections fail (ConnectionResult.SUCCESS by default). */
    public static void setAvailability(int connectionResultCode) {
        availability = connectionResultCode;
    }

    public static void reset() {
        availability = ConnectionResult.SUCCESS;
    }

    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // The outcome is read when the posted task runs, so a code set after connect() but before
        // the main looper runs still decides between onConnected and onConnectionFailed.
        main.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            int status = availability;
            if (status != ConnectionResult.SUCCESS) {
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(status));
                }
                return;
            }
            connected = true;
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
        connecting = false;
    }

    @Override
    public void reconnect() {
        disconnect();
        connect();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public boolean hasConnectedApi(Api<?> api) {
        return connected && apis.contains(api);
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
        if (connected) {
            main.post(() -> callback.onConnected(null));
        }
    }

    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
        return callbacks.contains(callback);
    }

    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.add(listener);
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return failedListeners.contains(listener);
    }

    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    // Not called by the app; not stood in.

    @Override
    public ConnectionResult getConnectionResult(Api<?> api) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public ConnectionResult blockingConnect() {
        // Throws where the real client would block until the connection resolves.
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public void stopAutoManage(FragmentActivity activity) {
        throw new UnsupportedOperationException("not stood in");
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException("not stood in");
    }

    /** GoogleApiClient.Builder: keeps what the app adds and builds a FakeGoogleApiClient. */
    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowBuilder {

        @RealObject
        private GoogleApiClient.Builder builder;
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(api);
            return builder;
        }

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return builder;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return builder;
        }

        @Implementation
        protected GoogleApiClient build() {
            // Builder settings other than APIs and listeners, such as account or scopes, are
            // dropped, and a builder with no API still builds here, whereas the real build()
            // rejects it.
            return new FakeGoogleApiClient(apis, callbacks, failedListeners);
        }
    }

    /** GoogleApiAvailability's check of the Play services APK. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowAvailability {

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return availability;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // minApkVersion is ignored here; the real check compares it with the installed Play
            // services version.
            return availability;
        }
    }
}
