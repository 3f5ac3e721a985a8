package gms;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the connection to Google Play services behind GoogleApiClient (built by ShadowGoogleApiClientBuilder):
 * connect() completes on the main looper as the real client does, with onConnected when Play services answer
 * available (ShadowGoogleApiAvailability) and onConnectionFailed with its code otherwise.
 */
public class FakeGoogleApiClient extends GoogleApiClient {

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

    public List<Api<?>> getApis() {
        return apis;
    }

    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        main.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            int status = ShadowGoogleApiAvailability.status();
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
        writer.println(prefix + "FakeGoogleApiClient connected=" + connected + " apis=" + apis.size());
    }
}
