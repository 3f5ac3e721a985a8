/*
 * Runs the sensor screen as one fragment that steps through MYWOO_SCREENS states. It scans for and
 * connects to the default Bluetooth LE sensor, then checks the sensor's firmware version and mode
 * against the app's sport and mode settings. It also downloads recorded jumps, stores them as
 * drafted sessions, and lets the user name, place, photograph, publish or delete those sessions.
 * Every screen change goes through showCurScreen, which posts runNewScreen on the main-looper
 * handler so that showCurScreenUI sets CUR_SCREEN and starts that screen's work. Sensor packets
 * arrive in wooRxPacketCallbackNew, which fills the jump tables, updates the firmware, mode,
 * battery and flash-erase fields, and asks for new screens, while runnables on the same handler
 * poll status, retry session requests and wait for mode and erase replies. CUR_SCREEN, NEW_SCREEN,
 * the default device name and the publish-form data are static, so they outlive a single fragment
 * instance.
 */
package com.zalbevio.wooproject.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.activities.TutorialActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.adapters.BleDevicesAdapter;
import com.zalbevio.wooproject.adapters.DraftedSessionsTricksAdapter;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.ble.BLE43;
import com.zalbevio.wooproject.ble.BLE_43_STATES;
import com.zalbevio.wooproject.ble.PDI_Utils;
import com.zalbevio.wooproject.ble.PDI_firmware_struct;
import com.zalbevio.wooproject.ble.PDI_jump_struct;
import com.zalbevio.wooproject.ble.PDI_packet;
import com.zalbevio.wooproject.ble.PDI_status_struct;
import com.zalbevio.wooproject.ble.WOOConnectCallback;
import com.zalbevio.wooproject.ble.WOOLeScanCallback;
import com.zalbevio.wooproject.ble.WOORxPacketCallback;
import com.zalbevio.wooproject.ble.WOOUpgradeFirmwareCallback;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.dialog.DialogManager;
import com.zalbevio.wooproject.dialog.ListDialog;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.Air;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Sensor_jump;
import com.zalbevio.wooproject.models.Sensor_session;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.presenters.MyWooSensorPresenter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activity.DeviceSetupActivity;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.utils.FirmwareUtils;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.MYWOO_SCREENS;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives its own view clicks, photo-source choices, Google API client callbacks and the BLE scan
 * and connect callbacks. onAttach must run before onActivityCreated, because it creates mHandler
 * and _ble, which all later setup and every screen rely on.
 */
