package shadows;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import woo.FakeBleWorld;
import woo.FakeWoo;

/**
 * Stand-in (test host): Robolectric shadow of android.bluetooth.BluetoothGatt that talks to the
 * emulated WOOs of FakeBleWorld the way a phone's stack does: connectGatt starts connecting (a
 * later connect() is a no-op), every callback arrives later on the radio thread, discovery returns
 * the device's services in table order, writes are acknowledged and then reach the device, the
 * device's notifications arrive as onCharacteristicChanged, and nothing is delivered after close().
 * Extends the stock shadow because ShadowBluetoothDevice.connectGatt creates the gatt through it.
 */
@Implements(BluetoothGatt.class)
public class ShadowFakeGatt extends ShadowBluetoothGatt {
    private static final int GATT_ERROR = 133;

    @RealObject
    private BluetoothGatt real;
    private volatile FakeWoo.Link link;
    private volatile boolean connecting, closed;
    private long connectAt;
    private int failures;
    private volatile List<BluetoothGattService> discovered = new ArrayList<>();

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        // connectGatt(autoConnect=false) starts connecting at once on a phone.
        if (callback != null) open(300);
    }

    @Implementation
    @Override
    protected boolean connect() {
        if (closed) return false;
        // A connect() while connecting is a no-op, but the link comes up some time after it, as the
        // app only listens for it once connect() has returned.
        open(100);
        return true;
    }

    private synchronized void open(long ms) {
        if (link != null) return;
        connectAt = Math.max(connectAt, System.currentTimeMillis() + ms);
        if (connecting) return;
        connecting = true;
        FakeBleWorld.later(ms, this::connected);
    }

    private synchronized void connected() {
        if (!connecting || closed) return;
        long wait = connectAt - System.currentTimeMillis();
        if (wait > 0) {
            FakeBleWorld.later(wait, this::connected);
            return;
        }
        connecting = false;
        connectAt = 0;
        FakeWoo woo = FakeBleWorld.find(real.getDevice().getAddress());
        FakeWoo.Link l = woo != null ? woo.attach(this) : null;
        if (l == null && ++failures < 8) {
            // Nobody answers: the phone keeps trying for a while, then fails with 133.
            connecting = true;
            FakeBleWorld.later(250, this::connected);
            return;
        }
        failures = 0;
        link = l;
        callback(cb -> cb.onConnectionStateChange(real, l != null ? BluetoothGatt.GATT_SUCCESS : GATT_ERROR,
                l != null ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED));
    }

    @Implementation
    @Override
    protected void disconnect() {
        connecting = false;
        FakeWoo.Link l = link;
        if (l == null) return;
        link = null;
        l.woo.detach(l);
        later(cb -> cb.onConnectionStateChange(real, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    @Implementation
    @Override
    protected void close() {
        disconnect();
        closed = true;
    }

    @Implementation
    @Override
    protected boolean requestConnectionPriority(int priority) {
        return link != null;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        FakeWoo.Link l = link;
        if (l == null) return false;
        later(cb -> {
            discovered = l.services;
            cb.onServicesDiscovered(real, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        return new ArrayList<>(discovered);
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        for (BluetoothGattService s : discovered) {
            if (s.getUuid().equals(uuid)) return s;
        }
        return null;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return link != null;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return writeDescriptor(descriptor, descriptor.getValue()) == BluetoothStatusCodes.SUCCESS;
    }

    @Implementation
    @Override
    protected int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        FakeWoo.Link l = link;
        if (l == null) return BluetoothStatusCodes.ERROR_PROFILE_SERVICE_NOT_BOUND;
        byte[] v = value == null ? null : value.clone();
        later(cb -> {
            l.woo.onDescriptorWrite(l, descriptor, v);
            cb.onDescriptorWrite(real, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
        return BluetoothStatusCodes.SUCCESS;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        return value != null && writeCharacteristic(characteristic, value, characteristic.getWriteType()) == BluetoothStatusCodes.SUCCESS;
    }

    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        FakeWoo.Link l = link;
        if (l == null) return BluetoothStatusCodes.ERROR_PROFILE_SERVICE_NOT_BOUND;
        byte[] v = value.clone();
        later(cb -> {
            cb.onCharacteristicWrite(real, characteristic, BluetoothGatt.GATT_SUCCESS);
            l.woo.onWrite(l, characteristic, v);
        });
        return BluetoothStatusCodes.SUCCESS;
    }

    /** A notification from the device on this link. */
    public void notifyFromDevice(BluetoothGattCharacteristic characteristic, byte[] value) {
        FakeWoo.Link l = link;
        later(cb -> {
            if (link != l) return;
            characteristic.setValue(value);
            cb.onCharacteristicChanged(real, characteristic, value);
        });
    }

    /** The device went away (restart, out of range): the phone reports the lost link. */
    public void linkLost(int status) {
        if (link == null) return;
        link = null;
        later(cb -> cb.onConnectionStateChange(real, status, BluetoothProfile.STATE_DISCONNECTED));
    }

    private void later(java.util.function.Consumer<BluetoothGattCallback> call) {
        FakeBleWorld.later(FakeBleWorld.latencyMs, () -> callback(call));
    }

    private void callback(java.util.function.Consumer<BluetoothGattCallback> call) {
        BluetoothGattCallback cb = getGattCallback();
        if (!closed && cb != null) call.accept(cb);
    }
}
