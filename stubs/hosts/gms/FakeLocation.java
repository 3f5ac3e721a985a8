/*
 * Location here comes from one shared static fix and a settings flag; neither the request, nor
 * permissions, nor device settings are consulted as the real Play services location API does.
 */
package gms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' location services: where the phone is (fused location: last location and
 * updates) and whether its location settings satisfy a request (SettingsApi and SettingsClient). The settings are
 * satisfied by default; with no position set no fix arrives. The position is also the framework LocationManager's
 * last network fix.
 */
public final class FakeLocation {

    private static Location position;
    private static boolean settingsSatisfied = true;

    private FakeLocation() {
    }

    public static synchronized void setPosition(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        position = fix;
        Location network = new Location(fix);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        ShadowLocationManager manager = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        manager.simulateLocation(network);
    }

    /** A copy of the current fix, or null when no position is set. */
    public static synchronized Location position() {
        return position == null ? null : new Location(position);
    }

    /** False: the check answers RESOLUTION_REQUIRED, with a resolution that opens the location settings. */
    public static synchronized void setSettingsSatisfied(boolean satisfied) {
        settingsSatisfied = satisfied;
    }

    public static synchronized void reset() {
        position = null;
        settingsSatisfied = true;
    }

    static synchronized Status settingsStatus() {
        if (settingsSatisfied) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution);
    }

    /** LocationServices.SettingsApi (internal.location.zzbk in play-services-location 17.0.0). */
    @Implements(className = "com.google.android.gms.internal.location.zzbk")
    public static class ShadowSettingsApi {

        @Implementation
        protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                              LocationSettingsRequest request) {
            // The client and request are ignored; the real API compares the requested priorities
            // with the device's location settings.
            return PendingResults.immediatePendingResult(new LocationSettingsResult(settingsStatus()));
        }
    }

    /** SettingsClient: a completed Task, failed with a ResolvableApiException when the settings are not satisfied. */
    @Implements(SettingsClient.class)
    public static class ShadowSettingsClient {

        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            Status status = settingsStatus();
            if (!status.isSuccess()) {
                // The Task is already complete when returned, whereas the real check finishes
                // asynchronously.
                return Tasks.forException(new ResolvableApiException(status));
            }
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(status));
            return Tasks.forResult(response);
        }
    }

    /**
     * FusedLocationProviderClient: updates go to the callback on the given looper (the caller's when null), the first
     * at once, then every request interval, until removeLocationUpdates.
     */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedClient {

        private final Map<LocationCallback, Runnable> updates = new HashMap<>();

        @Implementation
        protected Task<Location> getLastLocation() {
            // No location permission is checked here, unlike the real client.
            return Tasks.forResult(position());
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            Handler handler = new Handler(looper != null ? looper
                    : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    synchronized (updates) {
                        if (updates.get(callback) != this) {
                            return;
                        }
                    }
                    Location fix = position();
                    if (fix != null) {
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                    }
                    // Only the request interval is used, raised to at least one second; priority,
                    // fastest interval and any limit on the number of updates are ignored, so
                    // ticks go on until removeLocationUpdates.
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
}
