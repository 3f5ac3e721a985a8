package gms;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider behind FusedLocationProviderClient: the last location
 * and location updates report FakeLocation's position. Updates go to the callback on the given looper (the calling
 * thread's when null), the first at once, then every request interval, until removeLocationUpdates.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private final Map<LocationCallback, Runnable> updates = new HashMap<>();

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(FakeLocation.position());
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(target);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                synchronized (updates) {
                    if (updates.get(callback) != this) {
                        return;
                    }
                }
                Location fix = FakeLocation.position();
                if (fix != null) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                }
                handler.postDelayed(this, Math.max(request.getInterval(), 1000));
            }
        };
        synchronized (updates) {
            updates.put(callback, tick);
        }
        handler.post(tick);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (updates) {
            updates.remove(callback);
        }
        return Tasks.forResult(null);
    }
}
