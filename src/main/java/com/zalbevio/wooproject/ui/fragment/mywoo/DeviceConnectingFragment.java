/*
 * Finds and connects to a stored device by its advertising name, and reports every outcome as a
 * ConnectedToExistingWooEvent on WooBus. onAttach reads the name from the arguments: an empty name
 * is reported as UNKNOWN and nothing is bound, otherwise DeviceService is bound. The binder's
 * arrival starts a chain of checks: location settings through Google Play services, then the
 * permission check, then the Bluetooth adapter check, then scanForWoo. scanForWoo scans and, on
 * FOUND_DEVICES, connects. User prompts for location settings and Bluetooth resume the chain
 * through onActivityResult. onCreateView shows the name and picks a device image from the stored
 * hardware version.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectedToExistingWooEvent;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.WooBus;

public class DeviceConnectingFragment extends BaseFragment {

    /**
     * Argument key for the advertising name; onAttach needs a non-empty value under it to start
     * binding.
     */
    public static final String ARG_DEVICE_ADVERTISING_NAME = "device.advertising.name";
    /**
     * Request codes that tell results apart in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Passed to the Play services error dialogue; onActivityResult has no case for it, so a result
     * under this code passes through the switch.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 0x2;
    private static final int REQUEST_BLUETOOTH = 8;

    @BindView(R.id.text_woo_advertising_name)
    TextView textWooAdvertisingName;

    @BindView(R.id.circular_progressbar)
    ProgressBar circularProgressbar;

    @BindView(R.id.image_woo)
    ImageView imageWoo;

    /**
     * Set in onServiceConnected, which is where the check chain leading to scanForWoo begins.
     */
    private DeviceBinder deviceBinder;
    /**
     * A new client is built on each location check and disconnected in that check's result
     * callback.
     */
    private GoogleApiClient googleApiClient;
    private String wooAdvertisingName;

    private ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            deviceBinder = (DeviceBinder) service;
            // Starting here ensures the binder is present before the chain can reach scanForWoo.
            doCheckIfLocationIsEnabled();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            deviceBinder = null;
        }
    };

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Precondition: arguments must be set on the fragment before it is attached.
        wooAdvertisingName = getArguments().getString(ARG_DEVICE_ADVERTISING_NAME);
        if (StringUtil.isEmpty(wooAdvertisingName)) {
            WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.UNKNOWN));
            // Nothing was bound, so onDetach has nothing to unbind.
            deviceServiceConnection = null;
            return;
        }
        Intent deviceServiceIntent = new Intent(getContext(), DeviceService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
        // deviceServiceConnection.
        getActivity().bindService(deviceServiceIntent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Null when onAttach skipped binding or the connection was already unbound.
        if (deviceServiceConnection != null) {
            getActivity().unbindService(deviceServiceConnection);
            deviceServiceConnection = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_device_connecting, container, false);
        ButterKnife.bind(this, rootView);

        // wooAdvertisingName was read in onAttach, which runs before onCreateView.
        textWooAdvertisingName.setText(wooAdvertisingName);
        // Default used when no version is stored or the stored text does not name a
        // HardwareVersion constant.
        HardwareVersion wooHardwareVersion = HardwareVersion.WOO_2_0;
        String pairedWooHardwareVersion = PreferenceHelper.getPairedWooHardwareVersion();
        if (!TextUtils.isEmpty(pairedWooHardwareVersion)) {
            try {
                // valueOf throws for an unknown name, and the empty catch keeps the default. For
                // example, a stored "WOO_2_1" gives WOO_2_1, while a misspelled value falls back
                // to WOO_2_0.
                wooHardwareVersion = HardwareVersion.valueOf(pairedWooHardwareVersion);
            } catch (Exception e) {
            }
        }

        // WOO_1_0 gets its own image, WOO_2_0 and WOO_2_1 share one, and every other constant uses
        // the 3.0 image.
        switch (wooHardwareVersion) {
            case WOO_1_0:
                imageWoo.setImageResource(R.drawable.woo_1_0_side_disconnected);
                break;
            case WOO_2_0:
            case WOO_2_1:
                imageWoo.setImageResource(R.drawable.woo_2_0_side_disconnected);
                break;
            default:
                imageWoo.setImageResource(R.drawable.woo_3_0_side_disconnected);
                break;
        }

        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        // The loaded rotate animation is attached to the progress bar.
        circularProgressbar.setAnimation(rotateAnimation);

        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The user's answer to the enable-Bluetooth prompt: OK goes on to scanning, and
            // anything else is reported as BLUETOOTH_DISABLED.
            case REQUEST_BLUETOOTH:
                if (resultCode == Activity.RESULT_OK) {
                    scanForWoo();
                } else {
                    WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.BLUETOOTH_DISABLED));
                }
                break;
            // The user's answer to the request to turn location on. Once it is on, the check runs
            // again and goes on to the permissions; declining is reported as LOCATION_DISABLED.
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    doCheckIfLocationIsEnabled();
                } else {
                    WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.LOCATION_DISABLED));
                }
                break;
        }
    }

    @Override
    public void onPermissionGranted() {

        // The permission step is done, so the chain continues with the Bluetooth check.
        doCheckIfBluetoothIsEnabled();
    }

    @Override
    public void onPermissionDenied() {

        // A denied permission is reported with the same BLUETOOTH_DISABLED value as a declined
        // Bluetooth prompt.
        WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.BLUETOOTH_DISABLED));
    }

    private void doCheckIfBluetoothIsEnabled() {

        // getDefaultAdapter returns null on hardware without Bluetooth.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // The dialogue's button cancels it and reports BLUETOOTH_NOT_AVAILABLE, which ends the
            // chain.
            showDialogue(getContext(), R.string.mywoo_dialog_error_title, R.string.mywoo_dialog_error_bluetooth_not_available_description, (dialog, which) -> {
                dialog.cancel();
                WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.BLUETOOTH_NOT_AVAILABLE));
            });
        } else if (!bluetoothAdapter.isEnabled()) {
            // Asks the user to turn Bluetooth on. The answer comes back under REQUEST_BLUETOOTH in
            // onActivityResult.
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBTIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(enableBTIntent, REQUEST_BLUETOOTH);
        } else {
            scanForWoo();
        }
    }

    private void doCheckIfLocationIsEnabled() {

        // The connection callbacks do nothing; the settings check below is issued right after
        // connect() without waiting for onConnected.
        GoogleApiClient.ConnectionCallbacks cb = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Do nothing
            }

            @Override
            public void onConnectionSuspended(int i) {
                // Do nothing
            }
        };

        // On a failed client connection, checks Play services itself and shows Google's resolution
        // dialogue only when the error code is not SUCCESS and is user-resolvable.
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = connectionResult -> {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int errorCode = api.isGooglePlayServicesAvailable(getActivity());
            if (errorCode != ConnectionResult.SUCCESS && api.isUserResolvableError(errorCode)) {
                api.getErrorDialog(getActivity(), errorCode, REQUEST_GOOGLE_PLAY_SERVICES).show();
            }
        };

        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(cb)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        // The request is used only to ask whether current settings can satisfy a high-accuracy
        // request at 10000 ms intervals, 5000 ms at fastest; no location updates are started.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(locationSettingsResult -> {

            // The client served only this one check, so it is disconnected before the result is
            // handled.
            googleApiClient.disconnect();

            // The fragment may have been detached while the check was pending; getActivity() is
            // then null and the chain stops.
            if (getActivity() == null) {
                return;
            }

            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // Without all four permissions the chain stops here;
                    // doCheckIfBluetoothIsEnabled is otherwise reached through
                    // onPermissionGranted.
                    if (!hasPermissionsGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN})) {
                        return;
                    }

                    doCheckIfBluetoothIsEnabled();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Asks the user to change the location settings. The outcome comes back
                        // to this fragment's onActivityResult under REQUEST_CHECK_SETTINGS.
                        startIntentSenderForResult(status.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                default:
                    // Any other status, such as settings that cannot be changed, is reported as
                    // LOCATION_DISABLED.
                    WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.LOCATION_DISABLED));
                    break;
            }
        });
    }

    private void scanForWoo() {

        // Scans for the stored advertising name. The tuple's first element is the peripheral and
        // its second is the DeviceDiscoverResult.
        deviceBinder.scanDevice(wooAdvertisingName)
                .compose(SchedulerProvider.single(true))
                .subscribe(discoverTuple -> {
                    switch (discoverTuple.second) {
                        // Only a found device leads to a connect, whose peripheral and
                        // DeviceConnectResult are posted together.
                        case FOUND_DEVICES:
                            deviceBinder.connectDevice(discoverTuple.first)
                                    .compose(SchedulerProvider.single(true))
                                    .subscribe(connectTuple -> WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(connectTuple.first, connectTuple.second)),
                                            exception -> {
                                                // A connect stream error is reported as FAILED, and
                                                // the exception is logged remotely.
                                                WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceConnectResult.FAILED));
                                                LogExceptionsRemotely.logException(exception);
                                            });
                            break;

                        default:
                            // Every other discover result is passed on unchanged with its
                            // peripheral.
                            WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(discoverTuple.first, discoverTuple.second));
                            break;
                    }
                }, exception -> {
                    // A scan stream error carries no discover result, so it is reported as UNKNOWN
                    // and the exception is logged.
                    WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.UNKNOWN));
                    LogExceptionsRemotely.logException(exception);
                });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