public class MyWooFragmentOld extends BaseFragment implements
		View.OnClickListener,
		ListDialog.ListDialogListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		WOOLeScanCallback,
		WOOConnectCallback {

	private final static String TAG = "BLE43_FRAGMENT";
	/**
	 * Every view is reached through this presenter's getters after initViews has bound it to the
	 * inflated layout; the fragment only decides what the views show and which listeners they get.
	 */
	private MyWooSensorPresenter mMyWooSensorPresenter = new MyWooSensorPresenter();
	/**
	 * Devices from the last finished scan; onLeScanFinished replaces the list and, while
	 * REGISTER_WOO_25 is showing, connects to its first entry.
	 */
	private List<BluetoothDevice> items = new ArrayList<BluetoothDevice>();
	private BleDevicesAdapter mDevicesAdapter;
	/**
	 * Drafted sessions shown in the list; checkForDraftedSessions replaces it on every call, and
	 * both list positions (minus the header row) and mCurIndexSession index into it.
	 */
	private List<Session_adapter> list_sessions = new ArrayList<Session_adapter>();
	private DraftedSessionsTricksAdapter mDraftedSessionsAdapter;
	/**
	 * Static, so the current screen survives a new fragment instance; showCurScreenUI assigns it
	 * during normal flow, while onActivityCreated and onResume set it directly before the first
	 * screen is shown.
	 */
	private static MYWOO_SCREENS CUR_SCREEN = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20;
	/**
	 * Target of the latest showCurScreen request; runNewScreen reads it only when it runs, so if
	 * several requests arrive before the handler gets to it, only the newest takes effect.
	 */
	private static MYWOO_SCREENS NEW_SCREEN = CUR_SCREEN;
	/**
	 * Name of the first default device from DevicesRepository, or empty when there is none or its
	 * name lacks the required prefix; while it is empty, REGISTER_WOO_20 stays put instead of
	 * moving on to REGISTER_WOO_25.
	 */
	private static String mDefaultDeviceName = "";
	/**
	 * Collects the jumps of one download; startGetSession resets it, and pushResults fills it
	 * before asking it to cut the jumps into sessions.
	 */
	private Sensor_session mSensor_session = new Sensor_session();
	/**
	 * Photo chosen for the session being published; onSaveInstanceState saves it as a file path,
	 * and it is cleared whenever a different drafted session is opened.
	 */
	private static Uri mCapturedImageUri = null;
	/**
	 * Index into list_sessions of the session being published, or -1 when there is none; onResume
	 * and onActivityCreated use it to restore the publish form.
	 */
	private static int mCurIndexSession = -1;
	/**
	 * The typed name and the chosen spot are kept here across pause and resume; the spot name
	 * starts as a placeholder text and the spot id as empty.
	 */
	private static String mEditName = "";
	private static String mSpotId = "";
	private static String mSpotName = "Select a spot";
	/**
	 * The scan gives up after more than 10 failed starts, and the session request gives up on the
	 * third tick of its timeout.
	 */
	private String mScanDeviceName = "";
	private int mScanTryCounter = 0;
	private int mSessionTryCounter = 0;
	private String mCurrentPhotoPath;
	private AlertDialog dialog;
	/**
	 * Counts status requests so that startGetStatus sends the full status command on every tenth
	 * one; onConnected sets it to 1.
	 */
	private int mcountStatus = 0;
    private LayoutInflater inflater;
    private PowerManager.WakeLock mWakeLock;
	// GPS
	private GoogleApiClient googleApiClient;

	// BLE43
	private BLE43 _ble;
	/**
	 * Taken in onAttach, before any view exists, and passed to the presenter, the BLE layer and
	 * the repositories.
	 */
	private Context mContext;
	/**
	 * REQUEST_CHECK_SETTINGS goes with the location-settings resolution dialog, and
	 * REQUEST_GOOGLE_PLAY_SERVICES with the Play services error dialog.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;
	private static final int REQUEST_GOOGLE_PLAY_SERVICES = 2;
	public final int REQUEST_ENABLE_BT = 1001;
	/**
	 * 0 when idle, 1 while the enable-Bluetooth request is open, 2 after the user declined it;
	 * startLEScanName stops scanning on 2 and sets the value back to 0.
	 */
	private int ASKING_FOR_BLUETOOTH = 0;
	/**
	 * Both are filled from the firmware packet, cleared on disconnect, and passed into every
	 * session built from a download.
	 */
	private String FIRMWARE_VERSION = "";
	private String SENSOR_NAME = "";
	/**
	 * True once the firmware packet ('4') has been parsed for the connected sensor;
	 * REGISTER_WOO_26 runs its firmware and mode checks only when this is set, and otherwise asks
	 * for the version.
	 */
	private boolean FIRMWARE_VERSION_OK = false;
	/**
	 * UPGRADEDFIRMWARE is set ten seconds after programming ends, so that the next
	 * checkFirmwareVersion reports success or failure. UPGRADINGFIRMWARE is true only while
	 * programming runs, so onError acts at most once per upgrade.
	 */
	private boolean UPGRADEDFIRMWARE = false;
	private boolean UPGRADINGFIRMWARE = false;
	/**
	 * Last flash-erase state (0, 1 or 2) from an 'X' packet; upgradeFirmware44BF polls it.
	 */
	private int ERASINGFLASH = 0;
	// users
	private static final int ACTIVITY_DISCOVER_DEVICE_RESULT = 3;
	private static final int ACTIVITY_SELECT_SPOT_RESULT = 4;
	/**
	 * Main-looper handler created in onAttach; every runnable here goes through it, including the
	 * BLE replies that touch views, and onDetach clears all of its callbacks.
	 */
	private Handler mHandler = null;
	private String mUserId;
	private UserDB mUser;
	private static final int REQUEST_PERMISSION_REQ_CODE = 34;
	/**
	 * progress is the spinning loading dialog used for publishing, logins and mode switches;
	 * progressFirmware is the horizontal bar used for flash erase and firmware upload.
	 */
	private ProgressDialog progress;
	private ProgressDialog progressFirmware;
	private int conterrordownloading = 0;
	private Runnable runNewScreen = new Runnable() {
		@Override
		public void run() {
			// Skips the screen change once the fragment is no longer attached to an activity,
			// because showCurScreenUI needs the activity window.
			if (getActivity() != null) {
				showCurScreenUI(NEW_SCREEN);
			}
		}
	};
	/**
	 * Text of the header row added to the sessions list; it shows the mode of the first drafted
	 * session.
	 */
	private TextView sessionsListHeaderTextView;
	private int COUNTER = 0;
	/**
	 * Jumps received during one download, keyed by the zero-padded arrival time, so that sorting
	 * the keys restores arrival order.
	 */
	public Hashtable<String, Sensor_jump> _SENSOR_JUMPS = new Hashtable<String, Sensor_jump>();
	/**
	 * Keyed by each jump's date, time and timestamp, so a jump the sensor sends more than once
	 * counts once; its size is compared with the count in the end packet.
	 */
	public Hashtable<String, String> _SENSOR_JUMPS_CHECK = new Hashtable<String, String>();
	/**
	 * Raw extra-data packets keyed as jump index, underscore and part number (for example "2_1");
	 * once any arrive, three parts are expected per jump.
	 */
	public Hashtable<String, byte[]> _SENSOR_JUMPS_QH = new Hashtable<String, byte[]>();
	/**
	 * -1 while waiting for the first count packet after startGetSessionWithAnim, then the last
	 * count the sensor sent; extra-data packets are kept only for the jump whose index equals it.
	 */
	private int jump_counter = 0;
	private int error_counter = 0;
	/**
	 * Set by the first extra-data packet of a download and cleared by a zero count; while set, the
	 * end check also demands three extra parts per jump.
	 */
	boolean HAVE_QH_DATA = false;
	/**
	 * Time the zero count packet arrived; jump keys are measured from it in milliseconds.
	 */
	private long timeArrive = 0;
	private long prev_timekey = 0;
	/**
	 * Handles every packet from the sensor, branching on the first byte and, for 'D' and 'X', on
	 * the second. Handled cases return, and anything that falls through is logged as unhandled.
	 * View work happens only through mHandler posts or showCurScreen, which also posts.
	 */
	private WOORxPacketCallback wooRxPacketCallbackNew = new WOORxPacketCallback() {
        // Set after a download has been stored; the next 'X' packet clears it and shows
        // REGISTER_WOO_26 again.
        private boolean deleting;

        @Override
		public void onReceived(BluetoothDevice device, byte[] buffer, int rssi) {

			// 'D' packets carry session download traffic and the replies to mode requests.
			if (buffer[0] == 'D') {
				// Packets whose second byte is 3 are dropped.
				if (buffer[1] == 3) {
					return;
				}

				// NORMAL RESPONSES
				if (((CUR_SCREEN != MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25b))
						&& (((buffer[1] == 1))
								|| ((buffer[1] == 2))|| ((buffer[1] == -2)))) {
					// Outside REGISTER_WOO_25b, count, jump and end packets also trigger the
					// reset-jumps command; they are still processed below.
					_ble.sendCommand(PDI_packet.PDI_CMD_RESETJUMPS);
				}

				if (buffer[1] == 1) {
					// Count packet: the count is built from buffer[2] and buffer[3].
					int numjumps = PDI_Utils.two_bytes(buffer[3], buffer[2]);
					// Right after a download starts, only a zero count is accepted; any other
					// count is ignored apart from sending the session request again.
					if ((jump_counter == -1) && (numjumps != 0)) {
						Log.d(TAG, ">->->   WRONG JUMP ONE" + numjumps);
						_ble.sendCommand(PDI_packet.PDI_CMD_GETSESSION);
						return;

					}
					// A valid count stops the retry timer that run_getSessionTimeOut would
					// otherwise fire.
					cancelGetSessionTimeOut();
					jump_counter = numjumps;
					// A zero count opens a new download: the extra-data flag is cleared, and
					// timeArrive becomes the origin for the jump keys.
					if (jump_counter == 0) {
						COUNTER = 0;
						HAVE_QH_DATA = false;
						timeArrive = System.currentTimeMillis();
						prev_timekey = 0;
					}
					Log.d(TAG,
							">xxxxxxx>>> JUMP : "
									+ ((byte) PDI_Utils.four_bytes((byte) 0,
											(byte) 0, buffer[3], buffer[2]))
									+ "  " + jump_counter);
					return;
				}

				if (buffer[1] == 2) {
					// Jump packets are dropped until the zero count has been seen.
					if (jump_counter == -1) {
						return;
					}

					Sensor_jump _JUMP = PDI_jump_struct.getJump(buffer);

					// Builds a duplicate key from two-digit date and time fields plus the jump's
					// timestamp. For example, 16, 3, 7, 14, 5, 9 with timestamp 1234 gives
					// "1603071405091234".
					String sessionkey = "";
					sessionkey += (_JUMP.YEAR > 9) ? _JUMP.YEAR : "0"
							+ _JUMP.YEAR;
					sessionkey += (_JUMP.MONTH > 9) ? _JUMP.MONTH : "0"
							+ _JUMP.MONTH;
					sessionkey += (_JUMP.DAY > 9) ? _JUMP.DAY : "0" + _JUMP.DAY;
					sessionkey += (_JUMP.HOUR > 9) ? _JUMP.HOUR : "0"
							+ _JUMP.HOUR;
					sessionkey += (_JUMP.MIN > 9) ? _JUMP.MIN : "0" + _JUMP.MIN;
					sessionkey += (_JUMP.SEC > 9) ? _JUMP.SEC : "0" + _JUMP.SEC;
					sessionkey += "" + _JUMP.TIMESTAMP;

					// Milliseconds since the zero count; stored in prev_timekey and used as the
					// sort key.
					long currentdiff = (System.currentTimeMillis() - timeArrive);
					prev_timekey = currentdiff;
					String time = "" + currentdiff;

					String jumpkey = "";

					// Left-pads to six digits, so 842 becomes "000842", and string order equals
					// numeric order while the elapsed time stays below 1,000,000 ms. Two jumps
					// arriving in the same millisecond share a key, and the later one replaces the
					// earlier.
					for (int i = 0; i < 6 - time.length(); i++)
						jumpkey += "0";

					jumpkey += time + "";

					// The jump table keeps every arrival, while the check table collapses resends
					// of the same jump into one entry.
					_SENSOR_JUMPS.put(jumpkey, _JUMP);
					_SENSOR_JUMPS_CHECK.put(sessionkey, "");

					return;
				}

				if (buffer[1] == 7) {
					// Extra-data packet: the sensor's jump number minus one, joined with the part
					// number from buffer[4], forms the key that pushResults later reads as k +
					// "_0" to k + "_2".
					int jumpnum = PDI_Utils.two_bytes(buffer[3], buffer[2]) - 1;
					String hashjump = jumpnum + "_" + buffer[4];

					HAVE_QH_DATA = true;
					// Only parts for the jump whose index equals jump_counter are kept; a copy is
					// stored, so later writes to buffer cannot change it.
					if (jumpnum == jump_counter) {

						_SENSOR_JUMPS_QH.put(hashjump, buffer.clone());
					}

					return;
				}

				if (buffer[1] == -2) {// SESSION END FLAG
					// End packet: the expected jump count sits in buffer[3] and buffer[4], one
					// byte later than in the count packet.
					int numjumps = PDI_Utils.two_bytes(buffer[4], buffer[3]);
					Log.d(TAG, ">xxxxxxx>>>NUM JUMPS: " + numjumps);

					Log.d(TAG, ">xxxxxxx>>>NUM JUMPS: " + numjumps
							+ " counter: " + COUNTER + " DATA: "
							+ _SENSOR_JUMPS.size() + " QHDATA: "
							+ _SENSOR_JUMPS_QH.size() + " _SENSOR_JUMPS_CHECK:"
							+ _SENSOR_JUMPS_CHECK.size());

					// The download restarts, without clearing the tables, when the number of
					// distinct jumps differs from the count, or when extra data arrived but not as
					// three parts per jump. For example, 5 jumps with 14 parts gives 14 / 3 = 4,
					// so it restarts. The retry counter is not reset, so these restarts share
					// run_getSessionTimeOut's limit.
					if ((numjumps != _SENSOR_JUMPS_CHECK.size())
							|| (HAVE_QH_DATA && (numjumps != _SENSOR_JUMPS_QH
									.size() / 3))) {
						startGetSession(false);
						return;
					}

					// The counts match, so retries stop and the stored jumps are turned into
					// sessions on the handler.
					cancelGetSessionTimeOut();

					final int finalnumjumps = numjumps;
					Runnable pushResults = new Runnable() {
						@Override
						public void run() {
							// Clears the shared PDI_jump_struct instance and its COUNTER before
							// the jumps are replayed into the session collector.
							PDI_jump_struct jmp = PDI_jump_struct.getInstance();
							jmp.resetData();
							jmp.COUNTER = 0;

							Sensor_jump _LAST_JUMP = null;
							Enumeration<String> enumKey = _SENSOR_JUMPS
									.keys();
							// Sorting the padded keys puts the jumps back in arrival order.
							List<String> keyList = Collections.list(enumKey);

							Collections.sort(keyList);
							Iterator<String> iterator = keyList.iterator();
							// k counts accepted jumps and stops the loop at the count from the end
							// packet, so surplus entries are never added.
							int k = 0;
							while (iterator.hasNext()
									&& (k < finalnumjumps)) {
								String key = iterator.next();
								Sensor_jump _JUMP_SENSOR = _SENSOR_JUMPS
										.get(key);

								// skip duplicates of the previous jump
								if ((_LAST_JUMP == null)
										|| !(_JUMP_SENSOR.TIMESTAMP == _LAST_JUMP.TIMESTAMP
												&& _JUMP_SENSOR.YEAR == _LAST_JUMP.YEAR
												&& _JUMP_SENSOR.MONTH == _LAST_JUMP.MONTH
												&& _JUMP_SENSOR.DAY == _LAST_JUMP.DAY
												&& _JUMP_SENSOR.HOUR == _LAST_JUMP.HOUR
												&& _JUMP_SENSOR.MIN == _LAST_JUMP.MIN && (_JUMP_SENSOR.SEC == _LAST_JUMP.SEC))) {
									// A copy becomes the comparison base, so the next entry is
									// checked against this one's date and timestamp; only
									// back-to-back repeats are skipped.
									_LAST_JUMP = _JUMP_SENSOR.clone();

									// Extra parts are looked up by accepted-jump position k, not
									// by table key, so they line up with a jump only when the
									// sorted order matches the sensor's numbering.
									if (HAVE_QH_DATA) {
										_JUMP_SENSOR
												.addQHData(_SENSOR_JUMPS_QH
														.get(k + "_0"));
										_JUMP_SENSOR
												.addQHData(_SENSOR_JUMPS_QH
														.get(k + "_1"));
										_JUMP_SENSOR
												.addQHData(_SENSOR_JUMPS_QH
														.get(k + "_2"));
									}

									mSensor_session.addJump(_JUMP_SENSOR);
									k++;
								}
							}

							// Sessions are cut from the collected jumps using the user, firmware
							// version, sensor name and the app's current mode.
							int mode = PreferenceHelper.getMode();
							List<Session> sessions = mSensor_session
									.getSessions(mUser, FIRMWARE_VERSION,
											SENSOR_NAME, mode);
							Log.d(TAG,
									" (((((((((((((((((((((((((((((((((((((((((((((((((((((((((((( NEW SESSIONS : "
											+ sessions.size()
											+ " "
											+ FIRMWARE_VERSION
											+ " "
											+ SENSOR_NAME);

							Session s;

							// Reports the number of sessions produced, including zero.
							TrackingManager.with(getActivity()).draftedDownload(
									sessions.size());
							// Each session is stored locally as a draft; an empty result shows the
							// no-valid-sessions dialog instead.
							if (sessions.size() > 0) {
								for (int i = 0; i < sessions.size(); i++) {
									s = sessions.get(i);
									SessionRepository.insertOrUpdate(mContext,
											s);
									Log.v(TAG, "ADDED SESSION "
											+ s.getGame_type());

								}
							} else {
								showNoValidSessionsDownloadedFromTheWooDevice();
							}

							Log.v(TAG, "FINISHED CREATING SESSIONS AND JUMPS");

                            // Marks that a download was stored, so the next 'X' packet shows
                            // REGISTER_WOO_26 again.
                            deleting = true;
                            showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
						}
					};

					// pushResults runs on the main-looper handler, so the repository writes and
					// dialogs happen on the main thread.
					mHandler.post(pushResults);

				}

				else if (buffer[1] == -96) {
					// Reply to setModeNow; it acts only while a ModeListener installed by a
					// mode-switch dialog is waiting.
					Log.d(TAG,
							" -------------------------------------------------------->RECEIVED SET MODE :... "
									+ String.format("%02x", (buffer[0] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[1] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[2] & 0xff)));
					if (modelistener != null) {
						// A negative third byte repeats the mode request after one second. The
						// listener stays in place, so the dialog's 15-second timeout can still end
						// the wait.
						if (buffer[2] < 0) {

							Log.d(TAG, " ----------->RECEIVED SET MODE  < 0"
									+ buffer[2]);

							Runnable repeat = new Runnable() {
								@Override
								public void run() {
									_ble.setModeNow();
								}
							};

							mHandler.postDelayed(repeat, 1000);

						} else {

							modelistener.onModeArrived();
							Log.d(TAG,
									"  ------------------------------------------------------------------------------------------->>>>>>MODE ARRIVED");

						}
					}
				}

				else if (buffer[1] == -95) {
					Log.d(TAG,
							" RECEIVED MODE :... "
									+ String.format("%02x", (buffer[0] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[1] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[2] & 0xff)));

					// Reply to getMode: the third byte becomes FIRMWARE_MODE, which
					// checkFirmwareConnectingForRegistering polls for.
					FIRMWARE_MODE = buffer[2];
				}

				else if (buffer[1] == -94) {
					Log.d(TAG,
							" RECEIVED MODE :... "
									+ String.format("%02x", (buffer[0] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[1] & 0xff))
									+ " ... "
									+ String.format("%02x", (buffer[2] & 0xff)));
					// Forgets the mode and sends the flow back to REGISTER_WOO_20.
					FIRMWARE_MODE = -1;
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
				}

				// Every 'D' packet ends here, so none of them is logged as unhandled.
				return;
			} else if (buffer[0] == 'X') {

                // A stored download is confirmed by the next 'X' packet, which re-shows
                // REGISTER_WOO_26.
                if(deleting){
                    deleting = false;
                    Log.v(TAG, "DELETED ALL SESSIONS");
                    showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
                }

				// State 0 means not erasing: a non-zero buffer[3] enables the download button, but
				// only when the firmware is verified and the mode is known. An erase screen
				// (REGISTER_WOO_27) returns to REGISTER_WOO_26.
				if (buffer[1] == 0) {
					ERASINGFLASH = 0;
					final boolean haveSession = (buffer[3] != 0)
							&& (buffer[1] == 0) ? true : false;
					Runnable repeat = new Runnable() {
						@Override
						public void run() {
							if (FIRMWARE_VERSION_OK
									&& (FIRMWARE_MODE != -1)) {
								mMyWooSensorPresenter
										.showDownloadSessionButton(haveSession);
							} else {
								mMyWooSensorPresenter
										.showDownloadSessionButton(false);

							}

						}
					};

					mHandler.post(repeat);

					if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27) {
						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
					}
					return;

				} else if (buffer[1] == 1) {

					// State 1 moves REGISTER_WOO_26 to the erasing screen. On other screens, and
					// for state 2, ERASINGFLASH is updated and the packet then falls through to
					// the unhandled log.
					ERASINGFLASH = 1;
					if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26) {
						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27);
						return;
					}
				} else if (buffer[1] == 2) {

					ERASINGFLASH = 2;

				}
			}

			else if (buffer[0] == '0') {

				// Status packet: when it parses and REGISTER_WOO_26 or 27 is showing, the battery
				// value goes to the presenter and into the firmware singleton, where
				// checkBattToUpgradeFirmware reads it. On other screens it is parsed and dropped,
				// and a failed parse is logged as unhandled.
				final PDI_status_struct _STATUS = PDI_status_struct
						.getInstance();
				int err = _STATUS.setStatusWithPdiBytes(buffer);

				if (err == 0) {

					if ((CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27)
							|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26)) {

						Log.d(TAG, ">xxxxxxx>>> GET BATTERY"
								+ PDI_status_struct.getVbatt());
						Runnable repeat = new Runnable() {
							@Override
							public void run() {
								mMyWooSensorPresenter
										.setBatteryVolts(PDI_status_struct
												.getVbatt());

								PDI_firmware_struct pf = PDI_firmware_struct
										.getInstance();
								pf.SENSOR_BATT_CHARGE = PDI_status_struct
										.getVbatt();
							}
						};

						mHandler.post(repeat);
					}
					return;

				}
			} else if (buffer[0] == '4') {

				final PDI_firmware_struct _FIRM = PDI_firmware_struct
						.getInstance();

				int err = _FIRM.setFirmwareWithPdiBytes(buffer);

				if (err == 0) {
					// A clean firmware parse records the device name and version and sets
					// FIRMWARE_VERSION_OK; re-showing REGISTER_WOO_26 then runs its firmware
					// branch instead of asking again.
					SENSOR_NAME = device.getName();
					FIRMWARE_VERSION = _FIRM.getFirmwareVersion();

					Log.d(TAG, ">xxxxxxx>>> GET FIRM VERSION << xxxxx"
							+ FIRMWARE_VERSION);

					FIRMWARE_VERSION_OK = true;
					if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26) {
						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
					}
					return;
				}
			}

			// Reached by unknown first bytes and by known packets that failed to parse or were not
			// acted on.
			Log.v(TAG, "UNHANDLED RESPONSE COMMAND = "
					+ String.format("%x", buffer[0]));
		}
	};

    /**
     * -1 means unknown; otherwise it holds the sensor's mode from a getMode reply, or 0 set
     * locally for older firmware. Connecting, disconnecting and the mode-switch dialogs reset it
     * to -1.
     */
    private int FIRMWARE_MODE = -1;

    /**
     * Compares the connected sensor's firmware and mode with the app's sport and mode and opens
     * the matching dialog, polling every 300 ms while the mode is still unknown.
     * checkFirmwareVersion starts it; onDisconnected and REGISTER_WOO_28 cancel it.
     */
    Runnable checkFirmwareConnectingForRegistering =  new Runnable() {
		@Override
		public void run() {

			PDI_firmware_struct pf = PDI_firmware_struct.getInstance();
			Log.d(TAG,
					"Checking fIRMWARE subrevison: "
							+ pf.VERSION
							+ " "
							+ pf.REVISION
							+ " "
							+ pf.SUBREVISION
			);

			// For firmware 3.16, subrevisions up to 75 allow only kite mode 0, subrevisions 115
			// and above report a mode, and subrevisions 76 to 114 fall to the invalid-firmware
			// dialog.
			if ((pf.VERSION == 3) && (pf.REVISION == 16)) {

				if (pf.SUBREVISION <= 75) {

					// KITE APP ONLY
					if (PreferenceHelper.getSport().equals("wake")|| PreferenceHelper.getSport().equals("snow")) {
						showInvalidSport73Dialog();
					} else {
						// In the kite app, a mode other than 0 is offered a switch to mode 0; with
						// mode 0, the sensor's mode is taken as 0 and REGISTER_WOO_26 is
						// refreshed.
						if (PreferenceHelper.getMode() != 0) {
							showInvalidMode73Dialog();
						} else {
							if (FIRMWARE_MODE == -1) {
								FIRMWARE_MODE = 0;
								if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26) {
									showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
								}
							}
						}
					}

				}
				// KITE AND WAKE FIRMWARE VERSION
				else if (pf.SUBREVISION >= 115) {
					// Mode unknown: asks the sensor and checks again in 300 ms, removing any
					// pending run first so only one poll is ever queued.
					if (FIRMWARE_MODE == -1) {
						_ble.getMode();
						mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);
						mHandler.postDelayed(checkFirmwareConnectingForRegistering, 300);
					} else {

						// The snow app always gets the sport dialog with 3.16 firmware, offering
						// wake when the sensor is in mode 2 and kite otherwise.
						if (PreferenceHelper.getSport().equals("snow")) {
							Log.d(TAG, "SNOW APP ");
							if (FIRMWARE_MODE != 2) {
								showInvalidSport117Dialog("Snow/Ski",FIRMWARE_MODE, "kite");
							} else {
								showInvalidSport117Dialog("Snow/Ski",FIRMWARE_MODE, "wake");
							}
						} else if (PreferenceHelper.getSport().equals("wake")) {
							Log.d(TAG, "WAKE APP ");
							// The wake app needs sensor mode 2; any other mode offers switching
							// the app to kite.
							if (FIRMWARE_MODE != 2) {
								showInvalidMode117Dialog( MyWooFragmentOld.getStringModeName(2), FIRMWARE_MODE, "kite");
							}
						} else {

							if (PreferenceHelper.getSport().equals("kite")) {
								Log.d(TAG, "KITE APP ");

								// In the kite app, sensor mode 2 offers switching to wake, and
								// modes 0 or 1 that differ from the app's mode offer a mode
								// switch. Any other value, such as 3, is written into the kite
								// mode preference and the flow restarts at REGISTER_WOO_25. A
								// matching mode shows nothing further.
								if (FIRMWARE_MODE == 2) {
									Log.d(TAG, "DEVICE WAKE MODE  ");
									showInvalidMode117Dialog( MyWooFragmentOld.getStringModeName(PreferenceHelper.getMode()), FIRMWARE_MODE, "wake");
								} else {

									if (FIRMWARE_MODE != PreferenceHelper.getMode()) {
										Log.d(TAG,
												"DEVICE MODE != APP MODE  "+ FIRMWARE_MODE + " "+ PreferenceHelper.getMode());

										if (FIRMWARE_MODE >= 0 && FIRMWARE_MODE < 2) {
											showInvalidMode117Dialog(	MyWooFragmentOld.getStringModeName(PreferenceHelper.getMode()), FIRMWARE_MODE, "kite");
										} else {
											Log.d(TAG, "DEVICE WEIRD MODE  ");
											PreferenceHelper.setModeKite(FIRMWARE_MODE);
											showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
										}

									}
								}

							} else {

								// Any other sport only refreshes REGISTER_WOO_26.
								if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26) {
									showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
								}

							}

						}
					}

				} else {
					Log.d(TAG, "INVALID FIRMWARE 1  ");
					showInvalidFirmwareDialog();
				}

			} else if ((pf.VERSION == 23) && (pf.REVISION == 16)) {

                // Firmware 23.16 is polled for its mode in the same way, then accepts only the
                // snow sport; any other sport is offered a switch to snow.
                Log.d(TAG, ">xxxxxxx>>>  SNOW DEVICE: : ");
                if (FIRMWARE_MODE == -1) {
					_ble.getMode();
					mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);
					mHandler.postDelayed(checkFirmwareConnectingForRegistering, 300);
				} else {
					if (!PreferenceHelper.getSport().equals("snow")) {
						showInvalidSport117Dialog("Kite/Wake", FIRMWARE_MODE,"snow");
					}
				}

			} else {
				Log.d(TAG, "INVALID FIRMWARE 2  ");
				showInvalidFirmwareDialog();
			}

		}
	};

    /**
     * Starts a scan for mScanDeviceName once location and storage permissions are granted and the
     * device's location settings satisfy a high-accuracy request; startLEScanName reposts this
     * runnable while the scan cannot start.
     */
    private Runnable run_LeScan = new Runnable() {
		@Override
		public void run() {
			if (ContextCompat.checkSelfPermission(getContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				LocationRequest locationRequest = new LocationRequest();
				// The 10 s and 5 s intervals only shape the request that is checked against the
				// device settings; no location updates are requested here.
				locationRequest.setInterval(10000);
				locationRequest.setFastestInterval(5000);
				locationRequest
						.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

				final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest);

				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
						.checkLocationSettings(googleApiClient,
								builder.build());
				result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

					@Override
					public void onResult(LocationSettingsResult result) {
						final Status status = result.getStatus();
						// Only SUCCESS starts the scan; RESOLUTION_REQUIRED shows the system
						// settings dialog, and other codes leave the screen as it is.
						switch (status.getStatusCode()) {
						case LocationSettingsStatusCodes.SUCCESS:
							startLEScanName(mScanDeviceName);
							break;

						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// Location settings are not satisfied. But could be
							// fixed by showing the user
							// a dialog.
							try {
								// Show the dialog by calling
								// startResolutionForResult().
								status.startResolutionForResult(getActivity(),
										REQUEST_CHECK_SETTINGS);
							} catch (IntentSender.SendIntentException e) {
							}
							break;
						default:
						}
					}
				});

			} else {

				// Without the permissions, the screen falls back to REGISTER_WOO_28 when a default
				// device exists, or to REGISTER_WOO_20 otherwise, and then the permissions are
				// requested.
				if (MyWooFragmentOld.mDefaultDeviceName.length() > 0) {
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
				} else {
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
				}

				requestPermissions(new String[] {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE },
						REQUEST_PERMISSION_REQ_CODE);

				return;
			}

		}
	};

    /**
     * One tick of the status loop; startGetStatus reschedules it every 3 s, and every
     * showCurScreenUI call stops it.
     */
    private Runnable run_getStatus = new Runnable() {
		@Override
		public void run() {
			startGetStatus();
		}
	};

	/**
	 * Session request with retries. startGetSession fires it after 1 ms, so tick 1 sends the first
	 * request and tick 2 sends a retry 15 s later; tick 3, about 30 s in, gives up, resets the BLE
	 * link and shows REGISTER_WOO_28. A valid count packet cancels it. While FIRMWARE_VERSION_OK
	 * is false, the firmware is requested instead.
	 */
	private Runnable run_getSessionTimeOut = new Runnable() {
		@Override
		public void run() {

			mSessionTryCounter++;

			Log.d(TAG, ">>->->>>> run_getSessionTimeOut  <<<xxxxxxxxx : counter: "
							+ mSessionTryCounter);

			if (mSessionTryCounter < 3) {
				if (FIRMWARE_VERSION_OK)
					_ble.sendCommand(PDI_packet.PDI_CMD_GETSESSION);
				else
					_ble.sendCommand(PDI_packet.PDI_CMD_GETFIRMWARE);
				reseGetSessionTimeOut(15000);// 15sec
			}

			else {

				mSessionTryCounter = 0;
				cancelGetSessionTimeOut();
				_ble.reset("run_getSessionTimeOut");
				showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);

			}
		}
	};

    public MyWooFragmentOld() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that onActivityCreated can inflate the sessions list header.
		this.inflater = inflater;
		return inflater.inflate(R.layout.frag_mywoo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound before setListeners hands this fragment to the presenter and
		// registers the packet listener on _ble.
		initPresenters();
		initViews(getView());
		setListeners();
        ListView sessionsListView = mMyWooSensorPresenter.getSessionsListView();
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.item_drafted_session_tricks_list_header, null);
        sessionsListHeaderTextView = (TextView) header.findViewById(R.id.mywhoo_mode_title);
        // The header occupies list position 0, so item clicks subtract one to index list_sessions.
        sessionsListView.addHeaderView(header);

        // RECOVERING INSTANCE DATA
		if (savedInstanceState != null) {

			// Restores the publish form: a saved photo path reopens REGISTER_WOO_292, and a saved
			// session index reloads the drafted list and selects that session.
			Log.d(TAG, "FRAGMENT  ON CREATEEEEEE saved instance NOT NULL ");

			String fileName = savedInstanceState.getString("fileName");

			if (fileName != null) {
				Log.d(TAG, "FRAGMENT  ON CREATEEEEEE filename NOT NULL ");
				mCapturedImageUri = Uri.fromFile(new File(fileName));
				CUR_SCREEN = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_292;

			} else {
				Log.d(TAG, "FRAGMENT  ON CREATEEEEEE filename  NULLLLLLLLLLLLLLLLL ");
			}

			String spotId = savedInstanceState.getString("spotId");
			String spotName = savedInstanceState.getString("spotName");
			String editsesison = savedInstanceState.getString("sessionName");
			int cursessionindex = savedInstanceState .getInt("curSession", -1);
			Log.d(TAG,
					"FRAGMENT  ON CUR SESISONNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN >> "
							+ cursessionindex);

			if (cursessionindex != -1) {

				mCurIndexSession = cursessionindex;
				// The user is loaded here as well, because the drafted-session query needs its id.
				mUserId = PreferenceHelper.getUserId();
				mUser = UserRepository.getUserForId(getActivity(), mUserId);
				checkForDraftedSessions(false);

				Session_adapter currentsession = list_sessions
						.get(mCurIndexSession);
				mMyWooSensorPresenter.setCurrentSession(mContext,
                        currentsession);

			}

			// Uses the saved spot when both id and name were saved. Otherwise it reloads mSpotName
			// and mSpotId from preferences and shows the location placeholder in the spinner.
			if ((spotName != null) && (spotId != null)) {
				Log.d(TAG, "FRAGMENT  ON CREATEEEEEE spotName NOT NULL "
						+ spotName);
				mSpotName = spotName;
				mSpotId = spotId;
				mMyWooSensorPresenter.setSpinnerSpot(mContext, spotName, spotId);

			} else {

				mSpotName = PreferenceHelper.getSpotName();
				mSpotId = PreferenceHelper.getSpotID();

				if ((spotName != null) && (spotId != null)) {
					mMyWooSensorPresenter.setSpinnerSpot(mContext, spotName, spotId);
				} else {

					mMyWooSensorPresenter.setSpinnerSpot(mContext,
							getString(R.string.mywoo_session_location), "");
				}

			}

			if (editsesison != null) {
				mEditName = editsesison;
				mMyWooSensorPresenter.getEditName().setText(editsesison);
			}

		}

		// Both dialogs are created once here and reused by publishing, logins, mode switches and
		// firmware work.
		progress = ImageUtils.LoadingDialog(getActivity());
		progressFirmware = new ProgressDialog(getActivity());
		progressFirmware.setCancelable(false);
		progressFirmware.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressFirmware.setIndeterminate(false);

		// run_LeScan needs this client connected to check the location settings before scanning.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
		googleApiClient.connect();

		// Registers the onEvent handlers for toolbar buttons, login results and errors; onDetach
		// unregisters them.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves state only on REGISTER_WOO_292: photo path, spot, typed name and session index,
		// which onActivityCreated reads back.
		if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_292) {
			Log.d(TAG, "FRAGMENT  SAVED INSTANCE SCREEN 292");
			if (mCapturedImageUri != null) {
				Log.d(TAG, "FRAGMENT  SAVED INSTANCE SCREEN 292 URI NOT NULL");
				outState.putString("fileName", mCapturedImageUri.getPath());
			} else {
				Log.d(TAG,
						"FRAGMENT  SAVED INSTANCE SCREEN 292 URI  NULLLLLLLLLLLLLLLLLLLL");
			}
			if (mMyWooSensorPresenter.getCurrentSession() != null) {
				if (mMyWooSensorPresenter.getCurrentSession().getSpotIdValue() != null)
					outState.putString("spotId", mMyWooSensorPresenter
							.getCurrentSession().getSpotIdValue().getIdValue());
				if (mMyWooSensorPresenter.getCurrentSession().getSpotName() != null)
					outState.putString("spotName", mMyWooSensorPresenter
							.getCurrentSession().getSpotName());
			}
			outState.putString("sessionName", mMyWooSensorPresenter
					.getEditName().getText().toString());
			outState.putInt("curSession", mCurIndexSession);
		}
	}

	/**
	 * Every screen change goes through here. Any pending change is replaced, and the new one is
	 * put at the front of the handler queue, so it runs before queued status or packet work.
	 */
	private void showCurScreen(MYWOO_SCREENS screen) {
        NEW_SCREEN = screen;
		mHandler.removeCallbacks(runNewScreen);
		mHandler.postAtFrontOfQueue(runNewScreen);
	}

	/**
	 * Applies one screen: it resets the keep-screen-on flag, status polling and download button,
	 * runs the screen's own setup, and finally lets the presenter show the layout for CUR_SCREEN.
	 * REGISTER_WOO_20 with a default device and REGISTER_WOO_290 with no drafts leave early,
	 * before the presenter call.
	 */
	private   synchronized  void showCurScreenUI(MYWOO_SCREENS screen) {

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CUR_SCREEN = screen;

		mHandler.removeCallbacks(run_getStatus);

		Log.d(TAG, ">//////////////////"+" show curscreen "+"////////////////////////////: : " + CUR_SCREEN);

		mMyWooSensorPresenter.showDownloadSessionButton(false);

        // The upgrade and publish buttons survive only on REGISTER_WOO_26, whose branch decides
        // them.
        if (CUR_SCREEN != MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26) {
			mMyWooSensorPresenter.showUpgradeFirmwareButton(false);
            mMyWooSensorPresenter.showPublishSessionButton(mContext, false, 0);
		}

		switch (CUR_SCREEN) {
		case MYWOO_SCREENS_REGISTER_WOO_28: {
			// Stops the firmware check and refreshes the publish button with the drafted count.
			mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);
			checkForShowPublishSessionButton();
			WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 32769);
		}
		break;

		case MYWOO_SCREENS_REGISTER_WOO_20: {
			WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 32777);

			// With a default device, the flow moves straight on to connecting.
			if (mDefaultDeviceName.length() > 0) {
				showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
				return;
			}

		}
		break;

        case MYWOO_SCREENS_REGISTER_WOO_25b: {
            // Keeps the screen on during the download and starts the session request; this is the
            // one screen where count, jump and end packets do not trigger the reset-jumps command.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mHandler.removeCallbacks(run_getStatus);
            mMyWooSensorPresenter.setDeviceName(CUR_SCREEN, mDefaultDeviceName);
            WooToolbar.setActionBarTitle(MainActivity.TAG,getString(R.string.mywoo_mywoo), 32777);
            startGetSessionWithAnim();
        }
        break;

        case MYWOO_SCREENS_REGISTER_WOO_25: {

            Log.d(TAG, ">xxxxxxx>>>  MYWOO_SCREENS_REGISTER_WOO_25 : : "+ mDefaultDeviceName);

            mMyWooSensorPresenter.setDeviceName(CUR_SCREEN, mDefaultDeviceName);// 25

            WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 32777);

            // A link already open to the default device goes straight to REGISTER_WOO_26, with the
            // mode forgotten so it is read again; otherwise a scan for that name starts.
            BluetoothDevice bd = _ble.getCurrentConnectedDevice();

			if ((bd == null) || (mDefaultDeviceName == null)
					|| (bd.getName() == null)
					|| (!bd.getName().equals(mDefaultDeviceName))) {

				startScanBleWithAnim(mDefaultDeviceName);

			} else {

				FIRMWARE_MODE = -1;
				showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
			}
		}
		break;

		case MYWOO_SCREENS_REGISTER_WOO_26: {// BATTERY AND FIRMWARE AND
												// DELETE SESSIONS

			mMyWooSensorPresenter.getSpinnerModes()
					.setOnItemSelectedListener(null);
			// The spinner listener was removed just above, so selection changes made while the
			// spinner is rebuilt below reach no listener.
			mMyWooSensorPresenter.setDeviceName(CUR_SCREEN, mDefaultDeviceName);
			WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 32777);
			// Starts the 3 s status loop, which keeps the battery and erase state current on this
			// screen.
			startGetStatus();

			Log.d(TAG, " FIRM VERSION OK ?:" + FIRMWARE_VERSION_OK + " "
					+ mDefaultDeviceName);

			if (FIRMWARE_VERSION_OK) {

				PDI_firmware_struct pf = PDI_firmware_struct.getInstance();
				Log.d(TAG, " FIRM VERSION OK :" + pf.VERSION + " "
						+ pf.SUBREVISION);
				Log.d(TAG, " FIRM WOO MODE :" + PreferenceHelper.getMode());

				// Shows the upgrade button when newer firmware exists, reports any finished
				// upgrade, and starts the firmware and mode check.
				checkFirmwareVersion(pf);

				mMyWooSensorPresenter.getDownloadSessionButton()
						.setOnClickListener(this);
				checkForShowPublishSessionButton();

				// Firmware 3 with a subrevision up to 75 gets the spinner set to mode 0; any other
				// firmware starts at the stored mode.
				if ((pf.VERSION == 3)  && (pf.SUBREVISION <= 75)){
					mMyWooSensorPresenter.initSpinnerModes(mContext, true, 0);

				} else
					mMyWooSensorPresenter.initSpinnerModes(mContext, false,
							PreferenceHelper.getMode());

				mMyWooSensorPresenter.getSpinnerModes()
						.setOnItemSelectedListener(
								new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										Log.v(TAG, "mode changed state = "
												+ position + "  FIRMWAR MODE"
												+ FIRMWARE_MODE);

										// In kite, a choice that differs from the stored mode asks
										// for confirmation, but only once the sensor's mode is
										// known; in wake, the choice stores mode 2.
										if (PreferenceHelper.getSport().equals("kite")) {
											if ((FIRMWARE_MODE != -1)
													&& (PreferenceHelper
															.getMode() != mMyWooSensorPresenter
															.getSpinnerModes()
															.getSelectedItemPosition())) {
												showSwitchModeDialog(position);
											}
										} else if (PreferenceHelper.getSport().equals("wake")) {
											PreferenceHelper.setModeWake(2);
										}
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});

			} else {
                // Without a verified firmware, the version is requested; the '4' reply sets the
                // flag and re-shows this screen.
                _ble.askForFirmwareVersion();
			}

		}
		break;

            case MYWOO_SCREENS_REGISTER_WOO_27: {// ERASING SESSIONS
                mMyWooSensorPresenter.showPublishSessionButton(mContext, false, 0);
                mMyWooSensorPresenter.setDeviceName(CUR_SCREEN, mDefaultDeviceName);
                WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 32777);
                startGetStatus();
            }

            break;

        case MYWOO_SCREENS_REGISTER_WOO_290: {// DOWNLOADED SESSIONS VIEW

			// With no drafts left, back from this screen leads to REGISTER_WOO_20, and the loading
			// dialog from publishing is closed.
			if (checkForDraftedSessions(false) < 1) {
				onBackPressed();
				progress.cancel();
				return;
			}

			WooToolbar.setActionBarTitle(MainActivity.TAG,
					getString(R.string.mywoo_sessions),
					130);
			mMyWooSensorPresenter.getSessionsListView().setAdapter(mDraftedSessionsAdapter);

			// The header names the mode: the sport for snow and wake, otherwise Freestyle for
			// firmware mode 1 and Big Air for mode 0, read from the first drafted session.
			if (mDraftedSessionsAdapter.getCount() > 0) {
                Session_adapter sa = (Session_adapter) mDraftedSessionsAdapter.getItem(0);
                int fw_mode = sa.getFw_mode();


                String modeTitle = null;
                if (PreferenceHelper.getSport().equals("snow")) {
                    modeTitle = "Snow";
                } else if (PreferenceHelper.getSport().equals("wake")) {
                    modeTitle = "Wake";
                } else {
                    if (fw_mode == 1) {
                        modeTitle = "Freestyle";
                    } else if (fw_mode == 0) {
                        modeTitle = "Big Air";
                    }
                }
                sessionsListHeaderTextView.setText(modeTitle);
            }else{
                sessionsListHeaderTextView.setText("");
            }

			mMyWooSensorPresenter.getSessionsListView()
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {

							// the list has a header row at position 0
							int curindex = position - 1;
							if (curindex < 0) {
								return;
							}

							// Opening a session clears photo, spot and name, so nothing from the
							// previous draft carries into the publish form.
							mCurIndexSession = curindex;
							Session_adapter currentsession = list_sessions.get(mCurIndexSession);
							mMyWooSensorPresenter.getEditName().setText("");
							mMyWooSensorPresenter.setCurrentSession(mContext, currentsession);

							Log.d(TAG, "DRAFTED SESSION "
									+ currentsession.getWooId() + " mode :"
									+ currentsession.getWooFirmVersion()
									+ " mode:" + currentsession.getFw_mode());

							mMyWooSensorPresenter.getImagePhotoButton().setImageResource(R.drawable.ic_photo_placeholder);
							mMyWooSensorPresenter.setSpinnerSpot(mContext, getString(R.string.mywoo_session_location),"");
							mSpotName = getString(R.string.mywoo_session_location);
							mSpotId = "";
							mEditName = "";
							// clear spinner and photo
							mCapturedImageUri = null;
							showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_292);
						}
					});
			// Closes the loading dialog left open by a successful publish, because every success
			// path returns here.
			progress.cancel();
		}
		break;

		case MYWOO_SCREENS_REGISTER_WOO_291: {// DELETE SESSION VIEW
		 // Rebuilds the list with delete check boxes and no item clicks; the toolbar's confirm
		 // button then calls showConfirmDeleteSession.
		 checkForDraftedSessions(true);
            mMyWooSensorPresenter.getSessionsListView().setOnItemClickListener(null);
			WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_deletesessions), 4098);
		}
		break;

		case MYWOO_SCREENS_REGISTER_WOO_292: {// PUBLISH SESSION VIEW
			WooToolbar.setActionBarTitle(MainActivity.TAG,getString(R.string.mywoo_publishsession),2);

            mMyWooSensorPresenter.resetAlerts();

            // Spot selection opens SpotsActivity on touch-down. Returning true consumes the touch,
            // so the spinner's own drop-down never opens; the result arrives in onActivityResult.
            mMyWooSensorPresenter.getSpotsSpinner().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Intent intent = new Intent(mContext, SpotsActivity.class);
                        startActivityForResult(intent,
                                ACTIVITY_SELECT_SPOT_RESULT);
                    }

                    return true;
                }
            });

            mMyWooSensorPresenter.getImagePhotoButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    displayOptionDialog();
                }
            });

            Log.d(TAG, "FILE IMAGE " + mCapturedImageUri);
            if (mCapturedImageUri != null) {// AFTER BEING SAVED , GOT FROM CAMERA OR GALLERY
                Bitmap bm = ImageUtils.decodeUri(getActivity().getContentResolver(), mCapturedImageUri);
                try {
                    mMyWooSensorPresenter.getImagePhotoButton().setImageBitmap(bm);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            mMyWooSensorPresenter.getPublishButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMyWooSensorPresenter == null) {
                        return;
                    }
                    publishSession();
                }
            });
		}
		break;

		default:
			break;
		}

		// The presenter switches the visible layout last, after the case has set up its views.
		mMyWooSensorPresenter.showCurScreen(mContext, CUR_SCREEN);

	}

	/**
	 * Only 3.16 from subrevision 111 and 23.16 from subrevision 3 can upgrade, when the major
	 * version equals NEW_VERSION and the subrevision is below NEW_SUBREVISION, for example
	 * 3.16.111 with NEW_SUBREVISION 117. After an upgrade, UPGRADEDFIRMWARE turns this into a
	 * verdict: still upgradeable, or a subrevision different from the target, means failure. An
	 * exact match means success. Unless the upgrade is judged failed, it ends by scheduling the
	 * firmware and mode check.
	 */
	private void checkFirmwareVersion(PDI_firmware_struct pf) {

		Log.d(TAG, " FIRM VERSION upgrade:" + pf.getFirmwareVersion());

		boolean UPGRADE = false;

		// firmware versions that can be upgraded
		if (((pf.VERSION == 3) && (pf.REVISION == 16) && (pf.SUBREVISION >= 111))|| ((pf.VERSION == 23) && (pf.REVISION == 16) && (pf.SUBREVISION >= 3))) {
			FirmwareUtils.setLastFirmwareVars(PreferenceHelper.getSport());
			Log.d(TAG, " FIRM VERSION NEW VERSION :"+ pf.NEW_SUBREVISION);

			if ((pf.VERSION == pf.NEW_VERSION)
					&& (pf.SUBREVISION < pf.NEW_SUBREVISION)) {
				UPGRADE = true;
			}
		}

		if (UPGRADE) {
			if (UPGRADEDFIRMWARE) {
				UPGRADEDFIRMWARE = false;
				showUpgradeFirmwareFailedDialog();
			}

			mMyWooSensorPresenter.showUpgradeFirmwareButton(true);
			mMyWooSensorPresenter.getUpgradeFirmwareButton().setOnClickListener(
					this);
		} else {

			if (UPGRADEDFIRMWARE) {
				if (pf.SUBREVISION != pf.NEW_SUBREVISION) {
					showUpgradeFirmwareFailedDialog();
					_ble.disconnect();
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
					return;
				} else {
					showUpgradeFirmwareSuccesDialog();
					UPGRADEDFIRMWARE = false;
				}
			}

		}

		Log.d(TAG, " FIRMWARE_MODE= " + FIRMWARE_MODE);

		if (FIRMWARE_MODE == -1) {
			Log.d(TAG, " FIRMWARE_MODE==-1");
		}

		mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);
		mHandler.postDelayed(checkFirmwareConnectingForRegistering, 1);
	}

	/**
	 * Opens the published session with the ForbidProfile extra set to true.
	 */
	private void showSessionDetails(String idsession) {
		Intent intent = new Intent(getActivity(), SessionActivity.class);
		intent.putExtra("id_session", idsession);
		intent.putExtra("ForbidProfile", true);
		startActivity(intent);
	}

	/**
	 * Uploads one drafted session as {"session": {...}}, with the airs serialized by Gson. On
	 * success it replaces the local draft with the server's session, uploads the photo if one was
	 * chosen, and opens the session details. Every success path ends on REGISTER_WOO_290, which
	 * closes the loading dialog; a failure closes it directly.
	 */
	private void publishQHData(Session_adapter sa, String sessionname,
			long time, String wooId, String firmware, int FW_mode,
			String spotId, int laps, List<Air> _airs, long duration, double lat,
			double lng) {

		// Read before the request, because the draft is deleted by this id once the server accepts
		// the session.
		final String idDraftedSession = sa.getIdValue().getIdValue();

		GsonBuilder gsonBuilder = new GsonBuilder();
		JsonObject jsObject = new JsonObject();
		jsObject.addProperty("name", sessionname);
		jsObject.addProperty("time", time);
		jsObject.addProperty("wooid", wooId);
		jsObject.addProperty("fwv", firmware);

		Log.d(TAG, " setting fwr session -------> " + firmware + " wooid: "
				+ wooId);

		jsObject.addProperty("fw_mode", FW_mode);
		jsObject.addProperty("numberOfAirs", laps);
		jsObject.addProperty("spotId", spotId);
		jsObject.add("_airs", gsonBuilder.create().toJsonTree(_airs));
		jsObject.addProperty("user_lat", lat);
		jsObject.addProperty("user_lng", lng);
		jsObject.addProperty("game_type", PreferenceHelper.getCurrentGameType());

		JsonObject postParam = new JsonObject();
		postParam.add("session", jsObject);

		Log.d(TAG, " UPLOADING SESSION: " + postParam.toString()
				+ " GAM_TYPE: " + PreferenceHelper.getCurrentGameType());

		RestClient.getInstance(mContext).sessionCreateQHSOM(postParam,
				new Callback<Object>() {

					@Override
					public void success(Object session, Response arg1) {

						Gson gson = new Gson();
						Log.d(TAG, " SESSION QH UPLOADED id: ");

						// The response arrives as a generic Object, so it is turned into a JSON
						// tree and read again as a Session.
						Session sgson = gson.fromJson(
								gson.toJsonTree(session).getAsJsonObject(),
								Session.class);
						final String sessionid = sgson.getIdValue()
								.getIdValue();

						Log.d(TAG, " SESSION QH UPLOADED id: " + sessionid
								+ " drafted id : " + idDraftedSession);

						// delete drafted sessions now
						SessionRepository.deleteSessionWithId(mContext,idDraftedSession);
						mDraftedSessionsAdapter.notifyDataSetChanged();

						Log.d(TAG, " SESSION savedon local DB id: "
								+ sgson.getIdValue().getIdValue());
						// The server's copy is stored under its own id after the draft is gone.
						SessionRepository.insertOrUpdate(getActivity(), sgson);

						UserActivity.SESSION_NEEDS_REFRESH = false;
						TrackingManager.with(getActivity()).draftedUploadSuccess();
						// The chosen image is decoded and written to a temporary file for upload;
						// if saving fails, the session stays published without a photo.
						if (mCapturedImageUri != null) {

							Log.d(TAG,
									" >>>>>>>>>>>>>>>>>>>>>>>>>UPLOADING PHOTO"
											+ mCapturedImageUri.getPath());
							Bitmap bm = ImageUtils.decodeUri(getActivity().getContentResolver(), mCapturedImageUri);
							File f;
							try {
								f = ImageUtils.savePhoto(
										getActivity().getContentResolver(), bm);
							} catch (Exception e1) {
								e1.printStackTrace();
								showInfoDialog(
										getString(R.string.mywoo_dialog_sessionpublished),
										getString(R.string.mywoo_dialog_sessionhasbenpublishedwopicture));
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
								return;
							}

							Log.d(TAG, " UPLOADING FILE :" + f);
							Log.d(TAG, " UPLOADING FILE :" + f.getPath());
							final String PATH = f.getPath();
							RestClient.getInstance(mContext).uploadSessionImageWithCallback(
											f,
											sgson.getIdValue().getIdValue(),
											"session", new Callback<ApiResponse>() {

												@Override
												public void success(
														ApiResponse t, Response response) {
													// The temporary file is deleted whether the upload
													// succeeds or fails.
													ImageUtils.deletePhoto(PATH);
													showSessionDetails(sessionid);
													showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
												}

												@Override
												public void failure(RetrofitError error) {
													Log.d(TAG,
															" uploading image error : "
																	+ error
																			.toString());
													ImageUtils.deletePhoto(PATH);
													showInfoDialog(
															getString(R.string.mywoo_dialog_sessionpublished),
															getString(R.string.mywoo_dialog_sessionhasbenpublishedwopicture));
													showSessionDetails(sessionid);
													showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
												}
											});
						} else {

                            Log.d(TAG, " deleting : " + idDraftedSession);
                            showSessionDetails(sessionid);
							showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						Log.d(TAG, " SESSION QH ERROR : ");

						showInfoDialog(
								getString(R.string.mywoo_dialog_session_error_title),
								getString(R.string.mywoo_dialog_error_message));
						progress.cancel();

					}
				});
	}

	/**
	 * Validates the form, converts the draft's stored airs into Air objects, and hands everything
	 * to publishQHData; the loading dialog stays up from here until REGISTER_WOO_290 or a failure
	 * closes it.
	 */
	private void publishSession() {

		if (mMyWooSensorPresenter.getEditName().getText().length() < 1) {
			showInfoDialog(
					getString(R.string.mywoo_dialog_nosessionnametyped),
					getString(R.string.mywoo_dialog_typeasessionname));
			mMyWooSensorPresenter.showAlerts(mContext);
			return;
		}

		// If the spinner's first item is still the location placeholder, no spot has been chosen.
		if (mMyWooSensorPresenter.getSpotsSpinner().getAdapter()
				.getItem(0)
				.equals(getString(R.string.mywoo_session_location))) {
			showInfoDialog(getString(R.string.mywoo_dialog_nospotselected),
					getString(R.string.mywoo_dialog_selectaspottocontinue));

			mMyWooSensorPresenter.showAlerts(mContext);
			return;
		}

		progress.show();

		Session_adapter currentsession = mMyWooSensorPresenter
				.getCurrentSession();

		String idsession = currentsession.getIdValue().getIdValue();
		List<AirsDB> airsdbs = SessionRepository
				.getAirsByIdSession(mContext, idsession);

		String sessionname = mMyWooSensorPresenter.getEditName().getText()
				.toString();
		long time = currentsession.getTime();
		String wooId = currentsession.getWooId();
		String firmware = currentsession.getWooFirmVersion();
		int FW_mode = currentsession.getFw_mode();
		// Latitude and longitude are sent as 0.
		double lat = 0;
		double lng = 0;
		String spotId = currentsession.getSpotIdValue().getIdValue();
		int laps = currentsession.getNumberOfAirs();
		long duration = currentsession.getDuration();

		List<Air> _airs = new ArrayList<Air>();

		for (AirsDB airbd : airsdbs) {
			Air i = new Air();
			i.setAirtime(airbd.getAirtime());
			i.setHeight(airbd.getHeight());
			i.setCrash_velocity(airbd.getGforce());
			i.set_created(airbd.getCreated());
			i.setHeight(airbd.getHeight());
			i.setPop(airbd.getPop());
			i.setCrash_power(airbd.getCrash_power());
			// Rotations are packed as an X, Y, Z array.
			i.setRotations(new int[] { airbd.getRotationsX(),
					airbd.getRotationsY(), airbd.getRotationsZ() });
			i.setH_power(airbd.getH_power());
			i.setQhdata(airbd.getQh_data());
			i.setPl_noise(airbd.getPl_noise());
			i.setSom_category(airbd.getSom_category());
			_airs.add(i);

		}

		publishQHData(currentsession, sessionname, time, wooId, firmware,
				FW_mode, spotId, laps, _airs, duration, lat, lng);
	}

	/**
	 * Resets the retry counter and starts run_LeScan after 100 ms.
	 */
	void startScanBleWithAnim(String deviceName) {
		mScanDeviceName = deviceName;
		mScanTryCounter = 0;
		mMyWooSensorPresenter.startProgressAnimation(mContext);
		mHandler.postDelayed(run_LeScan, 100);
	}

	/**
	 * Setting jump_counter to -1 makes the packet handler wait for a zero count before storing
	 * jumps, and startGetSession(true) clears all the tables.
	 */
	void startGetSessionWithAnim() {
        mMyWooSensorPresenter.startProgressAnimation(mContext);
        Log.d(TAG, ">xxxxxxx>>> SENDING    GET SESSION xxxxx ");
        error_counter = 0;
        jump_counter = -1;
        startGetSession(true);
    }

	@Override
	public void onResume() {
		// Restores the publish form when a remembered session index is still valid, and forgets
		// the index otherwise. Any connection-flow screen is reset to REGISTER_WOO_20 so the flow
		// starts over, which moves on to REGISTER_WOO_25 when a default device exists.
		super.onResume();

		Log.d(TAG, ">xxxxxxx>>> RESUMEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE xxxxx "
				+ mSpotName);

		if (mCurIndexSession != -1) {
			int numdrafted = checkForDraftedSessions(false);
			// The index must fall inside the freshly loaded list; for example, index 2 with only 2
			// drafts is dropped.
			if ((numdrafted > 0) && (mCurIndexSession < numdrafted)) {
				Session_adapter currentsession = list_sessions.get(mCurIndexSession);
				mMyWooSensorPresenter.setCurrentSession(mContext,currentsession);

				if ((mSpotName != null) && (mSpotId != null)) {
					mMyWooSensorPresenter.setSpinnerSpot(mContext,mSpotName, mSpotId);

				} else {

					mMyWooSensorPresenter.setSpinnerSpot(mContext,getString(R.string.mywoo_session_location), "");
				}

				mMyWooSensorPresenter.getEditName().setText(mEditName);
			} else {
				CUR_SCREEN = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20;
				mCurIndexSession = -1;
			}
		}

		if ((CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25b)
				|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25)
				|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20)
				|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25)
				|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26)
				|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27)) {
			CUR_SCREEN = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20;

		}

		showCurScreen(CUR_SCREEN);

	}

	@Override
	public void onDetach() {

		// Shuts the BLE layer down and nulls it, clears every handler callback, disconnects the
		// Google API client, unregisters from EventBus and cancels the last dialog.
		_ble.onDestroy();

		super.onDetach();

		googleApiClient.disconnect();

		_ble = null;
		mHandler.removeCallbacksAndMessages(null);
		cancelGetSessionTimeOut();
		mHandler.removeCallbacks(runNewScreen);
		mHandler.removeCallbacks(run_getStatus);
		mHandler.removeCallbacks(run_LeScan);
		EventBus.getDefault().unregister(this);

		if (dialog != null)
			dialog.cancel();

	}

	@Override
	public void onAttach(Activity activity) {

		// Creates the main-looper handler before BLE43, which receives it, and loads the user and
		// the default device name; super.onAttach runs last.
		mContext = this.getContext();

		mHandler = new Handler(Looper.getMainLooper());

		_ble = new BLE43(mContext, mHandler);

		if (_ble.getState() == BLE_43_STATES.BLE_STATE_NOT_SUPPORTED) {
			Log.d(TAG, ">xxxxxxx>>> BLE nop supported..:  <<<xxxxxx");
		}

		if (_ble.getState() == BLE_43_STATES.BLE_STATE_NOT_AVAILABLE) {
			Log.d(TAG, ">xxxxxxx>>> Bluetooth is not available..:  <<<xxxxxx");
		}

		// user
		mUserId = PreferenceHelper.getUserId();
		mUser = UserRepository.getUserForId(mContext, mUserId);

		mDefaultDeviceName = "";
		List<DevicesDB> devices = DevicesRepository.getDefaultDevices(mContext);
		if (devices != null && devices.size() > 0) {
			mDefaultDeviceName = devices.get(0).getName();
			// A name without the required prefix counts as no default device.
			if (!mDefaultDeviceName.startsWith("WOO-")) {
				mDefaultDeviceName = "";
			}
		}

		Log.d(TAG, ">xxxxxxx>>> DEVICE..:  <<<xxxxxx" + mDefaultDeviceName);

		Log.d(TAG, ">xxxxxxx>>> USER..:  <<<xxxxxx" + mUser.getName() + "  "
				+ mUserId);

		super.onAttach(activity);

	}

	@Override
	public boolean onBackPressed() {
		// Back goes from publish to a confirm dialog, from the drafted list to REGISTER_WOO_20,
		// and from delete mode to the drafted list; it is consumed on every screen.
		switch (CUR_SCREEN) {
		case MYWOO_SCREENS_REGISTER_WOO_292:
			showExitDialog();
			return true;

		case MYWOO_SCREENS_REGISTER_WOO_290:
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
			return true;

		case MYWOO_SCREENS_REGISTER_WOO_291:
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
			return true;

		default:
			break;
		}
		return true;
	}

	/**
	 * Shows the publish button with the drafted count, opening REGISTER_WOO_290 on click, or hides
	 * the button when there are no drafts.
	 */
	private void checkForShowPublishSessionButton() {
		int numsessions = checkForDraftedSessions(false);

		if (numsessions > 0) {

			mMyWooSensorPresenter.showPublishSessionButton(mContext, true,numsessions);
			mMyWooSensorPresenter.getPublishSessionButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
				}

			});
		} else {
			mMyWooSensorPresenter.showPublishSessionButton(mContext, false, 0);
		}

	}

	/**
	 * Asks for confirmation only when at least one draft is marked; otherwise it tells the user
	 * that sessions must be selected first.
	 */
	void showConfirmDeleteSession() {
		List<Session_adapter> sessions = mDraftedSessionsAdapter.getList();
		boolean showdialog = false;
		Session_adapter session_adapter;

		for (int i = sessions.size() - 1; i >= 0; i--) {
			session_adapter = sessions.get(i);
			Log.d(TAG, " checking : " + session_adapter.getIdValue().getIdValue() + "   "+ session_adapter.isMarkedForDelete());
			if (session_adapter.isMarkedForDelete()) {
				showdialog = true;
				break;
			}

		}

		if (showdialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// 4. Add action button
			builder.setTitle(R.string.mywoo_dialog_deleteconfirmation).setMessage(R.string.mywoo_dialog_areyousuretdeletethissession).setPositiveButton(R.string.mywoo_dialog_delete,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TrackingManager.with(getActivity()).draftedDelete();
							deleteDraftedCheckedSessions();
							showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
							dialog.cancel();
						}
					}).setNegativeButton(R.string.mywoo_dialog_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// 4. Add action button
			builder.setTitle(R.string.mywoo_dialog_nosessionsselected).setMessage(R.string.mywoo_dialog_selectthesessions).setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
		}

	}

	/**
	 * Walks from the end, so removing index i from list_sessions leaves the indices still to visit
	 * unchanged; each marked draft is also deleted from the repository.
	 */
	private void deleteDraftedCheckedSessions() {
		Session_adapter session_adapter;
		List<Session_adapter> sessions = mDraftedSessionsAdapter.getList();

		for (int i = sessions.size() - 1; i >= 0; i--) {
			session_adapter = sessions.get(i);
			Log.d(TAG, " checking : " + session_adapter.getIdValue().getIdValue() + "   "+ session_adapter.isMarkedForDelete());
			if (session_adapter.isMarkedForDelete()) {
				Log.d(TAG, " deleting : " + session_adapter.getIdValue().getIdValue());

				SessionRepository.deleteSessionWithId(mContext, session_adapter.getIdValue().getIdValue());
				list_sessions.remove(i);
			}
			mDraftedSessionsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the drafts for the current user and sport, builds list_sessions and a new adapter
	 * for the sessions list, and returns the count. Kite mode 0 queries "big_air"; other kite
	 * modes and wake query "tricks"; snow queries both ski and snowboard tricks. checkBoxes turns
	 * on the delete check boxes.
	 */
	private int checkForDraftedSessions(boolean checkBoxes) {
		String _mode = "";


		int mode = PreferenceHelper.getMode();
		if (PreferenceHelper.getSport().equals("kite") && mode != 0) {
            	_mode += "tricks";
		} else {
            _mode += "big_air";
        }
		if (PreferenceHelper.getSport().equals("wake")) {
			_mode = "tricks";
		}

		List<SessionDB> sessions;

		if (PreferenceHelper.getSport().equals("snow")) {
			Log.d(TAG, " (( GETTING SESSIONS : " + "ski_tricks" + " "
					+ "snowboard_tricks");

			sessions = SessionRepository.getSessionsByDraftedSnow(mContext,mUser.getIdValue(), 0, "ski_tricks",
					"snowboard_tricks");

		} else {
			Log.d(TAG, " (( GETTING SESSIONS : " + _mode);
			sessions = SessionRepository.getSessionsByDrafted(mContext, mUser.getIdValue(), mode, _mode, "");
		}

		list_sessions = new ArrayList<Session_adapter>();

		for (int i = 0; i < sessions.size(); i++) {
			list_sessions.add(SessionDBBuilder.buildFromSessionDB(sessions.get(i)));
		}

		mDraftedSessionsAdapter = new DraftedSessionsTricksAdapter(mContext, list_sessions);
		mDraftedSessionsAdapter.showDeleteSession(checkBoxes);

		mMyWooSensorPresenter.getSessionsListView().setAdapter(mDraftedSessionsAdapter);
		mDraftedSessionsAdapter.notifyDataSetChanged();
		mMyWooSensorPresenter.getSessionsListView().invalidate();
		Log.d(TAG, " (((((((((((((((( DRAFTED  SESSIONS : "
				+ sessions.size());

		return sessions.size();
	}

	private void initViews(View view) {
		mMyWooSensorPresenter.initViews(mContext, view);
	}

	private void setListeners() {
		mMyWooSensorPresenter.setListeners(this);
		_ble.setRxPacketListener(wooRxPacketCallbackNew);
	}

	private void initPresenters() {
	}

	@Override
	public void onClick(View view) {
		// Connecting another sensor resets the BLE link before opening device setup. Download
		// starts REGISTER_WOO_25b. Try-again resets the link and reconnects through
		// REGISTER_WOO_25. Upgrade first needs the battery check.
		switch (view.getId()) {
		case R.id.mywoo_ll_button_addnewwoo:
			startActivityForResult(new Intent(getActivity(),
					DeviceSetupActivity.class), ACTIVITY_DISCOVER_DEVICE_RESULT);
			break;

		case R.id.mywoo_textview_info4:
		case R.id.mywoo_textview_info5:
			_ble.reset("ConnectToAnotherWOO");
			startActivityForResult(new Intent(getActivity(),
					DeviceSetupActivity.class), ACTIVITY_DISCOVER_DEVICE_RESULT);
			break;

		case R.id.mywoo_ll_button_download:
			conterrordownloading = 0;
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25b);

			break;

		case R.id.mywoo_ll_button_tryagain:

			_ble.reset("mywoo_ll_button_tryagain");
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
			break;

		case R.id.mywoo_ll_button_upgradefirm:
			if (checkBattToUpgradeFirmware() == false)
				showUpgradeFirmwareNoBatteryDialog();
			else
				showUpgradeFirmwareDialog();

			break;

		}
	}

	/**
	 * Uses the battery value copied from the last status packet; below 80 the upgrade is refused
	 * with a toast.
	 */
	boolean checkBattToUpgradeFirmware() {

		PDI_firmware_struct pf = PDI_firmware_struct.getInstance();

		if (pf.SENSOR_BATT_CHARGE < 80) {
			Log.d(TAG, "BATTERY " + pf.SENSOR_BATT_CHARGE);
			Toast.makeText(getActivity(), "Not enough battery.",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public void onEvent(ActionBarDataRightButton data) {
        // only handle buttons of this fragment's toolbar
        if (!data.checkTAG(MainActivity.TAG)) return;
		Log.d(TAG, " RGIHT BUTTON" + data.getId());

		// Confirm deletes the marked drafts after a dialog, trash enters delete mode, tutorial
		// opens the tutorial, and close and search only change the toolbar.
		switch (data.getId()) {
		case R.id.toolbar_perfect_button:
			showConfirmDeleteSession();
			break;

		case R.id.toolbar_close_button:

			 WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_selectspot),66);
			break;

		case R.id.toolbar_lupa_button:

			 WooToolbar.setActionBarTitle(MainActivity.TAG, "",2066);
			break;
		case R.id.toolbar_trash_button:
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_291);
			break;
        case R.id.toolbar_tutorial_button:
            startActivity(new Intent(getActivity(), TutorialActivity.class));
            break;
		}

	}

	@Override
	public void onConnected(final BluetoothDevice bd) {
		if (bd == null)
			return;

		Log.d(TAG, ">xxxxxxx>>>  CONNNNNNNECTEDDDDDDDDDDDDDDD DEVICE: : "
				+ bd.getName());
		mMyWooSensorPresenter.getDevicesListView().setOnItemClickListener(null);
		mcountStatus = 1;

		Runnable repeat = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,
						">xxxxxxx>>>  CONNNNNNNECTEDDDDDDDDDDDDDDD RUNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN: : "
								+ bd.getName());
				FIRMWARE_MODE = -1;
				if ((CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25)
						|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26)
						|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28)) {
					FIRMWARE_VERSION_OK = false;
					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26);
				}
			}
		};

		mHandler.post(repeat);

	}

	@Override
	public void onDisconnected(BluetoothDevice bd) {

		mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);

		MYWOO_SCREENS curscreen = CUR_SCREEN;

		if (CUR_SCREEN != MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25) {
			if ((CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25b)
					|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26)
					|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27)
					|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28))
				curscreen = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28;

			else if ((CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290)
					|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_291)
					|| (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_292))

				curscreen = CUR_SCREEN;
		}

		SENSOR_NAME = "";
		FIRMWARE_VERSION = "";
		FIRMWARE_VERSION_OK = false;
		FIRMWARE_MODE = -1;
		mHandler.removeCallbacks(checkFirmwareConnectingForRegistering);
		showCurScreen(curscreen);

	}

	@Override
	public void onLeScanFinished(Hashtable<String, BluetoothDevice> devices) {
		MYWOO_SCREENS newscreen = CUR_SCREEN;
		items = new ArrayList<BluetoothDevice>();
		for (int i = 0; i < devices.size(); i++) {
			BluetoothDevice d = (BluetoothDevice) devices.values().toArray()[i];

			Log.d(TAG, ">xxxxxxx>>> LIST DEVICES: : "
					+ ((BluetoothDevice) devices.values().toArray()[i])
							.getName());
			items.add(d);
		}

		mDevicesAdapter = new BleDevicesAdapter(mContext, items);
		mMyWooSensorPresenter.getDevicesListView().setAdapter(mDevicesAdapter);

		if (CUR_SCREEN == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25) {

			if (items.size() < 1) {
				newscreen = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28;

			} else {

				BluetoothDevice bd = items.get(0);

				if ((mContext == null) || (bd == null)) {
					newscreen = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28;
				} else {
					connectDevice(bd, true);
				}
			}
			showCurScreen(newscreen);
		}
	}


	/**
	 * Connects on the UI thread and does nothing when the fragment has no activity; paironly is
	 * passed through to BLE43.
	 */
	private void connectDevice(final BluetoothDevice bd, final boolean paironly) {
		Runnable repeat = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, ">xxxxxxx>>>" + "CONNECT DEVICE"
						+ "  <<<xxxxxxxxx : ");
				_ble.connectDevice(mContext, bd, MyWooFragmentOld.this, paironly);
			}
		};

		Activity c = getActivity();
		if (c != null) {
			c.runOnUiThread(repeat);

		}
	}

	/**
	 * The post-increment makes counts 0, 10, 20 and so on send the full status, and all other
	 * counts send the log status. After onConnected sets the count to 1, the full status goes out
	 * on the tenth call, about 27 s later at 3 s per tick.
	 */
	private void startGetStatus() {

		// every tenth request asks for the full status
		if ((mcountStatus++) % 10 == 0) {
            _ble.sendCommand(PDI_packet.PDI_CMD_STATUS);
		} else
            _ble.sendCommand(PDI_packet.PDI_CMD_LOGSTATUS);
        mHandler.removeCallbacks(run_getStatus);
		mHandler.postDelayed(run_getStatus, 3000);
	}

	private void cancelGetSessionTimeOut() {
		mHandler.removeCallbacks(run_getSessionTimeOut);
	}

	/**
	 * Replaces any pending timeout, so only one run_getSessionTimeOut is ever queued.
	 */
	private void reseGetSessionTimeOut(long timeoutms) {
		cancelGetSessionTimeOut();
		mHandler.postDelayed(run_getSessionTimeOut, timeoutms);
	}

	/**
	 * A first call clears the jump tables and the retry counter; later calls from the end-packet
	 * check keep them. Both reset the session collector and fire the timeout runnable after 1 ms,
	 * and that runnable sends the actual request.
	 */
	private void startGetSession(boolean firsttime) {

		if (firsttime) {
			_SENSOR_JUMPS.clear();
			_SENSOR_JUMPS_CHECK.clear();
			_SENSOR_JUMPS_QH.clear();
			mSessionTryCounter = 0;

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
			String format = sdf.format(new Date());

		}

		mSensor_session.reset();
		reseGetSessionTimeOut(1);// just for setting the first timer
	}

	/**
	 * Gives up at once when the user refused Bluetooth. Otherwise a failed start asks to enable
	 * Bluetooth and retries every 500 ms; after 11 failures it resets BLE and shows
	 * REGISTER_WOO_25 or REGISTER_WOO_20.
	 */
	private void startLEScanName(String device) {

		Log.d(TAG, ">xxxxxxx>>> le scan: " + _ble.getState());

		// the user declined to enable Bluetooth
		if (ASKING_FOR_BLUETOOTH == 2) {
			mHandler.removeCallbacks(run_LeScan);
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
			ASKING_FOR_BLUETOOTH = 0;
			return;
		}

		boolean started = _ble.startLeScan(mContext, device, this);
		if (!started) {
			enableBLE();
			mScanTryCounter++;
			if (mScanTryCounter > 10) {

				MYWOO_SCREENS newscreen = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20;
				if (mDefaultDeviceName.length() > 0) {
					newscreen = MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25;
				}

                _ble.reset("mScanTryCounter");
				showCurScreen(newscreen);

			} else
				mHandler.postDelayed(run_LeScan, 500);

		}

	}

	/**
	 * Opens the system enable-Bluetooth request at most once while the adapter is off;
	 * onActivityResult records the answer in ASKING_FOR_BLUETOOTH.
	 */
	public void enableBLE() {

		BLE_43_STATES state = _ble.getState();

		if ((ASKING_FOR_BLUETOOTH == 0)
				&& (state == BLE_43_STATES.BLE_STATE_OFF)) {
			Log.d(TAG, ">xxxxxxx>>> ASKING FOR BLUETOOTH : " + state);
			ASKING_FOR_BLUETOOTH = 1;
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}

	}

	private void displayOptionDialog() {

		// Offers the photo sources from the string array; the choice arrives in onOptionClicked.
		DialogManager.displayListDialog(getActivity(), getString(R.string.pic_title), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pic_options))), this);

	}

	@Override
	public void onOptionClicked(String img) {
		// Compares the chosen label with the camera and gallery strings; any other label does
		// nothing.
		final String imgFromCamera = getString(R.string.pic_from_camera);
		final String imgFromGallery = getString(R.string.pic_from_gallery);
		if (img.equals(imgFromCamera)) {
			mCapturedImageUri = dispatchTakePictureIntent(getActivity(),ImageUtils.REQUEST_TAKE_PHOTO, 0, "cover");
		} else if (img.equals(imgFromGallery)) {
			pickFromGallery();
		}
	}

	public void pickFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 2 is the one onActivityResult treats as an image result, together with
		// REQUEST_TAKE_PHOTO.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Bluetooth answer sets ASKING_FOR_BLUETOOTH to 0 or 2. Device setup reloads the
		// default device name and restarts at REGISTER_WOO_20. Image results replace the photo,
		// and spot results fill the spinner and preferences.
		Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>>ACTIVITYYY RESULTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT ");

		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				ASKING_FOR_BLUETOOTH = 0;
			} else {
				ASKING_FOR_BLUETOOTH = 2;

			}
		} else if (requestCode == ACTIVITY_DISCOVER_DEVICE_RESULT) {

			List<DevicesDB> devices = DevicesRepository.getDefaultDevices(mContext);
			if (devices != null && devices.size() > 0) {
				mDefaultDeviceName = devices.get(0).getName();
				if (!mDefaultDeviceName.startsWith("WOO-")) {
					mDefaultDeviceName = "";
				}
			}
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);

		}

		// --------------------------------------------- IMAGE RESULT -----------

		else if ((requestCode == 2 || requestCode == ImageUtils.REQUEST_TAKE_PHOTO)
				&& resultCode == Activity.RESULT_OK) {
			mCapturedImageUri = data.getData();

			Bitmap bm = ImageUtils.decodeUri(getActivity().getContentResolver(), mCapturedImageUri);

			try {
				Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>>REQUEST LOAD IMAGE"+ mCapturedImageUri.getPath());
				mMyWooSensorPresenter.getImagePhotoButton().setImageBitmap(bm);

			} catch (Exception e) {
			}

			// --------------------------------------------- SPOTS RESULT -----------
		} else if (requestCode == ACTIVITY_SELECT_SPOT_RESULT && resultCode == Activity.RESULT_OK) {
			Spot s = (Spot) data.getSerializableExtra("_spot");

			Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>RETURNING SPOT" + s);
			Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>RETURNING SPOT" + s.getName());
			Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>RETURNING SPOT"+ s.getId().getIdValue());
			Log.d(TAG, " >>>>>>>>>>>>>>>>>>>>>>>>RETURNING SPOT" + s.game_type());

			if (s != null) {
				mMyWooSensorPresenter.setSpinnerSpot(mContext, s.getName(), s.getId().getIdValue());
				PreferenceHelper.setSpotID(s.getId().getIdValue());
				PreferenceHelper.setSpotName(s.getName());

				// For wake, a spot whose game type is "tricks" selects wake tab 0; any other game
				// type selects tab 1.
				if (PreferenceHelper.getSport().equals("wake")) {

					if (s.game_type().equals("tricks"))
						PreferenceHelper.setModeTabWake(0);
					else
						PreferenceHelper.setModeTabWake(1);
				}

				mSpotName = s.getName();
				mSpotId = s.getId().getIdValue();

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Shows the Play services error dialog only when the user can resolve the problem.
		int requestCode = REQUEST_GOOGLE_PLAY_SERVICES;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
		if (result != ConnectionResult.SUCCESS) {

			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(getActivity(), result, requestCode).show();
			}
		}
	}

	/**
	 * Logs in again with the stored credentials; the result comes back through the onEvent
	 * handlers, which close the loading dialog.
	 */
	private void loginUser() {
		progress = ImageUtils.LoadingDialog(getActivity());
		progress.show();

		RestClient.getInstance(mContext).loginUser(TAG,
				PreferenceHelper.getAuthParamsNEW().getUser(),
				PreferenceHelper.getAuthParamsNEW().getPass());
	}
	
	public void onEvent(String code) {
		Log.d("BLE43_FRAGMENT", " LOGIN CHANGED  TAG: "+TAG);
		// The login-changed event restarts the connection at REGISTER_WOO_25.
		if (code.equals("ACTIVITY_LOGIN_CHANGED")) {
			showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
			if (progress != null)
				progress.cancel();

		}
	}
	
	public void onEvent(com.squareup.okhttp.Response response) {

		// A 403 response sends the user to the authentication screen.
		if (response.code() == 403) {
			Log.d("LOGIN ", " ERROR >>  "+" TAG: "+TAG);
			if (progress != null)
				progress.cancel();
			launchAccessActivity();

		}
	}

	public void onEvent(ErrorEvent error) {
		Log.d("LOGIN ", " ERROR >>  "+" TAG: "+error.getTAG()+" "+TAG);			
		if (progress != null)
			progress.cancel();
		launchAccessActivity();
	}


	private void launchAccessActivity() {
		Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
		// CLEAR_TOP closes any activities above an existing authentication activity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		getActivity().startActivity(intent);
	}

	private void showWooNotFoundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.mywoo_dialog_scan_error_message)
				.setTitle(R.string.mywoo_dialog_scan_error_title)
				.setNeutralButton(R.string.mywoo_continue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showCongratulationsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.mywoo_yourwooisnowregistered)
				.setTitle(R.string.mywoo_congratulation)
				.setNeutralButton(R.string.mywoo_continue,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showInfoDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(title).setMessage(message)
				.setNeutralButton(R.string.mywoo_dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		// Every dialog is stored in the dialog field, so onDetach can cancel the last one shown.
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showDialogResetBle() {

		String title = getString(R.string.mywoo_dialog_bleconnectionerror);
		String message = getString(R.string.mywoo_dialog_doyouwanttoreset);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.edit_session_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Resetting also calls disableBLEAdapter before reconnecting
								// through REGISTER_WOO_25.
								_ble.reset("showDialogResetBle");
								_ble.disableBLEAdapter();
								dialog.cancel();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
							}
						})
				.setNegativeButton(R.string.edit_session_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showExitDialog() {

		// Ignored while the loading dialog is showing, so back cannot leave the form during a
		// publish.
		if (progress.isShowing())
			return;

		String title = getString(R.string.edit_session_exitingedit);
		String message = getString(R.string.edit_session_areyousuretowanttoexit);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.edit_session_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_290);
							}
						})
				.setNegativeButton(R.string.edit_session_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();

	}

	void showNoValidSessionsDownloadedFromTheWooDevice() {

		String title = getString(R.string.mywoo_dialog_no_valid_sessions_title);

		String message = getString(R.string.mywoo_dialog_no_valid_sessions_description);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(title).setMessage(message)
				.setPositiveButton(R.string.edit_session_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Kite and wake mode names: 0 is Big Air, 1 Freestyle, 2 Wake, and anything else Kite; snow
	 * uses getStringModeNameSnow.
	 */
	public static String getStringModeName(int mode) {
		if (PreferenceHelper.getSport().equals("snow")) {
			return getStringModeNameSnow(mode);
		} else {
			switch (mode) {
			case 0:
				return "Big Air";
			case 1:
				return "Freestyle";
			case 2:
				return "Wake";
			default:
				return "Kite";
			}
		}

	}

	/**
	 * Offers either switching the app to the sport that matches the sensor, or programming the
	 * sensor's firmware for the app's sport. Switching clears the auth token, stores the sport and
	 * mode (mode 2 as wake), cancels all notifications and logs in again. Cancelling the dialog
	 * disconnects and shows REGISTER_WOO_28.
	 */
	void showInvalidSport117Dialog(final String sportname, final int mode, final String sport) {

		final String option1 = mContext.getResources().getString(R.string.mywoo_dialog_registering_woo_message_swsappssport, sport);
		final String option2 = mContext.getResources().getString(R.string.mywoo_dialog_registering_woo_message_swsensorsfirmware);
		final String message = mContext.getResources().getString(R.string.mywoo_dialog_connecting_woo_fw_message, sportname,sportname);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(R.string.mywoo_dialog_connecting_woo_fw_title).setMessage(message).setPositiveButton(option1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				PreferenceHelper.clearAuthTokenNEW();
				PreferenceHelper.setSport(sport);
				if (mode != 2)
					PreferenceHelper.setModeKite(mode);
				else
					PreferenceHelper.setModeWake(2);

				NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancelAll();
				loginUser();

			}
		}).setNegativeButton(option2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

                showUpgradeFirmware44BF(sportname);
			}
		});

		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {

				_ble.disconnect();
				showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
			}
		});
		dialog.show();
	}

	/**
	 * Needs a non-empty string, because charAt(0) throws on an empty one; for example, "kite"
	 * becomes "Kite".
	 */
	private String capitalize(final String line) {
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Works like showInvalidSport117Dialog for a mode mismatch, but its second option changes the
	 * sensor's mode. It forgets firmware and mode, stops status polling, hides the spinner, calls
	 * setModeNow, and waits for the -96 reply through modelistener, with a 15 s timeout back to
	 * REGISTER_WOO_20.
	 */
	private void showInvalidMode117Dialog(final String appMode, final int sensorMode,final String sport) {

		final String option1 = mContext.getResources().getString(R.string.mywoo_dialog_registering_woo_message_swsappssport,capitalize(sport));
		final String option2 = mContext.getResources().getString(R.string.mywoo_dialog_registering_woo_message_swsensorsmode, appMode);
		final String message = mContext.getResources().getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message,capitalize(sport));
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(
				R.string.mywoo_dialog_connecting_woo_title_woosensormode)
				.setMessage(message)
				.setPositiveButton(option1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								PreferenceHelper
										.clearAuthTokenNEW();
								PreferenceHelper
										.setSport(sport);
								if (sensorMode != 2)
									PreferenceHelper
										.setModeKite(sensorMode);
								else
									PreferenceHelper
										.setModeWake(2);

								NotificationManager nMgr = (NotificationManager) getActivity()
										.getSystemService(
												Context.NOTIFICATION_SERVICE);
								nMgr.cancelAll();
								loginUser();

							}
						})
				.setNegativeButton(option2,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								FIRMWARE_VERSION_OK = false;
								FIRMWARE_MODE = -1;
								mHandler.removeCallbacks(run_getStatus);
								mMyWooSensorPresenter.getSpinnerModes().setVisibility(View.GONE);

								_ble.setModeNow();
								modelistener = new ModeListener() {

									public void onModeArrived() {
										modelistener = null;
										showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
										if (progress != null)
											progress.cancel();
									}
								};

								// give up waiting for the mode answer after 15 seconds
								Runnable repeat = new Runnable() {
									@Override
									public void run() {
										if (modelistener != null) {
											showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
											if (progress != null)
												progress.cancel();
											modelistener = null;
										}
									}
								};

								mHandler.postDelayed(repeat, 15000);
								if (progress != null)
									progress.show();

							}
						});

		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				_ble.disconnect();
				showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
			}
		});
		dialog.show();
	}

	/**
	 * One-shot callback for the -96 reply; both the callback and the timeout clear modelistener,
	 * so whichever comes first acts and the other does nothing.
	 */
	private interface ModeListener {
		public void onModeArrived();
	}

	private ModeListener modelistener = null;

	/**
	 * Cancel puts the spinner back on the stored mode. Yes stores nextmode as the kite mode, then
	 * runs the same sensor mode change and 15 s wait as showInvalidMode117Dialog.
	 */
	private void showSwitchModeDialog(final int nextmode) {
		final String message = mContext.getResources()
				.getString(
						R.string.mywoo_dialog_switchmode_woo_message,
						getStringModeName(( nextmode)));
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(R.string.mywoo_dialog_switchmode_woo_title)
				.setMessage(message)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
								mMyWooSensorPresenter
										.getSpinnerModes().setSelection(
												PreferenceHelper.getMode());

							}
						})
				.setPositiveButton(R.string.yes_string,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								FIRMWARE_VERSION_OK = false;
								FIRMWARE_MODE = -1;
								mHandler.removeCallbacks(run_getStatus);
								mMyWooSensorPresenter.getSpinnerModes().setVisibility(View.GONE);

								PreferenceHelper
										.setModeKite(nextmode);

								_ble.setModeNow();
								modelistener = new ModeListener() {

									public void onModeArrived() {
										modelistener = null;
										showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
										if (progress != null)
											progress.cancel();
									}
								};

								Runnable repeat = new Runnable() {
									@Override
									public void run() {
										if (modelistener != null) {
											showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
											if (progress != null)
												progress.cancel();
											modelistener = null;
										}
									}
								};

								mHandler.postDelayed(repeat, 15000);

								dialog.cancel();

								if (progress != null)
									progress.show();

							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * For older firmware that supports only mode 0: cancel disconnects, while switching sets both
	 * the kite mode and FIRMWARE_MODE to 0 and reconnects through REGISTER_WOO_25.
	 */
	private void showInvalidMode73Dialog() {
		final String option1 = "Big Air (WOO 1.0)";
		final String switchModeOption = mContext
				.getResources()
				.getString(
						R.string.mywoo_dialog_registering_woo_message_swsappsmode,
						option1);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(
				R.string.mywoo_dialog_connecting_woo_title_woosensormode)
				.setMessage(
						R.string.mywoo_dialog_registering_woo_message_wrongmode73)
				.setNeutralButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
								_ble.disconnect();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
							}
						})
				.setNegativeButton(switchModeOption,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();

								PreferenceHelper
										.setModeKite(0);
								FIRMWARE_MODE = 0;

								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25);
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * For older firmware in the wake or snow app: switching stores the kite sport with mode 0 and
	 * logs in again.
	 */
	private void showInvalidSport73Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(
				R.string.mywoo_dialog_connecting_woo_title_woosensormode)
				.setMessage(
						R.string.mywoo_dialog_registering_woo_message_wrongmode73)
				.setNeutralButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
								_ble.disconnect();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
							}
						})
				.setNegativeButton(
						R.string.mywoo_dialog_registering_woo_message_swkitelogin,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();

								PreferenceHelper
										.setSport("kite");
								PreferenceHelper
										.setModeKite(0);
								FIRMWARE_MODE = 0;
								PreferenceHelper
										.clearAuthTokenNEW();
								NotificationManager nMgr = (NotificationManager) getActivity()
										.getSystemService(
												Context.NOTIFICATION_SERVICE);
								nMgr.cancelAll();
								loginUser();

							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same pattern for snow: switching stores the snow sport with mode 0 and logs in again.
	 */
	private void showInvalidSportSnowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(R.string.mywoo_dialog_connecting_woo_title)
				.setMessage(R.string.mywoo_dialog_registering_woo_message_wrongmodeSnow)
				.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						_ble.disconnect();
						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
					}
				})
				.setNegativeButton(R.string.mywoo_dialog_registering_woo_message_swskilogin,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();

								PreferenceHelper.setSport("snow");
								PreferenceHelper.setModeSnow(0);
								FIRMWARE_MODE = 0;
								PreferenceHelper.clearAuthTokenNEW();
								NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
								nMgr.cancelAll();
								loginUser();

							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Continue disconnects and shows REGISTER_WOO_28.
	 */
	private void showInvalidFirmwareDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(R.string.mywoo_dialog_connecting_woo_title)
				.setMessage(
						R.string.mywoo_dialog_registering_woo_message_invalidfirmware)
				.setNeutralButton(R.string.mywoo_continue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								_ble.disconnect();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Programs the firmware one second after opening the progress bar, with the screen kept on and
	 * status polling stopped. Progress updates are posted to the handler. onEnded waits 10 s, sets
	 * UPGRADEDFIRMWARE and restarts at REGISTER_WOO_20, so checkFirmwareVersion gives the verdict
	 * after reconnecting. onError resets the link only if programming was still marked as running.
	 */
	private void upgradeFirmware() {

		// 2000 is only a starting maximum; the first progress update replaces it with the real
		// byte total.
		progressFirmware.setMax(2000);
		progressFirmware.setProgress(0);
		progressFirmware.show();

		mHandler.removeCallbacks(run_getStatus);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		UPGRADINGFIRMWARE = true;

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				_ble.programFirm(new WOOUpgradeFirmwareCallback() {
					@Override
					public void onProgress(final int bytes, final int totalbytes) {
						Log.d(TAG, "ON PROGRESS: " + bytes);
						mHandler.post(new Runnable() {

							public void run() {
								progressFirmware.setMax(totalbytes);
								progressFirmware.setProgress(bytes);
							}

						});

					}

					@Override
					public void onEnded(final String error) {
						UPGRADINGFIRMWARE = false;
						Runnable repeat = new Runnable() {
							@Override
							public void run() {
								UPGRADEDFIRMWARE = true;
								FIRMWARE_VERSION_OK = false;
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20);
								progressFirmware.cancel();
								getActivity().getWindow().clearFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							}
						};

						mHandler.postDelayed(repeat, 10000);

					}

					@Override
					public void onError(final String message) {
						Log.d(TAG, "upgrade firm ON ERROR: " + message);
						if (UPGRADINGFIRMWARE) {
							UPGRADINGFIRMWARE = false;
							_ble.reset("progfirm callback onError");
							getActivity().getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
							progressFirmware.cancel();
							showUpgradeFirmwareFailedDialog();
						}

					}

				});

			}
		}, 1000);

	}

	/**
	 * Number of 10-second ticks counted by the flash-erase poll.
	 */
	private int clearFlash_counter = 0;

	/**
	 * Erases the sensor flash and polls ERASINGFLASH, which 'X' packets update, every 10 s. The
	 * first tick (10 s) needs state 2, and ticks with counter 1 to 8 fail on state 1. From counter
	 * 9 (100 s), state 0 starts upgradeFirmware, and still erasing past counter 11 (130 s) fails.
	 * Progress rises by 10 per tick on a scale of 120.
	 */
	void upgradeFirmware44BF() {

		progressFirmware.setMax(120);
		progressFirmware.setProgress(1);

		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_ble.sendCommand(PDI_packet.PDI_CMD_CLEARFLASH);

		clearFlash_counter = 0;

		progressFirmware.show();

		Runnable repeat;
		final long delaytime = 10000;

		// polls the flash erase state every 10 seconds
		repeat = new Runnable() {
			@Override
			public void run() {

				Log.d(TAG, ">xxxxxxx>>>  CHECKING ERASING : " + ERASINGFLASH
						+ " " + clearFlash_counter);

				if (clearFlash_counter == 0) {
					if (ERASINGFLASH != 2) {

						showUpgradeFirmwareFailedDialog();
						_ble.disconnect();

						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
						getActivity()
								.getWindow()
								.clearFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						progressFirmware.cancel();
						return;
					}
				} else if (clearFlash_counter > 8) {
					if (ERASINGFLASH == 0) {
						upgradeFirmware();
						return;
					}
					if (clearFlash_counter > 11) {
						showUpgradeFirmwareFailedDialog();
						_ble.disconnect();

						showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
						getActivity()
								.getWindow()
								.clearFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						progressFirmware.cancel();
						return;
					}
				} else if (ERASINGFLASH == 1) {

					showUpgradeFirmwareFailedDialog();
					_ble.disconnect();

					showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
					getActivity()
							.getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					progressFirmware.cancel();
					return;
				}

				clearFlash_counter++;
				progressFirmware.setProgress(clearFlash_counter * 10);
				mHandler.postDelayed(this, delaytime);
			}
		};

		mHandler.postDelayed(repeat, delaytime);

	}

	/**
	 * Yes starts the flash erase and upgrade; no disconnects and shows REGISTER_WOO_28.
	 */
	private void showWarning44BF() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// 4. Add action button
		builder.setTitle(
				R.string.mywoo_dialog_registering_woo_title_warning44bf)
				.setMessage(R.string.mywoo_dialog_registering_woo_warning44bf)
				.setNeutralButton(R.string.mywoo_dialog_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								upgradeFirmware44BF();
								dialog.cancel();
							}
						})
				.setNegativeButton(R.string.mywoo_dialog_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								_ble.disconnect();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
								dialog.cancel();
							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * OK runs the battery check and, if it passes, shows the warning. When the check fails, and on
	 * cancel, it disconnects and shows REGISTER_WOO_28.
	 */
	private void showUpgradeFirmware44BF(final String appMode) {
		final String title = mContext
				.getResources()
				.getString(
						R.string.mywoo_dialog_registering_woo_title_programmingfirmware,
						appMode);
		final String message = mContext
				.getResources()
				.getString(
						R.string.mywoo_dialog_registering_woo_message_programfirmware,
						appMode);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		// 4. Add action button
		builder.setTitle(title).setMessage(message)
				.setNeutralButton(R.string.mywoo_dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (checkBattToUpgradeFirmware() == true)
									showWarning44BF();
								else {
									showUpgradeFirmwareNoBatteryDialog();
									_ble.disconnect();
									showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);

								}

								dialog.cancel();
							}
						})
				.setNegativeButton(R.string.mywoo_dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								_ble.disconnect();
								showCurScreen(MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28);
								dialog.cancel();

							}
						});

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showUpgradeFirmwareDialog() {
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showUpgradeFirmwareFailedDialog() {
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showUpgradeFirmwareNoBatteryDialog() {
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showUpgradeFirmwareSuccesDialog() {
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Masking with 0xff turns each byte into 0 to 255, so it prints as two hex digits; for
	 * example, {0x0a, (byte) 0xff} gives "0aff".
	 */
	public static String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (byte b : a)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public Uri dispatchTakePictureIntent(Activity activity, int id,int photoId, String from) {
		return null;
	}

	private void showJumps() {

	}
	
	/**
	 * Snow mode names: 0 is Snowboard, 1 Ski, and anything else Snow.
	 */
	public static String getStringModeNameSnow(int mode) {

		switch (mode) {

		case 0:
			return "Snowboard";
		case 1:
			return "Ski";
		default:
			return "Snow";

		}
	}

	@Override
	public void onConnected(Bundle arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	public void onEvent(ApiResponse data) {
	}

	@Override
	public void onTimeOut(BluetoothDevice bd) {

	}

}
