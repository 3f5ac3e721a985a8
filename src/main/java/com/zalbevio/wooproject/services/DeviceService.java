/*
 * Keeps one device connection for the service's whole life: it is created in onCreate, shared with
 * every bound client through DeviceBinder, and disposed in onDestroy.
 */
package com.zalbevio.wooproject.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalbevio.wooproject.devicesdk.DeviceConnection;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.woodevicesdk.WooDeviceConnection;

/**
 * A Service which manages device connections.
 * The Service is 'bound' to its consumer allowing both sides to communicate.
 */
public class DeviceService extends Service {

    private DeviceConnection deviceConnection;

    @Override
    public void onCreate() {
        deviceConnection = new WooDeviceConnection(getBaseContext(), new Log());
    }

    @Override
    public void onRebind(Intent intent) {
        // unused
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all of them
        // had unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        // This is the only place the connection is disposed, since DeviceBinder.dispose does not
        // forward the call.
        deviceConnection.dispose();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each binder wraps the same connection built in onCreate, so all clients share it.
        return new DeviceBinder(deviceConnection);
    }
}
