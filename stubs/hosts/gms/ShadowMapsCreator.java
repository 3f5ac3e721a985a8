package gms;

import android.content.Context;

import com.google.android.gms.maps.internal.zze;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the loading of the Google Maps module from Google Play services (play-services-maps 17.0.0 looks up
 * its ICreator in maps.internal.zzbz): MapsInitializer, MapView, CameraUpdateFactory and BitmapDescriptorFactory get
 * FakeMap's creator instead.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzbz")
public class ShadowMapsCreator {

    @Implementation
    protected static zze zza(Context context) {
        return FakeMap.creator();
    }
}
