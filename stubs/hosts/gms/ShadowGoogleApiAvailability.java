package gms;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Play services APK's presence check (GoogleApiAvailability): the phone has a current
 * Google Play services, so the check answers SUCCESS. A test can set another ConnectionResult code; the fake
 * GoogleApiClient then fails to connect with that code.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    private static volatile int status = ConnectionResult.SUCCESS;

    public static void setStatus(int connectionResultCode) {
        status = connectionResultCode;
    }

    public static int status() {
        return status;
    }

    public static void reset() {
        status = ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return status;
    }
}
