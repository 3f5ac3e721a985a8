/*
 * Wraps the Android Bluetooth LE adapter to scan for peripherals, open a GATT link, write queued
 * command frames to one characteristic, and rebuild packets from incoming notifications byte by
 * byte. A broadcast receiver watches ACL connect and disconnect for the selected device. A connect
 * starts service discovery; a successful discovery enables notifications, starts the status echo
 * and reports the connection. Outgoing frames wait in a locked list, and one frame leaves per
 * write confirmation. A firmware upload reuses that queue and sends the next chunk only after the
 * device acknowledges the last one. Handler-posted runnables drive scan stop, the echo watchdog
 * and the upload timeouts, and reset tears the link down after disconnect, echo loss or long
 * inactivity.
 */
package com.zalbevio.wooproject.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import com.zalbevio.wooproject.utils.FirmwareUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

/**
 * Extends BluetoothGattCallback and passes itself to connectGatt, so the GATT callbacks below
 * arrive on this same object and share its fields with the handler runnables.
 */
public class BLE43 extends BluetoothGattCallback {
    /**
     * The current GATT connection. sendCommand and runSendCommand refuse to queue or write while
     * it is null. The delayed runnable in connectDevice assigns it.
     */
    private BluetoothGatt bg;
    /**
     * TAG to show console logs from this class
     */
    private static final String TAG = "BLE43_MODULE";
    /**
     * initial BLE state
     */
    private BLE_43_STATES STATE = BLE_43_STATES.BLE_STATE_OFF;
    /**
     * True from startLeScan until stopBleScan. While set, startLeScan returns at once and runFirm
     * postpones each packet in 100 ms steps.
     */
    private boolean SCANNING = false;
    /**
     * BLE stuff menagement
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    private Context mContext;
    /**
     * All timers and deferred work are posted here. The constructor returns early when BLE is
     * unsupported or the adapter is missing, and in those cases this and mContext stay null.
     */
    private Handler handler;
    /**
     * current device
     */
    private BluetoothDevice mDevice = null;
    /**
     * collection of characteristics for talk with device
     */
    private List<BluetoothGattCharacteristic> listCharacs = null;
    /**
     * BLE search SERVICE UUID
     */
    private static final ParcelUuid WOO = ParcelUuid.fromString("");
    /**
     * Public alias of the same service UUID as WOO.
     */
    public static final ParcelUuid UUID_CUR = WOO;
    /**
     * how much scan the BLE
     */
    private int BLE_SCAN_TIME = 8 * 1000;

    /**
     * Default name of device founded
     */
    private String _wooDefaultName = "";

    /**
     * Listener to scan stuff
     */
    private WOOLeScanCallback _wooLeScanCallback;
    /**
     * list of scanned devices
     */
    private Hashtable<String, BluetoothDevice> _devicesList = new Hashtable<String, BluetoothDevice>();
    /**
     * Listener to Packet receiving
     */
    private WOORxPacketCallback _wooRxPacketCallback;
    /**
     * Listener to Connection Stuff
     */
    private WOOConnectCallback _wooConnectCallback;
    /**
     * test reset
     */
    private int tryCounter = 0;
    /**
     * reset after this time if still disconnecting
     */
    private static final int BLE_DISCONNECTING_TIME = 180 * 1000;
    /**
     * Time of the last sign of life: a notification, a service discovery or a firmware packet
     * being built. runecho resets the link when this is older than 5000 ms.
     */
    private long mReceivedEchoTime = System.currentTimeMillis();

    /**
     * Only when the BLE feature and a default adapter both exist does it store the context and
     * handler and register the broadcast receiver. Otherwise STATE records why and nothing else is
     * set up.
     */
    public BLE43(Context ctx, Handler _handler) {
        if (!ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            STATE = BLE_43_STATES.BLE_STATE_NOT_SUPPORTED;
            return;
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            STATE = BLE_43_STATES.BLE_STATE_NOT_AVAILABLE;
            return;
        }
        this.mContext = ctx;
        registerBLEReceiver(mContext);
        handler = _handler;
    }

    /**
     * method that return the state of BLE module
     *
     * @return BLE_43_STATES
     */
    public BLE_43_STATES getState() {
        // With no adapter the state is pinned to NOT_AVAILABLE, whatever STATE held before.
        if (mBluetoothAdapter == null) {
            STATE = BLE_43_STATES.BLE_STATE_NOT_AVAILABLE;
            return STATE;
        }
        // DISCONNECTING and CONNECTED are set by this class (disconnect and the ACL broadcast),
        // and the adapter's own state cannot tell them apart. Once either is set it is returned
        // unchanged until reset clears it.
        if (STATE != BLE_43_STATES.BLE_STATE_DISCONNECTING && STATE != BLE_43_STATES.BLE_STATE_CONNECTED) {
            int bleStatus = mBluetoothAdapter.getState();
            switch (bleStatus) {
                case BluetoothAdapter.STATE_CONNECTING:
                    STATE = BLE_43_STATES.BLE_STATE_CONNECTING;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    STATE = BLE_43_STATES.BLE_STATE_TURNING_OFF;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    STATE = BLE_43_STATES.BLE_STATE_TURNING_ON;
                    break;
                case BluetoothAdapter.STATE_ON:
                    STATE = BLE_43_STATES.BLE_STATE_ON;
                    break;
                case BluetoothAdapter.STATE_OFF:
                    STATE = BLE_43_STATES.BLE_STATE_OFF;
                    break;
                // An adapter value not listed above is treated as OFF.
                default:
                    STATE = BLE_43_STATES.BLE_STATE_OFF;
                    break;
            }
        }
        return STATE;
    }

