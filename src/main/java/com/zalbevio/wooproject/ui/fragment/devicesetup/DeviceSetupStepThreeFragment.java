/*
 * Shows the last device-setup step for one peripheral and waits for the device to confirm pairing.
 * setDevicePairedFunction stores the peripheral and callbacks, then feeds the peripheral's
 * received packets into a chain that reacts to the first log-status packet. That packet triggers a
 * LogDisableRequest and a success dialog whose button passes the peripheral to
 * devicePairedFunction. A stream error instead shows a failure dialog that calls
 * cancelDiscovery(true). onDestroy disposes the subscription.
 */
package com.zalbevio.wooproject.ui.fragment.devicesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.devicesdk.packet.CommandType;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.packet.LogDisableRequest;
import com.zalbevio.wooproject.devicesdk.packet.Packet;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class DeviceSetupStepThreeFragment extends BaseFragment {
    /**
     * Assigned by ButterKnife.bind in onCreateView; it shows the peripheral's advertising name.
     */
    @BindView(R.id.text_woo_id)
    TextView textWooId;

    private final CompositeDisposable compositeDisposable;
    /**
     * Set by setDevicePairedFunction and also read by onCreateView.
     */
    private DevicePeripheral peripheral;
    private Function<DevicePeripheral, Void> devicePairedFunction;
    private Function<Boolean, Void> cancelDiscovery;

    {
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        compositeDisposable.dispose();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_setup_step_three, container, false);

        ButterKnife.bind(this, view);

        // The name appears only if the peripheral was set before the view was created;
        // setDevicePairedFunction does not update the text afterwards.
        if (peripheral != null)
            textWooId.setText(peripheral.getDeviceAdvertisingName());

        return view;
    }

    /**
     * The peripheral must be non-null, because it is dereferenced at the end of this method.
     */
    public void setDevicePairedFunction(DevicePeripheral peripheral, Function<DevicePeripheral, Void> devicePairedFunction, Function<Boolean, Void> cancelDiscovery) {
        this.peripheral = peripheral;
        this.devicePairedFunction = devicePairedFunction;
        this.cancelDiscovery = cancelDiscovery;

        // The chain is built on the subject before the subject is attached to the peripheral, so
        // the filter is already listening when packets arrive; a PublishSubject replays nothing.
        PublishSubject<Packet> pairedPacketObservable = PublishSubject.create();
        compositeDisposable.add(pairedPacketObservable
                .compose(SchedulerProvider.observable(true))
                // wait for the first packet of type 88 from the device
                .filter(packet -> packet.getType() == CommandType.PDI_SCMD_LOGSTATUS)
                .take(1)
                .subscribe(packet -> {
                    // take(1) ends the chain after the first matching packet, so this runs at most
                    // once.
                    this.peripheral.sendPacket(new LogDisableRequest());

                    showDialogue(getContext(), R.string.mywoo_congratulation, R.string.mywoo_yourwooisnowregistered, (dialog, which) -> {
                        dialog.cancel();

                        try {
                            this.devicePairedFunction.apply(this.peripheral);
                        } catch (Exception ignored) {
                        }
                    });
                }, e -> {
                    showDialogue(getContext(), R.string.mywoo_dialog_error_title, R.string.mywoo_dialog_error_pair_failed_description, (dialog, which) -> {
                        dialog.cancel();

                        try {
                            // Passes true here, unlike the false passed by the step-one failure
                            // paths.
                            this.cancelDiscovery.apply(true);
                        } catch (Exception ignored) {
                        }
                    });

                    LogExceptionsRemotely.logException(e);
                }));

        // Connects the peripheral's packet stream to the subject, which starts the chain above.
        this.peripheral.subscribePacketReceivedSubject().subscribe(pairedPacketObservable);
    }
}
