package gms;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' answer to LocationServices.SettingsApi.checkLocationSettings (its implementation
 * class in play-services-location 17.0.0 is internal.location.zzbk): the settings as FakeLocation has them, SUCCESS by
 * default, delivered to the result callback on the main looper.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbk")
public class ShadowSettingsApi {

    @Implementation
    protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                          LocationSettingsRequest request) {
        return PendingResults.immediatePendingResult(new LocationSettingsResult(FakeLocation.settingsStatus()));
    }
}
