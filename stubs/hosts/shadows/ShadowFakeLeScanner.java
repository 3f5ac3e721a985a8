package shadows;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import woo.FakeBleWorld;
import woo.FakeWoo;

/**
 * Stand-in (test host): Robolectric shadow of android.bluetooth.le.BluetoothLeScanner that hears
 * the emulated WOOs of FakeBleWorld. While a scan runs, every 500 ms each device then advertising
 * (name, RSSI, raw advertisement) is reported on the main thread, as a phone's stack does, if it
 * passes the scan's filters; a device that stops advertising (connected, restarting) is not heard.
 */
@Implements(BluetoothLeScanner.class)
public class ShadowFakeLeScanner extends ShadowBluetoothLeScanner {
    private final Map<ScanCallback, ScheduledFuture<?>> scans = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        Handler main = new Handler(Looper.getMainLooper());
        ScheduledFuture<?> old = scans.put(callback, FakeBleWorld.every(50, 500, () -> {
            for (FakeWoo woo : FakeBleWorld.devices()) {
                if (!woo.advertises()) continue;
                ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(woo.address),
                        ScanRecord.parseFromBytes(woo.advertisement()), woo.rssi, SystemClock.elapsedRealtimeNanos());
                if (matches(filters, result)) {
                    main.post(() -> {
                        if (scans.containsKey(callback)) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    });
                }
            }
        }));
        if (old != null) old.cancel(false);
    }

    @Implementation
    @Override
    protected void stopScan(ScanCallback callback) {
        super.stopScan(callback);
        ScheduledFuture<?> scan = scans.remove(callback);
        if (scan != null) scan.cancel(false);
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter f : filters) {
            if (f.matches(result)) return true;
        }
        return false;
    }
}
