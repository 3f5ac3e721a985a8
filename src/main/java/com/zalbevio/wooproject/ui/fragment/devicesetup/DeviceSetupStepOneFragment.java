/*
 * Runs the first device-setup step: it checks that location and Bluetooth are available, then
 * scans for devices and hands the results to callbacks set by the host. The steps are chained by
 * callbacks. Binding DeviceService in onCreate leads to onServiceConnected, which starts the
 * location-settings check. A successful check with permissions already granted goes on to the
 * Bluetooth check, and an enabled adapter starts discovery through the binder. Settings
 * resolutions and Bluetooth enable prompts leave the chain and re-enter it through
 * onActivityResult. Results and failures go to scanResultFunction, retryDiscovery or
 * cancelDiscovery, while a missing adapter found in doCheckIfBluetoothIsEnabled posts a WooBus
 * event instead.
 */
package com.zalbevio.wooproject.ui.fragment.devicesetup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.exception.DiscoverException;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectedToExistingWooEvent;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import static android.app.Activity.RESULT_OK;
import static android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE;
import static android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;

public class DeviceSetupStepOneFragment extends BaseFragment {
    /**
     * Request codes for the settings resolution, the Play services error dialog and the Bluetooth
     * enable prompt; they must differ so that onActivityResult can tell the results apart.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private final static int REQUEST_GOOGLE_PLAY_SERVICES = 2;

    private final static int REQUEST_BLUETOOTH = 8;

    /**
     * Created once in the instance initializer; the same object must be passed to both bindService
     * and unbindService.
     */
    private ServiceConnection deviceServiceConnection;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private DeviceBinder deviceBinder;
    /**
     * Callbacks stored by setScanResultsFunction. Their Void result is unused, and because apply
     * declares a checked exception, every call except the found-devices one is wrapped in
     * try/catch.
     */
    private Function<ArrayList<DevicePeripheral>, Void> scanResultFunction;
    private Function<Boolean, Void> cancelDiscovery;
    Function<Boolean, Void> retryDiscovery;

    /**
     * Rebuilt on every location check and disconnected as soon as that check's result arrives.
     */
    private GoogleApiClient googleApiClient;