    /**
     * -------------- private commands        ---------------
     * command buffer sending by time delay
     */
    private ArrayList<byte[]> PDI_CMD_BUFFER = new ArrayList<byte[]>();
    /**
     * Static, so every instance shares this one lock, even though each instance has its own
     * buffer.
     */
    private static final Object PDI_CMD_BUFFER_LOCKER = new Object();

    /**
     * queue a command to be sent to the device
     *
     * @param PDI_CMD_GET_MODE2
     * @return int
     */
    public int sendCommand(byte[] PDI_CMD_GET_MODE2) {
        // Queues only while a GATT link and the discovered characteristic list both exist.
        // Otherwise it throws away everything already queued and returns -1. A return of 0 means
        // queued, not written.
        if (bg != null && listCharacs != null) {
            Log.d(TAG, ">xxxxxxx>>> ADDING COMMAND    : " + PDI_CMD_GET_MODE2[0] + " ... " + PDI_CMD_GET_MODE2[1]);
            synchronized (PDI_CMD_BUFFER_LOCKER) {
                PDI_CMD_BUFFER.add(PDI_CMD_GET_MODE2);
            }
            // Removing the pending send before posting a new one means several calls in a row
            // produce a single send attempt for the head of the list.
            handler.removeCallbacks(runSendCommand);
            handler.postDelayed(runSendCommand, 1);
            return 0;
        } else {
            synchronized (PDI_CMD_BUFFER_LOCKER) {
                PDI_CMD_BUFFER.clear();
            }
            return -1;
        }
    }

    /**
     * Writes only the head frame and leaves it in the list. onCharacteristicWrite removes it on a
     * confirmed write, so a failed write is retried with the same frame.
     */
    private Runnable runSendCommand = new Runnable() {
        @Override
        public void run() {
            if (bg == null || listCharacs == null) {
                synchronized (PDI_CMD_BUFFER_LOCKER) {
                    PDI_CMD_BUFFER.clear();
                }
                return;
            }
            byte[] out;
            synchronized (PDI_CMD_BUFFER_LOCKER) {
                if (PDI_CMD_BUFFER.size() < 1)
                    return; // LISTA VUOTA
                 if(PDI_CMD_BUFFER.get(0)==null)return;
                if (bg == null)
                    return;
                // The clone gives the characteristic its own copy of the bytes.
                // onCharacteristicWrite later compares that value with the queued head by content.
                out = PDI_CMD_BUFFER.get(0).clone();
                Log.d(TAG, ">Sending command : " + out[0] + " " + out[1]);
                // Index 5 of the characteristic list of the chosen service is the write target, so
                // this depends on the order that service's characteristics are returned in.
                listCharacs.get(5).setValue(out);
                bg.writeCharacteristic(listCharacs.get(5));
            }
        }
    };

