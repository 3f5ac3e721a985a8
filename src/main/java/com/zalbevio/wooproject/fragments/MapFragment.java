/*
 * Shows a hybrid map of spots, fetched around the centre of the visible region each time the
 * camera settles and drawn as clustered pins. Fetched spots pile up in _raw_spots by id, and after
 * every fetch only those inside the current bounds are handed to the cluster manager. A marker tap
 * records the clicked item, whose name fills the info window; tapping that window opens
 * ExploreTabsActivity with the spot. The toolbar search button opens SpotsActivity, and a returned
 * spot becomes the only item, centred at zoom 15, with its info window opened once its marker
 * renders. The showingMarkerInfo flag makes the next fetch skip one re-cluster and then resets.
 */
package com.zalbevio.wooproject.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.ExploreTabsActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.NewSpots;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the map's ready callback and info-window click listener. It also receives toolbar events
 * through EventBus.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    LayoutInflater mInflater;
    private ClusterManager<PosItem> mClusterManager;
    private GoogleMap mMap;

    private static final String TAG = MapFragment.class.getSimpleName();
    private MapView mapView;
    private Context mContext;

    // A new Handler object, to be used to schedule UI operations.
    Handler mHandler = new Handler();

    private final static int REQUEST_PERMISSION_LOCATION_CODE = 1;

    /**
     * Cache of every spot fetched so far, keyed by the spot id value, so a refetched spot replaces
     * its old entry. No code here removes entries, so it only grows.
     */
    public Hashtable<String, Spot> _raw_spots = new Hashtable<>(500);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus delivery to onEvent. The matching unregister happens in
        // onDestroy.
        EventBus.getDefault().register(this);
        mContext = getActivity();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stop things in runner if we stopped the activity
        mHandler.removeCallbacks(getFarAwaySpots);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // MapView needs its host's lifecycle calls forwarded. The null check covers a pause before
        // onViewCreated has found the view.
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the MapView together with the fragment's view.
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();

        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.title_activity_explore), 524353);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so MarkerInfoWindowAdapter can inflate its layout later.
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapView = view.findViewById(R.id.exploremap);
        // The saved state must reach MapView.onCreate before getMapAsync. The map then arrives
        // asynchronously in onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        mapView.getMapAsync(this);
    }

    /**
     * Asynchronous fetch. On success it merges the results into _raw_spots and replaces the
     * cluster items with the cached spots inside the visible bounds. It clusters unless an info
     * window is flagged as showing, in which case it only clears the flag. Failures change
     * nothing.
     */
    private void getSpots(double lat,double lon, String q, double distance, double limit) {
        RestClient.getInstance(mContext).getSpots(lat, lon, q, distance, limit, new retrofit.Callback<NewSpots>() {
            @Override
            public void success(NewSpots items, Response response) {
                for (Spot i: items.getItems()) {
                    _raw_spots.put(i.getId().getIdValue(), i);
                }
                List<Spot> spots_inside_screen = filterSpots();
                addItems(spots_inside_screen);
                // Skipping cluster() once keeps the markers as they are while an info window is
                // up. Either way the flag ends up false after a fetch.
                if (!showingMarkerInfo)
                    mClusterManager.cluster();
                else
                    showingMarkerInfo = false;
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager) mContext
                            .getSystemService(Context.LOCATION_SERVICE);

                    // The last network fix may be null when none is cached, hence the fixed
                    // fallback below.
                    Location myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if(myLocation != null) {
                        // A known location is shown at zoom 10. Otherwise a fixed coordinate is
                        // shown at the wider zoom 4.
                        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 10));
                    } else {
                        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.390205, 2.154007), 4));
                    }

                    // The my-location layer is switched on only once permission is granted.
                    getMap().setMyLocationEnabled(true);

                } else {
                    Toast.makeText(getActivity(), "Scan: Permission denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map arrives asynchronously, so the fragment may already be detached or its activity
        // finishing.
        if(getActivity() == null || getActivity().isFinishing())
            return;

        mMap = googleMap;

        if (mMap == null) {
            return;
        }

        // Installs the camera listener before any moveCamera below, so the first camera move
        // already schedules a spot fetch.
        setUpClusterer();

        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);

        getMap().getUiSettings().setMyLocationButtonEnabled(true);
        getMap().getUiSettings().setCompassEnabled(true);
        getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

                // Without permission the camera is not moved here. onRequestPermissionsResult does
                // that once the user answers.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSION_LOCATION_CODE);
        } else{
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(location != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.390205, 2.154007), 4));
            }

            getMap().setMyLocationEnabled(true);
        }
    }

    GoogleMap getMap() {
        return mMap;
    }

    private void setUpClusterer() {
        // Every map callback below runs through this manager, so it must exist before the camera
        // moves or any marker is tapped.
        mClusterManager = new ClusterManager<>(mContext, getMap());
        mClusterManager.setRenderer(new OwnIconRendered(mContext, getMap(), mClusterManager));
        // The map asks the marker manager for info windows, and it forwards to the adapter set on
        // the marker collection.
        getMap().setInfoWindowAdapter(mClusterManager.getMarkerManager());
        getMap().setOnCameraChangeListener(new CameraListener());

        getMap().setOnMarkerClickListener(mClusterManager);
        getMap().setOnInfoWindowClickListener(this);
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MarkerInfoWindowAdapter());

        mClusterManager.setOnClusterItemClickListener(item -> {
            // Store the clicked item (if needed)
            clickedClusterItem = item;
            // Returning false leaves the click unconsumed, so the map still runs its default
            // handling of showing the info window and centring the marker.
            return false;
        });
    }

    private void addItems(List<Spot> list) {
        // Clears the items first, so the manager holds exactly the given list after each call.
        mClusterManager.clearItems();
        for(Spot spot : list) {
            PosItem item = new PosItem(spot);
            mClusterManager.addItem(item);
        }
    }

    /**
     * Set by a marker tap or a search result. Read by the info window adapter and the info window
     * click.
     */
    private PosItem clickedClusterItem;
    /**
     * Item whose marker should open its info window as soon as the renderer draws it. It is
     * cleared after that one use.
     */
    private PosItem pendingInfoItem = null;
    private Marker clickedMarker = null;
    private boolean showingMarkerInfo = false;
    /**
     * Finds the drawn marker at the clicked item's position, shows its info window and clears the
     * clicked item.
     */
    void showinfoWindowORG() {
        Log.v("MapFragment", "SHOW INFO WINDOW "+clickedClusterItem);
        if (clickedClusterItem != null) {
            for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
                if (marker.getPosition().equals(clickedClusterItem.mPosition)) {
                    marker.showInfoWindow();
                    Log.v("MapFragment", "SHOW INFO WINDOW shwoing"+clickedClusterItem.getSpot().getName());
                    clickedClusterItem = null;
                }
            }
        }
    }

    // Shows the info window of the first marker only
    void showinfoWindow() {
        // Returns inside the loop, so at most one marker's window is shown and the flag is set
        // only if a marker exists.
        for (Marker marker : mClusterManager.getMarkerCollection().getMarkers()) {
                marker.showInfoWindow();
                showingMarkerInfo = true;
                return;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent(mContext, ExploreTabsActivity.class);
        // The extra comes from clickedClusterItem, not from the marker passed in.
        intent.putExtra("_spot",  clickedClusterItem.getSpot());
        startActivity(intent);
    }


    /**
     * Keeps the cached spots whose coordinates fall inside the current visible bounds. For
     * example, with 40 spots cached and 6 on screen, it returns those 6 in Hashtable enumeration
     * order.
     */
    List<Spot> filterSpots() {
        LatLngBounds bounds = getMap().getProjection().getVisibleRegion().latLngBounds;
        List<Spot> _filtered_spots = new ArrayList<>();
        Enumeration<Spot> list = _raw_spots.elements();
        while(list.hasMoreElements()) {
            Spot spot = list.nextElement();
            if (bounds.contains(new LatLng(spot.getLat(),spot.getLng())))
                _filtered_spots.add(spot);
        }
        return _filtered_spots;
    }

    /**
     * Cluster item wrapping one spot. The position is fixed when it is built.
     */
    public class PosItem implements ClusterItem {
        private LatLng mPosition;
        private Spot spot;
        public PosItem(Spot in_spot) {
            this(in_spot.getLat(), in_spot.getLng());
            spot = in_spot;
        }
        /**
         * An item built this way has a null spot.
         */
        public PosItem(double lat, double lng) {
            mPosition = new LatLng(lat, lng);
        }
        @Override
        public LatLng getPosition() {
            return mPosition;
        }
        public Spot getSpot() {
            return spot;
        }
    }

    /**
     * Draws every single spot marker with the map pin icon.
     */
    class OwnIconRendered extends DefaultClusterRenderer<PosItem> {

        public OwnIconRendered(Context context, GoogleMap map, ClusterManager<PosItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(PosItem item, MarkerOptions markerOptions) {
            // The icon is set before delegating, so every single marker is drawn with the map pin.
            markerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_pin));
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onClusterItemRendered(PosItem clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
            // Identity comparison, so only the exact item object stored by onActivityResult
            // matches. Items rebuilt by addItems never do.
            if (clusterItem == pendingInfoItem) {
                pendingInfoItem = null;
                marker.showInfoWindow();
            }
        }
    }

    /**
     * getInfoWindow returns null, so the map keeps its default frame and puts getInfoContents
     * inside it.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {
            // The text comes from clickedClusterItem, not from the marker argument, so a marker
            // tap or a search result must have set it first.
            Log.v("MapFragment", "GET IFO CONTNETS "+clickedClusterItem.getSpot().getName());

            View view = mInflater.inflate(R.layout.view_spot_marker, null);


            // Raising the flag here makes the next fetch skip re-clustering.
            showingMarkerInfo = true;
            clickedMarker = marker;
            TextView tvName = view.findViewById(R.id.view_spot_item_name);
            tvName.setText(clickedClusterItem.getSpot().getName());
            TextView tvKiters = view.findViewById(R.id.view_spot_item_kiters);
            TextView tvSessions = view.findViewById(R.id.view_spot_item_sessions);

            // Only the name is shown. The other two rows are hidden.
            tvKiters.setVisibility(View.GONE);
            tvSessions.setVisibility(View.GONE);

            return view;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Fetches around the centre of the visible bounds with an empty query, distance 300000 and
     * limit -1, passed through to RestClient as given.
     */
    Runnable getFarAwaySpots = new Runnable()
    {
        public void run()
        {
            LatLng location  = getMap().getProjection().getVisibleRegion().latLngBounds.getCenter();
            getSpots(location.latitude, location.longitude, "", 300000, -1);
        }
    };

    void onCameraChangeFunction()
    {
        // Debounce: fetch spots one second after the camera stops changing
        mHandler.removeCallbacks(getFarAwaySpots);
        // For example, camera changes at 0, 300 and 600 ms cancel the earlier posts and leave one
        // fetch at 1600 ms.
        mHandler.postDelayed(getFarAwaySpots, 1000);
    }

    /**
     * Installed in setUpClusterer and used only to restart the fetch delay.
     */
    public class CameraListener implements GoogleMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition position) {
            onCameraChangeFunction();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    /**
     * EventBus calls this for each posted ActionBarDataRightButton. It acts only on the search
     * button from MainActivity's toolbar.
     */
    public void onEvent(ActionBarDataRightButton button) {
        if (button.getTAG().equals(MainActivity.TAG)) {
            if (button.getId() == R.id.toolbar_lupa_button) {
                //Start Spots activity
                Intent intent = new Intent(mContext, SpotsActivity.class);
                intent.putExtra("MAP", true);
                // The request code is not checked in onActivityResult, so any OK result carrying a
                // spot is handled.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose extras carry a spot changes the map.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null) {
                Spot spot = (Spot) data.getSerializableExtra("_spot");
                if (spot != null) {
                    // The spot is also cached, so later fetches and filters keep it.
                    clickedClusterItem = new PosItem(spot);
                    _raw_spots.put(spot.getId().getIdValue(), spot);
                    mClusterManager.clearItems();
                    // This leaves the chosen spot as the only item until the next fetch replaces
                    // the set.
                    mClusterManager.addItem(clickedClusterItem);
                    // pendingInfoItem lets the renderer open the info window once the marker
                    // exists. The flag makes the fetch that follows the camera move skip its
                    // re-cluster.
                    pendingInfoItem = clickedClusterItem;
                    showingMarkerInfo = true;
                    mClusterManager.cluster();
                    getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(spot.getLat(), spot.getLng()), 15));
                }
            }
        }
    }
}