    /**
     * Holds the discovery subscription so that onDestroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable;

    {
        compositeDisposable = new CompositeDisposable();
        deviceServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast relies on DeviceService returning a DeviceBinder. The location check
                // starts only here because the chain it begins ends in doDiscoverDevices, which
                // calls deviceBinder.
                deviceBinder = ((DeviceBinder) service);
                doCheckIfLocationIsEnabled();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                deviceBinder = null;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent serviceIntent = new Intent(getContext(), DeviceService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected fires
        // later, after onCreate has returned.
        getActivity().bindService(serviceIntent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (deviceServiceConnection != null)
            getActivity().unbindService(deviceServiceConnection);

        // Disposing stops a discovery still in progress, so its result no longer opens dialogs or
        // calls callbacks once the fragment is gone.
        compositeDisposable.dispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_setup_step_one, container, false);

        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.circular_progressbar);
        progressBar.setAnimation(rotate);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_BLUETOOTH:
                // Only an accepted Bluetooth prompt continues to discovery; any other result
                // starts nothing from here.
                if (resultCode == RESULT_OK)
                    doDiscoverDevices();
                break;
            case REQUEST_CHECK_SETTINGS:
                // Location turned on: the check runs again and goes on to the permissions.
                // Declining ends setup, as refused permissions do.
                if (resultCode == RESULT_OK)
                    doCheckIfLocationIsEnabled();
                else
                    onPermissionDenied();
                break;
        }
    }

    /**
     * Follows the same Bluetooth branching as doCheckIfBluetoothIsEnabled but handles a missing
     * adapter differently: here it ends setup through cancelDiscovery, there it posts a WooBus
     * event.
     */
    @Override
    public void onPermissionGranted() {
        // getDefaultAdapter returns null on hardware without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showDialogue(getContext(), R.string.mywoo_dialog_error_title, R.string.mywoo_dialog_error_bluetooth_not_available_description, (dialog, which) -> {
                dialog.cancel();

                try {
                    cancelDiscovery.apply(false);
                } catch (Exception e) {
                }
            });
        } else {
            if (adapter.isEnabled()) {
                doDiscoverDevices();
            } else {
                // The prompt's answer comes back to onActivityResult under REQUEST_BLUETOOTH.
                Intent enableIntent = new Intent(ACTION_REQUEST_ENABLE);
                enableIntent.addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(enableIntent, REQUEST_BLUETOOTH);
            }
        }
    }

    /**
     * The shared exit for refused permissions and failed location checks; it ends setup with
     * cancelDiscovery(false).
     */
    @Override
    public void onPermissionDenied() {
        try {
            cancelDiscovery.apply(false);
        } catch (Exception e) {
        }
    }

    /**
     * Call this before discovery can finish, since every discovery outcome eventually calls one of
     * these; only the latest set is kept.
     */
    public void setScanResultsFunction(Function<ArrayList<DevicePeripheral>, Void> scanResultFunction, Function<Boolean, Void> cancelDiscovery, Function<Boolean, Void> retryDiscovery) {
        this.scanResultFunction = scanResultFunction;
        this.cancelDiscovery = cancelDiscovery;
        this.retryDiscovery = retryDiscovery;
    }

    /**
     * Subscribes to the binder's discovery result, a pair of a device list and an outcome, through
     * SchedulerProvider.single(true), and keeps the subscription in compositeDisposable.
     */
    private void doDiscoverDevices() {
        compositeDisposable.add(deviceBinder.discoverDevices()
                .compose(SchedulerProvider.single(true))
                .subscribe(pair -> {
                    switch (pair.second) {
                        case FOUND_DEVICES:
                            // This call is not wrapped, so an exception from it goes to RxJava's
                            // global error handler rather than to the error consumer below.
                            scanResultFunction.apply(pair.first);
                            break;

                        case NO_DEVICES_FOUND:
                            // Both buttons pass false: Try again calls retryDiscovery, and Back
                            // calls cancelDiscovery.
                            showDialogue(
                                    getContext(),
                                    getString(R.string.mywoo_sorrywoonotfound),
                                    getString(R.string.mywoo_dialog_error_discover_failed_no_devices_description),
                                    getString(R.string.mywoo_try_again),
                                    (dialog, which) -> {
                                        dialog.cancel();

                                        try {
                                            retryDiscovery.apply(false);
                                        } catch (Exception e) {
                                        }

                                    },
                                    getString(R.string.mywoo_back),
                                    (dialog, which) -> {
                                        dialog.cancel();

                                        try {
                                            cancelDiscovery.apply(false);
                                        } catch (Exception e) {
                                        }

                                    });
                            break;

                        default:
                            showDialogue(getContext(), R.string.mywoo_dialog_bleconnectionerror, R.string.mywoo_dialog_error_discover_failed_unexpected_description, (dialog, which) -> {
                                dialog.cancel();

                                try {
                                    cancelDiscovery.apply(false);
                                } catch (Exception e) {
                                }

                            });

                            // The actual outcome is not recorded, so the remote log shows
                            // DiscoverResult.UNKNOWN for every result in this branch.
                            DiscoverException exception = new DiscoverException(DiscoverResult.UNKNOWN);
                            LogExceptionsRemotely.logException(exception);
                            break;
                    }
                }, e -> {
                    // A failed discovery shows the same dialog as an unexpected outcome, but it
                    // logs the real throwable.
                    showDialogue(getContext(), R.string.mywoo_dialog_bleconnectionerror, R.string.mywoo_dialog_error_discover_failed_unexpected_description, (dialog, which) -> {
                        dialog.cancel();

                        try {
                            cancelDiscovery.apply(false);
                        } catch (Exception e1) {
                        }

                    });

                    LogExceptionsRemotely.logException(e);
                })
        );
    }

    /**
     * Check if bluetooth is enabled
     */
    private void doCheckIfBluetoothIsEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showDialogue(getContext(), R.string.mywoo_dialog_error_title, R.string.mywoo_dialog_error_bluetooth_not_available_description, (dialog, which) -> {
                dialog.cancel();

                // Reports the missing adapter as a discover result on WooBus; none of the
                // callbacks from setScanResultsFunction is called on this path.
                WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.BLUETOOTH_NOT_AVAILABLE));
            });
        } else {
            if (adapter.isEnabled()) {
                doDiscoverDevices();
            } else {
                Intent enableIntent = new Intent(ACTION_REQUEST_ENABLE);
                enableIntent.addFlags(FLAG_ACTIVITY_REORDER_TO_FRONT);
                // As in onPermissionGranted, the answer returns under REQUEST_BLUETOOTH.
                startActivityForResult(enableIntent, REQUEST_BLUETOOTH);
            }
        }
    }

    /**
     * Check if Google location API is enabled
     */
    private void doCheckIfLocationIsEnabled() {
        // Both callbacks are empty because the client serves only the settings check below.
        GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
            }

            @Override
            public void onConnectionSuspended(int i) {
            }
        };

        // Runs only when the client fails to connect. A user-resolvable Play services problem gets
        // the platform's fix-it dialog; other failures show nothing.
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = connectionResult -> {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(getActivity(), result, REQUEST_GOOGLE_PLAY_SERVICES).show();
                }
            }
        };

        // A new client is built on each call, including the repeat call after a settings
        // resolution.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();

        /* now connect to Google service */
        googleApiClient.connect();

        /* create location request */
        LocationRequest locationRequest = new LocationRequest();
        // 10 * 1000 ms gives a 10 s interval and 5 * 1000 ms a 5 s fastest interval. With high
        // accuracy, this request only describes the settings the check needs; no location updates
        // are requested from it here.
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        /* request change in location settings and check if user has confirmed location settings */
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(callback -> {
            // Disconnects first, as the client serves no further call.
            googleApiClient.disconnect();

            Status status = callback.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    String permissions[] = {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    };

                    // The chain continues from here only when every listed permission is already
                    // granted; otherwise this callback starts nothing further.
                    if (hasPermissionsGranted(permissions))
                        doCheckIfBluetoothIsEnabled();
                    break;

                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // If the resolution cannot be sent, the exception is dropped and the flow
                    // stops here.
                    try {
                        // Started from this fragment, so the result comes back to this
                        // fragment's onActivityResult with REQUEST_CHECK_SETTINGS.
                        startIntentSenderForResult(status.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;

                // Other status codes end setup, as refused permissions do.
                default:
                    onPermissionDenied();
                    break;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
