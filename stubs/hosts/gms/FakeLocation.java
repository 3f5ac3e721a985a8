package gms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Stand-in for where the phone is and for its location settings, as Google Play services' fused location provider
 * and location-settings check report them (read by ShadowFusedLocationProviderClient, ShadowSettingsClient and
 * ShadowSettingsApi). With no position set, no fix arrives. The position also becomes the framework
 * LocationManager's last network fix.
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

    /** False makes the settings check answer RESOLUTION_REQUIRED with a resolution that opens the location settings. */
    public static synchronized void setSettingsSatisfied(boolean satisfied) {
        settingsSatisfied = satisfied;
    }

    static synchronized Status settingsStatus() {
        if (settingsSatisfied) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution);
    }

    public static synchronized void reset() {
        position = null;
        settingsSatisfied = true;
    }
}