    //	SCAN FUNCTION
    private ScanCallback le_ScanCallback;
    /**
     * Scan callback used below API 21. It tries to take a name from the raw scan record and passes
     * null when there is no record, so newScannedDevice falls back to the device's own name.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            BleCharacteristic characteristic = null;
            String name = null;
            if (scanRecord != null) {
                characteristic = new BleCharacteristic(scanRecord);
                name = characteristic.getDeviceName();
            }
            newScannedDevice(device, name);
        }
    };
    /**
     * riceve i cambiamenti del bluetooth:
     * IMPORTANTE PER CABIARE LE VARIABILI DI STATO PER LE LIBRERIE ESTERNE
     */
    private BroadcastReceiver bleBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Adapter on/off changes are only logged. Calling getState here also refreshes STATE
            // from the adapter unless the link is CONNECTED or DISCONNECTING.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.d(TAG, "" + getState());
                return;
            }
            // Every other registered action is handled as a device event and read for
            // EXTRA_DEVICE.
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(TAG, "" + action);
            Log.d(TAG, "" + device.getAddress() + "  /// ");
            Log.d(TAG, "" + device.getName());
            Log.d(TAG, "" + device.getType());
            Log.d(TAG, "" + device.getBluetoothClass());

            // Only the device being connected counts; other paired devices (headphones, a watch)
            // connect and disconnect as well.
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED) && device.equals(mDevice)) {
                STATE = BLE_43_STATES.BLE_STATE_CONNECTED;
                Log.d(TAG, "" + device.getAddress());
				/*
				 serve a stoppare tutti i comandi per permettere lo scan dei servizi
				 */
                if (bg != null) {
                    // Service discovery is requested only when a GATT link already exists. Without
                    // one the ACL connect changes STATE and nothing else.
                    mDevice = device;
                    final Runnable askservices = new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the list makes sendCommand and runSendCommand drop queued
                            // frames until onServicesDiscovered fills it again. Without a GATT by
                            // this time the link is torn down instead.
                            listCharacs = null;
                            if (bg != null)
                                bg.discoverServices();
                            else disconnect();
                        }
                    };
                    // Discovery starts 300 ms after the ACL link comes up rather than at once.
                    handler.postDelayed(askservices, 300);
                }
            }
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                Log.d(TAG, "" + device.getAddress());
            }

            // Losing the selected device notifies the connect listener and fails any firmware
            // upload under way. reset then clears mDevice and takes the state from the adapter
            // again.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) && device.equals(mDevice)) {
                Log.d(TAG, "" + device.getAddress());
                STATE = BLE_43_STATES.BLE_STATE_ON;
                if (_wooConnectCallback != null)
                    _wooConnectCallback.onDisconnected(mDevice);
                if (firmcallback != null)
                    firmcallback.onError("Disconnected");
                reset("bleBroadcastReceiver");
            }
        }
    };

    private Runnable runStopLEScan = new Runnable() {
        @Override
        public void run() {
            stopBleScan(true);
        }
    };
    /**
     * if no receive of echo from pdi device then call Reset
     */
    private Runnable runecho = new Runnable() {
        @Override
        public void run() {
            // Stale by more than 5000 ms means no notification has arrived, so the link is reset.
            // Otherwise a status request is queued, and its reply refreshes the timestamp through
            // onCharacteristicChanged.
            if (mReceivedEchoTime < (System.currentTimeMillis() - 5000)) {
                reset("runecho");
            } else
                sendCommand(PDI_packet.PDI_CMD_STATUS);
        }
    };
    /***
     * BOOTLOADER statements
     */
    private final byte[] PDI_CMD_TESTING_FIRM = new byte[]{};
    /**
     * Receives progress, errors and the end of a firmware upload started by programFirm.
     */
    private WOOUpgradeFirmwareCallback firmcallback;
    /**
     * Number of finished 9-packet blocks, reported as progress out of 2000.
     */
    public int firmcounter = 0;
    /**
     * Index of the next packet inside the current block, 0 to 8. Packet 8 closes the block.
     */
    public byte firmpktcounter = 0;
    /**
     * Read offset into filedata for the next packet's payload.
     */
    public int firmbytescounter = 0;
    /**
     * Retries of the current packet since its last acknowledgement. runfirmtimeout gives up at 3.
     */
    public int timeoutcounter = 0;
    /**
     * Rejected packets over the whole upload. It is reset only in programFirm.
     */
    public int countpacketerror = 0;
    public long sentpackettime = 0;
    private long timesending = 0;
    private byte checksumbytes = 0;
    private byte checksum = 0;
    private byte[] filedata = null;
    private InputStream oisfirmware = null;
    private int sizeOfInputStram = -1;
    /**
     * Set to 1 once a firmware packet is queued, so that its write confirmation arms the
     * acknowledgement timeout instead of being treated as an ordinary command.
     */
    private int PFTIMEOUT = 0;
    /**
     * Running byte sum of the current block's payload. It is written into the block's last packet
     * and then cleared.
     */
    private long TOTALCHKSUM = 0;

    /**
     * Posted 10 s after programFirm queues its start request. The device's 0x44 0xF0 reply cancels
     * it.
     */
    private Runnable runfirmSTARTtimeout = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, ">xxxxxxx>>> ERROR TIMEOUT SENDING START <<<xxxxxxxxx : " + timeoutcounter);
            firmcallback.onError("start tiemout");
        }
    };
    /**
     * Each firing counts one retry. The first two resend the current packet and re-arm 200 ms
     * later; the third reports a timeout. Trace: counter 0→1 resend, 1→2 resend, 2→3 error. An
     * 0xF1 reply sets it back to 0.
     */
    private Runnable runfirmtimeout = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "" + timeoutcounter);
            timeoutcounter++;
            if (timeoutcounter < 3) {
                sendCommand(PDI_CMD_TESTING_FIRM);
                handler.postDelayed(runfirmtimeout, 200);
            } else {
                Log.d(TAG, "" + timeoutcounter);
                if (firmcallback != null)
                    firmcallback.onError("packet tiemout");
            }
        }
    };

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
    }

    /**
     * CONNECTION STATES:
     * status = status is good or no!!! (0 or 133)
     * newState = Connection state
     */
    @Override
    public void onConnectionStateChange
    (BluetoothGatt gatt, int status, int newState) {
        // A failed status is reported as a disconnect to the listener, but STATE is left alone.
        // State changes come only from the broadcast receiver.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (_wooConnectCallback != null)
                _wooConnectCallback.onDisconnected(mDevice);
        }
        Log.d(TAG, ">xxxxxxx>>> onConnectionStateChange:  " + status + " " + newState);
        super.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.d(TAG, ">xxxxxxx>>> onReadRemoteRssi: " + gatt + " " + rssi + " " + status);
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "" + gatt + " " + status);
            List<BluetoothGattService> myss = bg.getServices();
            for (int i = 0; i < myss.size(); i++) {
                BluetoothGattService myser = myss.get(i);
                UUID use = myser.getUuid();
                Log.d(TAG, ">xxxxxxx>>> onServicesDiscovered : " + use);
            }
            // Takes the third discovered service (index 2) as the data service, so this depends on
            // the order of the service list.
            BluetoothGattService SERV_DATA = myss.get(2);  //ottengo il servizio dal servizio
            Log.d(TAG, "" + SERV_DATA.getUuid());

            listCharacs = SERV_DATA.getCharacteristics();   //avendo il servizio ottengo le caratteristiche
            for (int i = 0; i < listCharacs.size(); i++) { // loop per vedere i caratteristici del servizio
                BluetoothGattCharacteristic Car = listCharacs.get(i);
                Log.d(TAG, ">xxxxxxx>>> onServicesDiscoveredcharac : " + Car.getUuid());
                Log.d(TAG, "" + Car.getProperties());
            }
            // setCharacteristicNotification only enables local delivery of notifications for the
            // first four characteristics. No descriptor is written here.
            bg.setCharacteristicNotification(listCharacs.get(0), true);
            bg.setCharacteristicNotification(listCharacs.get(1), true);
            bg.setCharacteristicNotification(listCharacs.get(2), true);
            bg.setCharacteristicNotification(listCharacs.get(3), true);
            PDI_Utils.PDI_Init();
            sendCommand(new byte[]{});
            // The timestamp is refreshed before the first echo check 100 ms later, so an old value
            // from an earlier link cannot trigger a reset at once.
            mReceivedEchoTime = System.currentTimeMillis();
            sendEcho(100);
            if (_wooConnectCallback != null)
                _wooConnectCallback.onConnected(mDevice);
        }
        super.onServicesDiscovered(gatt, status);
    }

    public String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("", b & 0xff));
        return sb.toString();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Write confirmation. Only a successful write whose value matches the queued head by
        // content removes that head. Any other outcome keeps it for a retry.
        if (PDI_CMD_BUFFER.size() < 1)
            return; // LISTA VUOTA
        boolean same = Arrays.equals(characteristic.getValue(), PDI_CMD_BUFFER.get(0));
        Log.d(TAG, "onCharacteristicWrite: status: " + status + "Arrays.equals: " + same);
        if (same && status == BluetoothGatt.GATT_SUCCESS) {
            Log.d(TAG, "" + status + "   " + byteArrayToHex(characteristic.getValue()) + "   " + byteArrayToHex(PDI_CMD_BUFFER.get(0)));
            synchronized (PDI_CMD_BUFFER_LOCKER) {
                PDI_CMD_BUFFER.remove(0);
                // The next queued frame goes out 10 ms after the previous one is confirmed, so
                // frames leave strictly one at a time.
                if (PDI_CMD_BUFFER.size() > 0) {
                    handler.removeCallbacks(runSendCommand);
                    handler.postDelayed(runSendCommand, 10);
                }
            }
            // A confirmed firmware packet starts the 200 ms wait for the device's acknowledgement.
            // The flag is cleared so later ordinary writes do not re-arm it.
            if (PFTIMEOUT == 1) {
                PFTIMEOUT = 0;
                handler.removeCallbacks(runfirmtimeout);
                handler.postDelayed(runfirmtimeout, 200);
            }
        } else {
            // A failed or mismatched firmware write empties the queue and runs the timeout handler
            // at once. That counts one retry and queues the current packet again.
            if (PFTIMEOUT == 1) {
                synchronized (PDI_CMD_BUFFER_LOCKER) {
                    PDI_CMD_BUFFER.clear();
                }
                PFTIMEOUT = 0;
                handler.removeCallbacks(runfirmtimeout);
                handler.post(runfirmtimeout);
            } else {
                // An ordinary write that failed or did not match: the head is still queued, so it
                // is sent again after 10 ms.
                handler.removeCallbacks(runSendCommand);
                handler.postDelayed(runSendCommand, 10);
            }
        }
    }

    /*
     * onMtuChanged
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.d(TAG, "" + mtu + " ... " + status);
    }

    /**
     * receive data from BLE device
     */

    @Override
    public void onCharacteristicChanged
    (BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Any notification counts as a sign of life for the echo watchdog.
        mReceivedEchoTime = System.currentTimeMillis();
        byte[] serialData = characteristic.getValue();
        for (int i = 0; i < serialData.length; i++) {
            // Each byte goes to the packet parser on its own. The callback runs once per complete
            // packet, and a new callback object is created for every byte.
            PDI_Utils.PDI_RxPacket(mDevice, serialData[i], new WOORxPacketCallback() {
                /** received packets **/
                @Override
                public void onReceived(BluetoothDevice device, byte[] pkt, int packetsize) {
                    boolean errorinpacket = false;
                    // Replies starting 0x44 are checked here for upload control. 0xF0 and 0xF1 are
                    // used here and return early; all other packets reach the listener below.
                    if (pkt[0] == (byte) 0x44) {
                        // 0xF0 means the device has accepted the start request: the start timeout
                        // is cancelled and the first packet is sent.
                        if (pkt[1] == (byte) 0xf0) {
                            handler.removeCallbacks(runfirmSTARTtimeout);
                            runFirm();
                            resetDisconnectingTime();
                            return;
                        } else if (pkt[1] == (byte) 0xf1) {
                            handler.removeCallbacks(runfirmtimeout);     //STOPPO IL TIMEOUT
                            timeoutcounter = 0;
                            // Status 0 accepts the packet. After the ninth accept of a block the
                            // counter passes 8, so it goes back to 0 and one progress step is
                            // reported.
                            if (pkt[2] == 0x00) {
                                firmpktcounter++;
                                if (firmpktcounter > 8) {
                                    firmpktcounter = 0;
                                    firmcounter++;
                                    firmcallback.onProgress(firmcounter, 2000);
                                }
                            } else if ((pkt[2] - 1) == 8) {
                                firmpktcounter = 0;
                                firmbytescounter -= (128 + 3);
                            } else {
                                errorinpacket = true;
                            }
                            if (errorinpacket) {
                                countpacketerror++;
                                // The fourth rejected packet ends the upload. Earlier ones resend
                                // the current packet without advancing.
                                if (countpacketerror > 3) {
                                    firmcallback.onError("packet error");
                                    return;
                                }
                                sendCommand(PDI_CMD_TESTING_FIRM);
                                return;
                            }
                            runFirm(); //manda il prossimo pacchetto
                            resetDisconnectingTime();
                            return;
                        } else {
                            // Every other 0x44 reply except subcommand 0x03 also restarts the 180
                            // s inactivity timer.
                            if (pkt[1] != 0x03)
                                resetDisconnectingTime();
                        }
                    }  // end pkt[0] == 0x44
                    if (_wooRxPacketCallback != null)
                        _wooRxPacketCallback.onReceived(device, pkt, packetsize);
                } //------------- end onReceived
            }); // end new WOORxPacketCallback
        } // end loop size
        super.onCharacteristicChanged(gatt, characteristic);
    } //------- end onCharacteristicChanged

    /** public methods **/

    /**
     * This will subscribe the listener to receiving data waiter in your activity
     *
     * @param listner an implementation of WOORxPacketCallback
     * @return void
     */
    public void setRxPacketListener(WOORxPacketCallback listner) {
        _wooRxPacketCallback = listner;
    }

    /**
     * subscribe the listener of connection
     *
     * @param listner an implementation of WOOConnectCallback
     * @return void
     */
    public void setConnectListener(WOOConnectCallback listner) {
        _wooConnectCallback = listner;
    }

    /**
     * disable BLE module
     *
     * @return boolean
     */
    public boolean disableBLEAdapter() {
        // mBluetoothAdapter is null when the constructor found no BLE support or no adapter.
        return mBluetoothAdapter.disable();
    }

    /**
     * is the BLE module enabled ?
     *
     * @return boolean
     */
    public boolean isEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * is discovering ?
     *
     * @return boolean
     */
    public boolean isDiscovering() {
        return mBluetoothAdapter.isDiscovering();
    }

    /**
     * private methods
     **/
    private void registerBLEReceiver(Context mContext) {
        // Registers many adapter and device actions, but the receiver acts only on state change,
        // ACL connect/disconnect and device found, and just logs the rest.
        IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bleFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        bleFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bleFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bleFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bleFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        bleFilter.addAction(BluetoothDevice.ACTION_UUID);
        bleFilter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
        bleFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        mContext.registerReceiver(bleBroadcastReceiver, bleFilter);
    }

    /**
     * when a new device is scanned it send here
     *
     * @param newDevice
     * @param deviceName
     * @return void
     */
    private void newScannedDevice(BluetoothDevice newDevice, String deviceName) {
        // Falls back to the device's own name when the scan record gave none. Devices with no name
        // at all are skipped.
        if (deviceName == null || deviceName.length() == 0)
            deviceName = newDevice.getName();
        if (deviceName == null)
            return;
        if (!deviceName.startsWith(""))
            return;
        // Keyed by address, so repeated advertisements from one device replace its entry instead
        // of adding a second one.
        _devicesList.put(newDevice.getAddress(), newDevice);
        // When a default name was given and this device matches it, the scan stop is brought
        // forward to 100 ms so results come back early.
        if (_wooDefaultName.length() > 0) {
            if (_wooDefaultName.equals(deviceName))
                setStopLEScan(100);
        }
    }

    /**
     * set BLE connection level priority
     */
    private void setBLEConnHighPrioriy() {
        // requestConnectionPriority exists only from API 21, and needs an open GATT.
        if (bg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bg.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    /**
     * connect to woo
     *
     * @param listner an implementation of WOOConnectCallback
     * @return void
     */
    public void connectDevice(final Context context, BluetoothDevice device, WOOConnectCallback listner, boolean setmode) {
        // Any earlier GATT is disconnected and closed before a new link is made to another device.
        if (bg != null) {
            if (bg.getDevice() != null) {
                bg.disconnect();
                bg.close();
                bg = null;
                System.gc();
            }
        }
        _wooConnectCallback = listner;
        mDevice = device;
        SETMODE = setmode;

        // Runs 500 ms later and opens the link only if STATE is ON at that moment, so it does
        // nothing while CONNECTED or DISCONNECTING.
        final Runnable setconn = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, ">xxxxxxx>>>CONNECTINGS : ");
                if (STATE == BLE_43_STATES.BLE_STATE_ON) {
                    if (mDevice != null) {
                        // From API 23 the connection is forced onto the LE transport.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            bg = mDevice.connectGatt(context, false, BLE43.this, BluetoothDevice.TRANSPORT_LE);
                        } else {
                            bg = mDevice.connectGatt(context, false, BLE43.this);
                        }
                    }
                }
                if (bg != null){
                    setBLEConnHighPrioriy();
                    bg.connect();
                }
            }
        };
        handler.postDelayed(setconn, 500);
    }

    /**
     * scan for woo devices and return list of it
     *
     * @param listner an implementation of WOOLeScanCallback
     * @return boolean: result of operation
     */
    public boolean startLeScan(Context context, String wooDefaultName, WOOLeScanCallback listner) {
        // A scan already running returns true without replacing the listener or the target name.
        if (SCANNING) return true;
        _wooLeScanCallback = listner;
        _wooDefaultName = wooDefaultName;
        _devicesList.clear();
        // While a device is selected it disconnects and returns false. mDevice is cleared only by
        // reset, for example after the ACL disconnect broadcast, so a later call can scan.
        if (mDevice != null) {
            disconnect();
            return false;
        }
        if (getState() != BLE_43_STATES.BLE_STATE_ON)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner le_Scanner = mBluetoothAdapter.getBluetoothLeScanner();

            if (le_Scanner != null) {
                // Created once and reused, so stopBleScan passes stopScan the same callback that
                // started the scan.
                if (le_ScanCallback == null) {
                    le_ScanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);

                            String name = null;
                            if (result.getScanRecord() != null) {
                                name = result.getScanRecord().getDeviceName();
                            }


                            newScannedDevice(result.getDevice(), name);
                        }
                    };
                }
                le_Scanner.startScan(le_ScanCallback);
            }
        } else {
            mBluetoothAdapter.startLeScan(leScanCallback);
        }
        SCANNING = true;
        // Results are delivered when the scan stops, after BLE_SCAN_TIME, 8000 ms by default, or
        // earlier on a name match.
        setStopLEScan(BLE_SCAN_TIME);
        return true;
    }

    /**
     * schedule the stop of scanning
     *
     * @param msec delay before stopping
     * @return void
     */
    private void setStopLEScan(long msec) {
        // Replaces any pending stop, so only the latest delay counts.
        handler.removeCallbacks(runStopLEScan);
        handler.postDelayed(runStopLEScan, msec);
    }

    /**
     * stop scanning devices and return the list after time set in BLE_SCAN_TIME
     *
     * @param withCallback if callback is called when scan stopped
     * @return void
     */
    private void stopBleScan(boolean withCallback) {
        // withCallback is false only from onDestroy, where no listener should hear about the scan.
        handler.removeCallbacks(runStopLEScan);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner le_Scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (le_Scanner != null) {
                le_Scanner.stopScan(le_ScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(leScanCallback);
        }
        SCANNING = false;
        if (!withCallback)
            return;
        if (_wooLeScanCallback != null)
            _wooLeScanCallback.onLeScanFinished(_devicesList);
    }

    private void sendEcho(long time) {
        handler.removeCallbacks(runecho);
        handler.postDelayed(runecho, time);
    }

    /**
     * Opens the firmware file named by the firmware struct inside the firmware folder. Any
     * IOException, including a missing file, gives false.
     */
    private boolean loadFirmware() {
        try {
            oisfirmware = new FileInputStream(
                    FirmwareUtils.woo_firmware_path +
                            PDI_firmware_struct.getInstance().FIRM_FILE);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * this give the possibility to program firmware for that device
     *
     * @param WOOUpgradeFirmwareCallback uploadfirm
     * @return void
     */
    public void programFirm(WOOUpgradeFirmwareCallback uploadfirm) {
        // Fails through the callback at each precondition: file loaded, at least two bytes, GATT
        // open. It then resets all upload counters and only queues the start request; the data
        // packets follow the device's 0xF0 reply.
        firmcallback = uploadfirm;
        if (!loadFirmware()) {
            uploadfirm.onError("NO FIRMWARE");
            return;
        }
        if (oisfirmware == null) {
            uploadfirm.onError("Couldnt load FIRMWARE");
            return;
        }
        sizeOfInputStram = -1;
        try {
            // available() is taken as the file size, and the whole file is read into memory at
            // once.
            sizeOfInputStram = oisfirmware.available();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            sizeOfInputStram = -1;
        }
        Log.d(TAG, "" + sizeOfInputStram);
        // The last two bytes are the checksum bytes, so a file needs at least two.
        if (sizeOfInputStram < 2) {
            uploadfirm.onError("empty FIRMWARE");
            return;
        }
        filedata = new byte[sizeOfInputStram];
        try {
            oisfirmware.read(filedata);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return;
        }

        if (bg == null) {
            uploadfirm.onError("BG null");
            return;
        }

        firmcounter = 0;
        firmpktcounter = 0;
        firmbytescounter = 0;
        timeoutcounter = 0;
        countpacketerror = 0;
        checksumbytes = 0;
        checksum = 0;
        long filesum = 0;
        TOTALCHKSUM = 0;
        // Sums every byte except the trailing two, only for the log. Those two bytes are sent
        // later by runFirm in the final checksum request.
        for (int i = firmbytescounter; i < sizeOfInputStram - 2; i++) {
            filesum += (0xff & filedata[i]);
        }
        Log.d(TAG, "" + String.format("", (filesum % 0x10000) & 0xffff));
        byte totalbyte = filedata[sizeOfInputStram - 2];
        byte extrabyte = filedata[sizeOfInputStram - 1];
        Log.d(TAG, "" + String.format("", totalbyte & 0xff) + "  " + String.format("", extrabyte & 0xff));
        if (filedata == null) {
            uploadfirm.onError("filedata null");
            return;
        }
        if (filedata.length < 1) {
            uploadfirm.onError("filedata empty");
            return;
        }
        try {
            oisfirmware.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        // Status polling stops during the upload, so echo traffic does not mix with firmware
        // packets.
        handler.removeCallbacks(runecho); //stop ask status
        timesending = System.currentTimeMillis();
        Log.d(TAG, "" + timesending + " " + (checksumbytes & 0xff));
        sendCommand(new byte[]{});
        handler.postDelayed(runfirmSTARTtimeout, 10 * 1000);//ask for first packet and activate timeout
    }

    /**
     * trasferimento del firmware
     */
    public void runFirm() {
        handler.removeCallbacks(runfirmtimeout);
        // While a scan runs, the packet is retried every 100 ms instead of being sent.
        if (SCANNING) {
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    runFirm();
                }
            };
            handler.postDelayed(run, 100);
            return;
        }
        mReceivedEchoTime = System.currentTimeMillis();
        // Data packets are built until the offset reaches the two trailing checksum bytes.
        if (firmbytescounter < (sizeOfInputStram - 2)) {
            /*
			 *  fill bytes into packet
			 */
            for (int i = 2; i < PDI_CMD_TESTING_FIRM.length; i++)
                PDI_CMD_TESTING_FIRM[i] = 0x00;
            // The per-packet checksum is a byte sum that wraps modulo 256.
            checksumbytes = 0; //start checksum

            // Packets 0 to 7 of a block carry full payloads. Packet 8 carries 3 bytes plus the
            // block's 16-bit sum, low byte first. Example: a block sum of 0x1234 is sent as 0x34
            // then 0x12.
            if (firmpktcounter != 8) {
                for (int i = 2; i < PDI_CMD_TESTING_FIRM.length - 2; i++) {
                    PDI_CMD_TESTING_FIRM[i] = filedata[firmbytescounter++];
                    checksumbytes += PDI_CMD_TESTING_FIRM[i] & 0xff;
                    TOTALCHKSUM += 0xff & PDI_CMD_TESTING_FIRM[i];
                }
            } else {
                /*
				 *  last packet
				 */
                for (int i = 2; i < 5; i++) {  //fill only 3 bytes total
                    PDI_CMD_TESTING_FIRM[i] = filedata[firmbytescounter++];
                    checksumbytes += PDI_CMD_TESTING_FIRM[i] & 0xff;
                    TOTALCHKSUM += 0xff & PDI_CMD_TESTING_FIRM[i];
                }
                PDI_CMD_TESTING_FIRM[PDI_CMD_TESTING_FIRM.length - 4] = (byte) (TOTALCHKSUM & 0xff);
                PDI_CMD_TESTING_FIRM[PDI_CMD_TESTING_FIRM.length - 3] = (byte) ((TOTALCHKSUM >> 8) & 0xff);
                TOTALCHKSUM = 0;
            }
            // The packet index and its checksum go in the last two bytes, so the device can check
            // and place each packet.
            PDI_CMD_TESTING_FIRM[PDI_CMD_TESTING_FIRM.length - 2] = firmpktcounter;
            Log.d(TAG, "" + firmbytescounter + " " + String.format("", checksumbytes & 0xff));
            PDI_CMD_TESTING_FIRM[PDI_CMD_TESTING_FIRM.length - 1] = (byte) checksumbytes;
            sentpackettime = System.currentTimeMillis();
            sendCommand(PDI_CMD_TESTING_FIRM);
            checksum += (checksumbytes & 0xff); //calcolare la quantita di checksum mandato al pdi
            // Tells onCharacteristicWrite that this is a firmware packet waiting for
            // acknowledgement.
            PFTIMEOUT = 1;
        } else {
            /*
			 *  ask checksum
			 */
            handler.removeCallbacks(runfirmtimeout);
            // With the data sent, the two trailing file bytes go out in a 0x44 0xF2 frame, in file
            // order because the operands run left to right. onEnded is reported right away,
            // without waiting for a reply.
            sendCommand(new byte[]{0x44, (byte) 0xf2, filedata[firmbytescounter++], filedata[firmbytescounter++]});
            firmcallback.onEnded("");
        }
    }

    public void askForFirmwareVersion() {
        Log.d(TAG, "");
        sendCommand(PDI_packet.PDI_CMD_GETFIRMWARE);
    }

    public void getMode() {
        Log.d(TAG, "");
        sendCommand(new byte[]{});
    }

    public void setModeNow() {
        Log.d(TAG, "" + PreferenceHelper.getMode());
        // Frame 0x44 0xA0 carrying the stored mode, cut to one byte.
        sendCommand(new byte[]{0x44, (byte) 0xa0, (byte) PreferenceHelper.getMode()});
    }

    public void sendDate() {
        Date date = new Date();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(date.getTime());
        byte year = (byte) (mCalendar.get(Calendar.YEAR) % 100);
        byte day = (byte) mCalendar.get(Calendar.DAY_OF_MONTH);
        byte month = (byte) (mCalendar.get(Calendar.MONTH) + 1);
        byte week = (byte) mCalendar.get(Calendar.WEEK_OF_MONTH);
        byte hour = (byte) mCalendar.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) mCalendar.get(Calendar.MINUTE);
        byte second = (byte) mCalendar.get(Calendar.SECOND);
        // Frame 0x82 with seconds, minutes, hours, day of month, week of month, month and
        // two-digit year. Calendar months start at 0, so January is sent as 1.
        sendCommand(new byte[]{(byte) 0x82, second, minute, hour, day, week, month, year});
        Log.d(TAG, "" + ((int) year) + "/" + ((int) month) + "/" + ((int) day) + " " + ((int) hour) + ":" + ((int) minute) + ":" + ((int) second));
    }

    /**
     * disconnect
     */
    public void disconnect() {
        Log.d(TAG, "");
        if (bg != null) {
            tryCounter = 0;
            // DISCONNECTING holds, because getState will not overwrite it, until reset sets STATE
            // again.
            STATE = BLE_43_STATES.BLE_STATE_DISCONNECTING;
            try {
                bg.disconnect();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            try {
                bg.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        if (handler != null) {
            handler.removeCallbacks(runecho);
            handler.removeCallbacks(runDisconnectingTime);
            // removeCallbacksAndMessages(null) drops every pending runnable and message on this
            // Handler, including scan stop and firmware timers, and anything other code posted to
            // the same Handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Stops the scan without the result callback, tears down the link, drops listeners and
     * runnables, and finally unregisters the receiver. A failed unregistration is only logged.
     */
    public void onDestroy(){
        setConnectListener(null);
        setRxPacketListener(null);
        stopBleScan(false);
        reset("onDestroy");
        _wooConnectCallback = null;
        _wooLeScanCallback = null;
        _wooRxPacketCallback = null;
        runSendCommand = null;
        leScanCallback = null;
        le_ScanCallback = null;
        runStopLEScan = null;
        runecho = null;
        runfirmSTARTtimeout = null;
        runfirmtimeout = null;
        runDisconnectingTime = null;
        try{
            mContext.unregisterReceiver(bleBroadcastReceiver);
            bleBroadcastReceiver=null;
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
        }
    }

    private boolean SETMODE = false;
    /**
     * Fires 180 s after the last firmware or 0x44 activity that rearmed it, and resets the link.
     */
    private Runnable runDisconnectingTime = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "");
            reset("runDisconnectingTime");
        }
    };

    private void resetDisconnectingTime() {
        handler.removeCallbacks(runDisconnectingTime);
        handler.postDelayed(runDisconnectingTime, BLE_DISCONNECTING_TIME);
    }

    public int getBLE_SCAN_TIME() {
        return BLE_SCAN_TIME;
    }

    /**
     * Set the scanning time of ble scaning
     *
     * @param timeinmsec
     * @return void
     */
    public void setBLE_SCAN_TIME(int timeinmsec) {
        // Takes effect on the next startLeScan. A scan already running keeps its scheduled stop.
        this.BLE_SCAN_TIME = timeinmsec;
    }

    public BluetoothDevice getCurrentConnectedDevice() {
        return mDevice;
    }

    public void reset(String caller) {
        Log.d(TAG, "" + caller);
        disconnect();
        mDevice = null;
        // Setting OFF first lifts getState's guard for CONNECTED and DISCONNECTING, so the next
        // line reads the real adapter state. Example: after disconnect STATE is DISCONNECTING;
        // with the adapter on, getState now gives BLE_STATE_ON.
        STATE = BLE_43_STATES.BLE_STATE_OFF;
        STATE = getState();
    }

}
