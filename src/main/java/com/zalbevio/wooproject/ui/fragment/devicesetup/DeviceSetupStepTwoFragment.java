/*
 * Shows a list of peripherals that a caller supplied, and connects to the one the user taps
 * through the DeviceBinder of a bound DeviceService. setScanResultsFunction must run before
 * onCreate, because onCreate copies the peripherals into the adapter and the tap handler later
 * calls the stored selection function. onCreate builds the adapter and binds the service, and the
 * binder arrives asynchronously in the ServiceConnection. A SUCCESS result goes to the selection
 * function. Any other result, or a stream error, shows an error dialogue whose button posts
 * ShowDeviceSetupStepOneFragment on WooBus, and the failure is logged remotely. onDestroy unbinds
 * and disposes the pending connects.
 */
package com.zalbevio.wooproject.ui.fragment.devicesetup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.exception.ConnectException;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.adapter.DiscoveredDevicesAdapter;
import com.zalbevio.wooproject.ui.fragment.devicesetup.events.ShowDeviceSetupStepOneFragment;
import com.zalbevio.wooproject.ui.util.FragmentProgressProvider;
import com.zalbevio.wooproject.ui.util.ProgressType;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class DeviceSetupStepTwoFragment extends BaseFragment {

    /**
     * Null until onServiceConnected runs and again after a disconnect, so taps in those windows do
     * nothing.
     */
    private DeviceBinder deviceBinder;
    private DiscoveredDevicesAdapter discoveredDevicesAdapter;

    /**
     * Set to null in onDestroy after unbinding, so the null check there lets unbinding happen at
     * most once.
     */
    private ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            deviceBinder = (DeviceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

            deviceBinder = null;
        }
    };
    /**
     * Holds every connect subscription started by a tap. Once onDestroy disposes it, RxJava
     * disposes anything added later right away.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Read only in onCreate, so a list set after onCreate never reaches the adapter.
     */
    private ArrayList<DevicePeripheral> peripherals;
    /**
     * Called with the tapped peripheral only when the connection result is SUCCESS.
     */
    private Function<DevicePeripheral, Void> selectedPeripheralFunction;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each tap on a list row starts a connection to that peripheral once the service is bound. The subscription is kept
        // in compositeDisposable so that onDestroy can cancel it.
        discoveredDevicesAdapter = new DiscoveredDevicesAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                peripheral -> {
                    if (deviceBinder == null) {
                        // The adapter's callback is a Function returning Void, so null is the only
                        // possible return value.
                        return null;
                    }
                    compositeDisposable.add(
                            deviceBinder.connectDevice(peripheral)
                                    .compose(SchedulerProvider.single(true))
                                    .compose(FragmentProgressProvider.single(this, ProgressType.CONNECT_TO_PERIPHERAL))
                                    .subscribe(
                                            deviceConnectResultTuple -> {
                                                // The tuple's second element is the
                                                // DeviceConnectResult; only SUCCESS counts as a
                                                // completed selection.
                                                switch (deviceConnectResultTuple.second) {
                                                    case SUCCESS:
                                                        selectedPeripheralFunction.apply(peripheral);
                                                        break;

                                                    default:
                                                        // The dialogue's button posts a
                                                        // ShowDeviceSetupStepOneFragment event on WooBus,
                                                        // and the listener owning that event decides what
                                                        // happens next.
                                                        showDialogue(getContext(), R.string.mywoo_dialog_bleconnectionerror, R.string.mywoo_dialog_error_connect_failed_unexpected_description, (dialogInterface, i) -> WooBus.getInstance().wooEventChanged(new ShowDeviceSetupStepOneFragment()));
                                                        // This branch handles only non-SUCCESS results, so
                                                        // connectResult is FAILED here.
                                                        ConnectResult connectResult = (deviceConnectResultTuple.second == DeviceConnectResult.SUCCESS) ? ConnectResult.SUCCESS : ConnectResult.FAILED;
                                                        LogExceptionsRemotely.logException(new ConnectException(connectResult));
                                                        break;
                                                }
                                            },
                                            exception -> {
                                                // A stream error gets the same dialogue as a failed
                                                // result, but the exception itself is logged rather
                                                // than a ConnectException.
                                                showDialogue(getContext(), R.string.mywoo_dialog_bleconnectionerror, R.string.mywoo_dialog_error_connect_failed_unexpected_description, (dialogInterface, i) -> WooBus.getInstance().wooEventChanged(new ShowDeviceSetupStepOneFragment()));
                                                LogExceptionsRemotely.logException(exception);
                                            }));
                    return null;
                });

        // Null when setScanResultsFunction was never called, which leaves the list empty.
        if (peripherals != null) {
            discoveredDevicesAdapter.addAll(this.peripherals);
        }

        Intent deviceServiceIntent = new Intent(getContext(), DeviceService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. deviceBinder stays null until
        // the connection callback fires.
        getActivity().bindService(deviceServiceIntent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (deviceServiceConnection != null) {
            getActivity().unbindService(deviceServiceConnection);
            deviceServiceConnection = null;
        }

        // Disposing cancels any connect still in flight, so its callbacks cannot show dialogues
        // for a destroyed fragment.
        compositeDisposable.dispose();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_device_setup_step_two, container, false);

        ListView listDiscoveredDevices = rootView.findViewById(R.id.list_discovered_devices);
        // The adapter already exists because onCreate runs before onCreateView.
        listDiscoveredDevices.setAdapter(discoveredDevicesAdapter);

        return rootView;
    }

    @Override
    public void showProgressIndicator(ProgressType progressType) {
        // Only CONNECT_TO_PERIPHERAL shows a progress dialogue; other progress types are ignored
        // here.
        switch (progressType) {
            case CONNECT_TO_PERIPHERAL:

                showProgressDialogue(getActivity(), getString(R.string.mywoo_connecting));
                break;
        }
    }

    /**
     * Both values must be set before onCreate: the list for the adapter and the function for
     * successful taps.
     */
    public void setScanResultsFunction(ArrayList<DevicePeripheral> peripherals,
                                       Function<DevicePeripheral, Void> selectedPeripheralFunction){
        this.peripherals = peripherals;
        this.selectedPeripheralFunction = selectedPeripheralFunction;
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }
}
