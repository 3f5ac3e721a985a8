/*
 * Lets the user pick a spot from a list loaded from the server, either near the device's current
 * location or by a typed search, and hands the chosen spot back to the calling screen. On create
 * it shows a loading dialog and checks the location settings, then asks for permission if needed
 * and requests fused-location updates. The first fix stops updates and fetches nearby spots, while
 * a 15-second timeout on the same Handler ends the lookup and shows a failure alert. The SEARCHING
 * flag keeps a nearby fetch or a search-bar event from starting while a request is running.
 * Toolbar events reach the onEvent methods, which switch the bar between title and search mode
 * through setBarData.
 */
package com.zalbevio.wooproject.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.SpotAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.NewSpots;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpotsActivity extends SecuredActivity implements SpotAdapter.SpotListener {

    static {
        // Lets vector drawables be loaded from resources on older API levels; it runs once, when
        // the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Request code for the runtime permission dialog, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_LOCATION_CODE = 1;
    /**
     * Request code for the location settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Also set on the toolbar, so onEvent(ActionBarDataRightButton) can use checkTAG to tell this
     * screen's button clicks from others.
     */
    private static final String TAG = SpotsActivity.class.getSimpleName();

    @BindView(R.id.activity_spots_list)
    public ListView listView;

    @BindView(R.id.activity_spots_empty)
    public TextView textempty;

    /**
     * These two views receive the texts for the lookup-failed and no-results cases.
     */
    @BindView(R.id.row_spot_title)
    public TextView spotTitle;

    @BindView(R.id.row_spot_subtitle)
    public TextView spotSubtitle;

    /**
     * Last text typed into the search bar. It is updated on each change event and read when the
     * search finishes.
     */
    private String query = "";

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback locationCallback;

    /**
     * Coordinates of the last fix received, passed to the nearby fetch.
     */
    private double lat;
    private double lng;

    /**
     * True from the start of a spots request until its callback runs, or until the lookup timeout
     * resets it; while true, nearby fetches and search-bar events are ignored.
     */
    private boolean SEARCHING = false;
    private WooToolbar mToolbar;
    private ProgressDialog progress;
    private Drawable mActionBarBackgroundDrawable;
    private Handler handler;
    /**
     * The failure alert from the lookup timeout. It is not cancelable, so only its OK button
     * closes it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_spots);

        // Must run after setContentView, because the bound views are looked up in the inflated
        // layout; listView is null before this call.
        ButterKnife.bind(this);

        // The list shows textempty whenever its adapter has no rows, including before the first
        // load.
        listView.setEmptyView(textempty);

        mToolbar = (WooToolbar) findViewById(R.id.activity_spots_toolbar);
        mToolbar.setmTag(TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            initActionbar();
        }

        progress = ImageUtils.LoadingDialog(this);
        // If no loading dialog could be made, onCreate stops here: the handler, the location
        // client and the request are never set up, so no lookup starts.
        if (progress == null) return;
        progress.show();

        // Created on the main thread's looper. It carries only the lookup timeout, which is
        // cleared with removeCallbacksAndMessages(null).
        handler = new Handler(Looper.myLooper());

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mLocationRequest = new LocationRequest();
        // Asks for a fix every 10 seconds and accepts one as often as every 5. Only the first fix
        // is used, because the callback stops updates. checkLocationSettings validates this same
        // request.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Starts the chain: settings check, then permission, then updates.
        checkLocationSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION_CODE:
                // grantResults is empty when the request was interrupted. Index 0 is the
                // fine-location permission and index 1 the coarse one; either is enough. When
                // both are refused nothing can load, so the loading dialog closes.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocationUpdates();
                } else {
                    progress.cancel();
                }
                break;
            // A result arriving under the settings code also leads straight to a new updates
            // request.
            case REQUEST_CHECK_SETTINGS:
                requestLocationUpdates();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer to the location settings dialog. Updates are requested either way; if the
        // settings stay off, the lookup timeout closes the loading dialog.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback so the fused client no longer holds it once the activity is gone.
        stopLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is only dismissed here. A request still running may call cancel on it later,
        // and those calls are wrapped in try blocks.
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Asks the settings client whether the device settings meet mLocationRequest. On success
     * updates start at once. A failure with RESOLUTION_REQUIRED shows the system dialog and
     * continues in onActivityResult; any other status requests updates anyway. Both listeners are
     * tied to this activity, so they are removed when it stops.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(
                this,
                new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        requestLocationUpdates();
                    }
                }
        );

        task.addOnFailureListener(
                this,
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes every failure is an ApiException. With any status other
                        // than RESOLUTION_REQUIRED updates are requested as they are, and the lookup
                        // timeout ends the wait if no fix comes.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult()
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // If sending the resolution intent fails, the exception is
                                    // dropped and no updates are requested from this path.
                                    rae.startResolutionForResult(SpotsActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // Ignore the error
                                }
                                break;
                            default:
                                requestLocationUpdates();
                                break;
                        }
                    }
                }
        );
    }

    /**
     * When neither fine nor coarse permission is held, it requests both and returns; a grant comes
     * back here through onRequestPermissionsResult. Otherwise it starts updates and arms the
     * 15-second timeout.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSION_LOCATION_CODE);
            return;
        }

        // A new callback is created on every call and replaces the stored one. An earlier
        // lookup's callback and timeout are dropped first, so only the latest lookup runs.
        stopLocationUpdates();
        handler.removeCallbacksAndMessages(null);
        // On the first fix, both the timeout and the updates are stopped before the fetch, so
        // neither a late timeout nor a second fix can start another fetch or alert.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
               handler.removeCallbacksAndMessages(null);
                stopLocationUpdates();

                // Only the first location is used
                for (Location location : locationResult.getLocations()) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();

                    Log.d(TAG, " LOCATION: " + lat + " " + lng);

                    // While a text search is running no nearby fetch starts, so its results are
                    // not replaced.
                    if (!SEARCHING) getSpots(lat, lng, "");
                    break;
                }
            }
        };

        // With a null looper the client delivers results on the calling thread's looper, which
        // here is the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);


        // Gives up on the location lookup after a timeout
        handler.postDelayed(()-> {


                try {
                        progress.cancel();
                }catch (Exception e) {}

                // Clearing the flag lets later searches and lookups run again after a failed
                // lookup.
                SEARCHING = false;

                stopLocationUpdates();
                handler.removeCallbacksAndMessages(null);

                String title = getString(R.string.spots_location_lookup_failed_title);
                String message_copy = getString(R.string.spots_location_lookup_failed_description);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title)
                        .setMessage(message_copy)
                        .setPositiveButton(R.string.edit_session_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                spotTitle.setText(getString(R.string.spots_location_lookup_failed_row_title));
                spotSubtitle.setText(getString(R.string.spots_location_lookup_failed_row_subtitle));

                // The alert is shown only while the activity is not finishing, because showing a
                // dialog on a finishing activity's window can fail.
                if (!this.isFinishing()) {
                    dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }

        }, 15000);

    }

    /**
     * Nulls the callback after removing it, so a second call does nothing.
     */
    private void stopLocationUpdates() {
        if (locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
    }

    /**
     * Nearby fetch, called with an empty query from the location callback. SEARCHING stays true
     * until either callback runs. Both callbacks close the loading dialog, but only success
     * replaces the list. This method does not show the dialog itself; it relies on whichever one
     * is already showing.
     */
    private void getSpots(double lat, double lng, String q) {
        Log.d(TAG, "GETTING SPOTS : " + lat + " " + lng + " " + q);
        SEARCHING = true;
        RestClient.getInstance(getBaseContext()).getSpots(lat, lng, q, new Callback<NewSpots>() {
            @Override
            public void success(NewSpots newSpots, Response response) {
                Log.d(TAG, " LOADING SPOTS OK: " + newSpots.getItems().size());
                // The adapter is replaced; an empty item list also writes the no-results texts.
                setList(newSpots.getItems());
                try {
                    progress.cancel();
                }catch (Exception e) {}

                SEARCHING = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "  ERROR DOWNLOADING SPOTS: " + error.getMessage());
                try {
                    progress.cancel();
                }catch (Exception e) {}

                SEARCHING = false;

            }
        });

    }


    /**
     * Text search. The loading dialog is shown first, and the search is dropped if showing it
     * throws, so SEARCHING is only set when a request is actually sent.
     */
    private void getSpots(String q) {
        if (progress == null) return;
        try {
            progress.show();
        }catch (Exception e) {return;}

        Log.d(TAG, "GETTING SPOTS : " + q);
        SEARCHING = true;
        RestClient.getInstance(getBaseContext()).getSpots(q, new Callback<NewSpots>() {
            @Override
            public void success(NewSpots newSpots, Response response) {
                Log.d(TAG, " LOADING SPOTS OK: " + newSpots.getItems().size());
                setList(newSpots.getItems());
                SEARCHING = false;

                if (progress==null) return;
                try {
                    progress.cancel();
                }catch (Exception e) {}
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "ERROR DOWNLOADING SPOTS: " + error.getMessage());
                SEARCHING = false;

                if (progress==null) return;
                try {
                    progress.cancel();
                }catch (Exception e) {

                }
            }
        });

    }


    /**
     * Only the home/Up item is handled, as back; other items return false so the framework can
     * handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    //ESTILO DE LA BARRA
    private void initActionbar() {

        // Shows the Up arrow with a transparent icon and makes the bar background fully opaque
        // (alpha 0xff).
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 0xff);
        // Below API 17, mDrawableCallback re-applies the drawable as the bar background each time
        // it invalidates.
        if (Build.VERSION.SDK_INT < 17) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }
        // Puts the search hint in the bar as its title, with raw state 18, through setBarData.
        setActionBarTitle(getString(R.string.search_hint_spot), 18);

    }


    /**
     * Builds a new adapter on each call, with this activity as listener, so row clicks reach
     * onSpotClicked. For an empty list it writes the no-results texts; for a non-empty list any
     * earlier texts stay as they were.
     */
    private void setList(List<Spot> spots) {

        listView.setAdapter(new SpotAdapter(this, spots, this));
        if (spots.size() == 0) {
            textempty.setText(getString(R.string.no_spots_found));

            spotTitle.setText(getString(R.string.no_spots_found_row_title));
            spotSubtitle.setText(getString(R.string.no_spots_found_row_subtitle));
        }

    }

    /**
     * Returns the spot under "_spot" with RESULT_OK and closes this screen; the caller reads it in
     * its own onActivityResult.
     */
    @Override
    public void onSpotClicked(Spot spot) {

        Log.d(TAG, " onSpotClicked spotName NOT NULL " + spot.getName());

        Intent returnIntent = new Intent();
        returnIntent.putExtra("_spot", spot);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }


    /**
     * Used only below API 17. Only invalidation matters here, so the scheduling methods are empty.
     */
    private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        }
    };

    /**
     * Every search-bar event is ignored while a request is running.
     */
    public void onEvent(ActionBarDataSearchText bb) {

        if (SEARCHING) return;

        if (bb.getAction()==0) { //CHANGED
            query = bb.getText();
        }
        if (bb.getAction()==1) { //FINISHED
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Example: "ab" (length 2) is ignored; an empty query restarts the location
                // lookup; "abc" clears the empty-view text and runs a text search.
                if (query.length()<3 && query.length()>0) return;

                if (query.length()==0) {
                    requestLocationUpdates();
                }
                else {
                    textempty.setText("");
                    getSpots(query);
                }

        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread. It clears all icons, then sets
     * one title-or-search mode and at most one icon from the state bits, and finally fills the
     * title area.
     */
    public void setBarData(final ActionBarData bb) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpotsActivity.this.mToolbar.hideAllIcons();
                int mState = bb.getState();


                // If both TITLE and SEARCH are set, title mode is chosen here, but the block below
                // still shows the search field, because it tests SEARCH alone.
                if ((mState & ActionBarData.TITLE) > 0) {
                    mToolbar.showTitle();
                } else
                if ((mState & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                }

                // Bits are tested in fixed priority and only the first one set is shown; with both
                // ICON_MENU2 and ICON_CLOSE set, only MENU2 appears.
                if ((mState & ActionBarData.ICON_MENU2) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU2);
                } else
                if ((mState & ActionBarData.ICON_PROFILE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE);
                } else
                if ((mState & ActionBarData.ICON_PERFECT) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PERFECT);
                } else
                if ((mState & ActionBarData.ICON_CLOSE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                } else
                if ((mState & ActionBarData.ICON_PENCIL) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PENCIL);
                } else
                if ((mState & ActionBarData.ICON_MENU1) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU1);
                } else
                if ((mState & ActionBarData.ICON_TRASH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_TRASH);
                } else
                if ((mState & ActionBarData.ICON_LUPA) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_LUPA);
                } else
                if ((mState & ActionBarData.ICON_PUSH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PUSH);
                }

                //AHORA TITULO
                if ((mState & ActionBarData.SEARCH) > 0) {
                    //showSearch
                    mToolbar.showSearch(getString(R.string.search_hint_spot));
                } else { //TITLE
                   String title = bb.getTitle();
                    mToolbar.setTitleText(title);
                    mToolbar.showTitle();
                }


            }
        });
    }


    /**
     * Error events reach this screen but do nothing here.
     */
    public void onEvent(ErrorEvent e){
    }

    /**
     * Wraps the title and the raw state bits in ActionBarData and applies them through setBarData.
     */
    private void setActionBarTitle(String title, int mState) {
        ActionBarData abd = new ActionBarData();
        abd.setTitle(title);
        abd.setState(mState);
        setBarData(abd);
    }


    /**
     * CUANDO APRIETAN ALGUN BOTON DE LA DERECHA DE LA BARRA PRINCIPAL
     * @param abdrb
     */
    public void onEvent(ActionBarDataRightButton abdrb) {

        // Button clicks from toolbars with another tag are ignored.
        if (!abdrb.checkTAG(TAG)) return;

        switch (abdrb.getId()) {

            // The magnifier applies state 2066 with an empty title; the close button applies state
            // 66 with the select-spot title.
            case R.id.toolbar_lupa_button:
                setActionBarTitle("", 2066);
                break;
            case R.id.toolbar_close_button:
                setActionBarTitle(getString(R.string.mywoo_selectspot), 66);
                break;

        }

    }

}
