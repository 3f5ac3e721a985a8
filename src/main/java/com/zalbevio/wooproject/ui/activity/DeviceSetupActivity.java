/*
 * Runs a three-step device pairing flow in content_frame: scan, pick a found device, then pair.
 * Each step is a fragment whose callbacks either show the next step or finish the activity with
 * RESULT_OK or RESULT_CANCELED. DeviceService is started and bound for the activity's lifetime,
 * and a WooBus event restarts the flow at step one. A successful pairing replaces the stored
 * device record before RESULT_OK is returned.
 */
package com.zalbevio.wooproject.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.fragment.devicesetup.DeviceSetupStepOneFragment;
import com.zalbevio.wooproject.ui.fragment.devicesetup.DeviceSetupStepThreeFragment;
import com.zalbevio.wooproject.ui.fragment.devicesetup.DeviceSetupStepTwoFragment;
import com.zalbevio.wooproject.ui.fragment.devicesetup.events.ShowDeviceSetupStepOneFragment;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class DeviceSetupActivity extends BaseActivity
{
    /**
     * Separate from BaseActivity's private container; it holds the WooBus subscription and is
     * cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Holds the binder only while DeviceService is connected.
     */
    private DeviceBinder deviceBinder;

    private ServiceConnection deviceServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            deviceBinder = (DeviceBinder)service;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            deviceBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_setup);

        compositeDisposable = new CompositeDisposable();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WooToolbar wooToolbar = (WooToolbar)toolbar;
        wooToolbar.setTitleText(R.string.mywoo_connectyourwoo);
        wooToolbar.showTitle();

        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // startService keeps the service running beyond this binding, and bindService with
        // BIND_AUTO_CREATE connects to it; onDestroy unbinds but does not stop it.
        Intent intent = new Intent(DeviceSetupActivity.this, DeviceService.class);
        startService(intent);
        bindService(intent, deviceServiceConnection, BIND_AUTO_CREATE);

        doShowDeviceSetupStepOneFragment();

        // doOnSubscribe hands the Disposable to compositeDisposable so onDestroy's clear ends the
        // subscription; each event builds a fresh step one.
        WooBus.getInstance().subscribeToWooEvent(ShowDeviceSetupStepOneFragment.class)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> doShowDeviceSetupStepOneFragment());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        compositeDisposable.clear();

        // Nulling the connection after unbinding makes a second pass skip unbindService.
        if(deviceServiceConnection != null)
        {
            unbindService(deviceServiceConnection);
            deviceServiceConnection = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {

            case android.R.id.home:
                finish(); // close this activity and return to previous activity (if there is any)
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The step-one fragment gets three callbacks: scan results move to step two, a scan error
     * cancels and finishes, and the third, whose name argument is ignored, shows a fresh step one.
     * Each lambda returns null as its required result.
     */
    private void doShowDeviceSetupStepOneFragment()
    {
        final DeviceSetupStepOneFragment fragment = new DeviceSetupStepOneFragment();
        fragment.setScanResultsFunction(
                peripherals -> {
                    doShowDeviceSetupStepTwoFragment(peripherals);
                    return null;
                },
                throwable -> {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();

                    return null;
                },
                deviceAdvertisementName -> {
                    // The removal runs at once, so showFragment finds nothing under the step-one
                    // tag and adds the new instance.
                    removeCurrentFragment();
                    doShowDeviceSetupStepOneFragment();

                    return null;
                });

        // replaceInstance is true, so the previous step's fragment is removed; no step is put on
        // the back stack.
        showFragment(fragment, false);
    }

    /**
     * Picking one of the scan results moves to step three with that device.
     */
    private void doShowDeviceSetupStepTwoFragment(final ArrayList<DevicePeripheral> scanResults)
    {
        final DeviceSetupStepTwoFragment fragment = new DeviceSetupStepTwoFragment();
        fragment.setScanResultsFunction(
                scanResults,
                (discoveredDevice) -> {
                    doShowDeviceSetupStepThreeFragment(discoveredDevice);
                    return null;
                });

        showFragment(fragment, false);
    }

    private void doShowDeviceSetupStepThreeFragment(final DevicePeripheral device)
    {
        final DeviceSetupStepThreeFragment fragment = new DeviceSetupStepThreeFragment();
        fragment.setDevicePairedFunction(device,
                deviceAdvertisementName -> {
                    // Any stored device is cleared before this one is saved under the advertising
                    // name from the device passed in, not the callback's argument, with the flag
                    // true.
                    DevicesRepository.clearDevice(this);
                    DevicesRepository.insertOrUpdate(DeviceSetupActivity.this, device.getDeviceAdvertisingName(), true);

                    setResult(Activity.RESULT_OK, new Intent());
                    finish();

                    return null;
                },
                failed -> {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();

                    return null;
                });

        showFragment(fragment, false);
    }
}
