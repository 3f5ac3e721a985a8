package com.lanviro.rigablue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the rigablue BLE library's core (the library is not served by any registry here),
 * written from its caller (FirmwareUpdateProcessor2_1) on android.bluetooth: holds the context and
 * the adapter, the GATT connections the library opened, and the main-thread handler its observers
 * are called on. finish() stops the scan and closes every connection; init() makes it usable again.
 */
public class RigCoreBluetooth {

    private static RigCoreBluetooth sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGatt> mOpenGatts = new ArrayList<>();
    private Context mContext;
    private BluetoothAdapter mAdapter;

    public static synchronized RigCoreBluetooth getInstance() {
        if (sInstance == null) {
            sInstance = new RigCoreBluetooth();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void init() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;
    }

    public void finish() {
        RigLeDiscoveryManager.getInstance().stopDiscoveringDevices();
        List<BluetoothGatt> gatts;
        synchronized (this) {
            gatts = new ArrayList<>(mOpenGatts);
            mOpenGatts.clear();
        }
        for (BluetoothGatt gatt : gatts) {
            gatt.disconnect();
            gatt.close();
        }
    }

    Context getContext() {
        return mContext;
    }

    BluetoothAdapter getAdapter() {
        return mAdapter;
    }

    void post(Runnable task) {
        mHandler.post(task);
    }

    void postDelayed(Runnable task, long delayMs) {
        mHandler.postDelayed(task, delayMs);
    }

    void cancel(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    synchronized void opened(BluetoothGatt gatt) {
        mOpenGatts.add(gatt);
    }

    /** Disconnects and closes the connection if it is still open; false if it was already closed. */
    boolean close(BluetoothGatt gatt) {
        synchronized (this) {
            if (!mOpenGatts.remove(gatt)) return false;
        }
        gatt.disconnect();
        gatt.close();
        return true;
    }
}
