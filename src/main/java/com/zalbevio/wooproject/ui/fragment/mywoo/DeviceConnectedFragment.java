/*
 * Shows one connected Woo device and runs its actions from this screen. onCreateView binds to
 * DeviceService; once the binder arrives, doOnServiceConnected takes the current peripheral and
 * subscribes to its packet, status and connection streams. Each debounced status update, when no
 * firmware update is in progress, refreshes the battery, recording and session views, then
 * compares the device's firmware sport with the app sport in PreferenceHelper and may show a
 * dialog to switch the device mode, flash new firmware or disconnect. Mode changes, session
 * downloads and firmware updates end by asking the peripheral to refresh its status, which feeds
 * back into that same update path. Every Rx subscription is registered in one CompositeDisposable
 * cleared in onDetach, and losing the device is announced to the rest of the UI as a WooBus event.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.devicesdk.packet.CommandType;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.FirmwareManager;
import com.zalbevio.wooproject.devicesdk.FirmwareUpdateStatus;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.model.DeviceLogStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatus;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.devicesdk.model.SdkSession;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.activity.SaveSessionsActivity;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.AddNewWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectedToExistingWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectionLostToWooEvent;
import com.zalbevio.wooproject.ui.main.messages.UpdateBottomMenuSportIconEvent;
import com.zalbevio.wooproject.ui.util.FragmentProgressProvider;
import com.zalbevio.wooproject.ui.util.ProgressType;
import com.zalbevio.wooproject.utils.FirmwareUtils;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.WooBus;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for the connected-device screen; its state lives in the bound DeviceBinder, the
 * peripheral it hands out and the values stored in PreferenceHelper.
 */
public class DeviceConnectedFragment extends BaseFragment {

    /**
     * Argument key for the advertising name, read in onAttach and shown by updateDeviceNameView
     * until the peripheral can supply its own name.
     */
    public static final String ARG_DEVICE_ADVERTISING_NAME = "device.advertising.name";
    /**
     * Request code for SaveSessionsActivity; onActivityResult acts only on this code and ignores
     * the result code.
     */
    private static final int RESULT_CODE_SAVE_SESSIONS = 100;
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null before that
     * call, so nothing may touch them earlier.
     */
    @BindView(R.id.image_woo)
    ImageView imageWoo;
    @BindView(R.id.text_woo_advertising_name)
    TextView textWooAdvertisingName;
    @BindView(R.id.image_woo_status)
    ImageView imageWooStatus;
    @BindView(R.id.circular_progressbar)
    ProgressBar circularProgressbar;
    @BindView(R.id.text_view_battery_voltage)
    TextView textViewBatteryVoltage;
    @BindView(R.id.button_save_sessions)
    Button buttonSaveSessions;
    @BindView(R.id.button_download_sessions)
    Button buttonDownloadSessions;
    @BindView(R.id.text_info_one)
    TextView textInfoOne;
    @BindView(R.id.layout_connected_view)
    RelativeLayout layoutConnectedView;
    @BindView(R.id.spinner_mode_selection)
    Spinner spinnerModeSelection;
    @BindView(R.id.layout_connecting_view)
    RelativeLayout layoutConnectingView;
    @BindView(R.id.button_connect_another_woo)
    Button buttonConnectAnotherWoo;
    @BindView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_menu_send_fake_jump)
    FloatingActionButton fabMenuSendFakeJump;
    @BindView(R.id.fab_menu_clear_jumps)
    FloatingActionButton fabMenuClearJumps;
    @BindView(R.id.fab_menu_reload_current_sport_firmware)
    FloatingActionButton fabMenuReloadCurrentSportFirmware;
    @BindView(R.id.view_battery_indicator)
    ProgressBar viewBatteryIndicator;
    @BindView(R.id.progress_recording_session)
    ProgressBar progressRecordingSession;

    /**
     * Name passed in through the fragment arguments, used as the displayed name when the
     * peripheral has none.
     */
    private String wooAdvertisingName;
    /**
     * Set when the service connects and reset to null when it disconnects;
     * showDisconnectedFragment and doFirmwareUpdate call through it.
     */
    private DeviceBinder deviceBinder;
    /**
     * Becomes true once the server has answered a firmware-availability request. Later status
     * updates then skip the check, so the update prompt appears at most once per fragment
     * instance.
     */
    private boolean hasAskedForFirmwareUpdate;
    /**
     * Incremented by onFabEasterEggTap; the check there is an equality test, so only the second
     * tap reveals fabMenu and later taps change nothing.
     */
    private int fabEasterEggLongTapCount;
    /**
     * Taken from the binder in doOnServiceConnected. The click handlers and device callbacks
     * dereference it directly, so they assume the service has connected and a device was present.
     */
    private DevicePeripheral peripheral;

    /**
     * The binder is cast straight to DeviceBinder, so this relies on DeviceService returning that
     * type; setup of the device screen starts as soon as the binder arrives.
     */
    private ServiceConnection deviceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            deviceBinder = (DeviceBinder) service;
            doOnServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the binder reference is dropped here; the peripheral and its subscriptions
            // remain until onDetach clears them.
            deviceBinder = null;
        }
    };
    /**
     * One container for every subscription of this fragment. clear() disposes them all but leaves
     * the container usable, so later subscriptions can still be added to it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so the name is available before onCreateView calls
        // updateDeviceNameView; this requires the fragment to have been given an arguments bundle.
        wooAdvertisingName = getArguments().getString(ARG_DEVICE_ADVERTISING_NAME);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding happens whether or not the binder arrived. After a successful unbind the
        // connection is nulled, so a later onDetach does not unbind twice. Exceptions from
        // unbindService are swallowed.
        if (deviceServiceConnection != null) {
            try {
                getActivity().unbindService(deviceServiceConnection);
                deviceServiceConnection = null;
            } catch (Exception e) {
            }
        }
        // Disposing here stops device, REST and click callbacks from reaching views after the
        // fragment is detached.
        compositeDisposable.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_connected, container, false);
        ButterKnife.bind(this, view);
        // Loads the rotation animation and attaches it to the circular progress bar.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        circularProgressbar.setAnimation(animation);

        // Each click stream registers its subscription through doOnSubscribe so that onDetach
        // disposes it. The fake-jump request is followed by a status refresh so the views pick up
        // the new device state.
        RxView.clicks(fabMenuSendFakeJump)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> {
                    peripheral.getPeripheralConnection()
                            .requestFakeJump()
                            .doOnSubscribe(compositeDisposable::add)
                            .compose(SchedulerProvider.single(true))
                            .subscribe(value -> {
                                Toast.makeText(getActivity(), "Sent fake jump command", Toast.LENGTH_SHORT).show();
                                peripheral.refreshDeviceStatus();
                            });
                });

        // The toast appears right after the clear command is sent, not when the device confirms
        // it; sendClearCommand refreshes the status once the clear succeeds.
        RxView.clicks(fabMenuClearJumps)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> {
                    sendClearCommand();
                    Toast.makeText(getActivity(), "Sent clear command", Toast.LENGTH_SHORT).show();
                });
        // Reflashes firmware for the app's current sport. Passing false means that a low-battery
        // dialog only closes and does not disconnect.
        RxView.clicks(fabMenuReloadCurrentSportFirmware)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> validateAndStartFirmwareUpdate(PreferenceHelper.getSport(), false));
        // On first creation the peripheral is normally not known yet, so the argument name is
        // shown; doOnServiceConnected calls this again once the peripheral is set.
        updateDeviceNameView();

        // itemSelections also emits the current position on subscribe and -1
        // (AdapterView.INVALID_POSITION) when nothing is selected, which is skipped. For kite, a
        // position different from the stored mode asks for confirmation: OK stores it and sends it
        // to the device, while Cancel resets the spinner to the stored mode, whose emission then
        // equals the stored mode and so shows no dialog. For wake, the stored wake mode is forced
        // to 2 whatever was picked; snow does nothing.
        RxAdapterView.itemSelections(spinnerModeSelection)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(integer -> {
                    if (integer == -1) {
                        return;
                    }
                    if (PreferenceHelper.getSport().equals("kite")) {
                        if (PreferenceHelper.getMode() != integer)
                            showDialogue(getActivity(), getString(R.string.mywoo_dialog_switchmode_woo_title), getString(R.string.mywoo_dialog_switchmode_woo_message, getStringModeName(integer)), getString(android.R.string.ok), () -> {
                                PreferenceHelper.setModeKite(integer);
                                setModeOnTheWoo(integer);
                            }, getString(android.R.string.cancel), () -> {
                                spinnerModeSelection.setSelection(PreferenceHelper.getMode());
                            });
                    } else if (PreferenceHelper.getSport().equals("wake")) {
                        PreferenceHelper.setModeWake(2);
                    }
                }, throwable -> {
                });
        // Starts the session download from the device; errors from the click stream itself are
        // ignored.
        RxView.clicks(buttonDownloadSessions)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> downloadSessions(), throwable -> {
                });
        // Opens the activity that publishes the local sessions; returning from it is handled in
        // onActivityResult.
        RxView.clicks(buttonSaveSessions)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> startActivityForResult(new Intent(getActivity(), SaveSessionsActivity.class), RESULT_CODE_SAVE_SESSIONS), throwable -> {
                });
        // Asks the host UI, through WooBus, to start connecting a different device.
        RxView.clicks(buttonConnectAnotherWoo)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> WooBus.getInstance().wooEventChanged(new AddNewWooEvent()), throwable -> {
                });

        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback comes
        // later, after this method has returned, which is when the peripheral and its
        // subscriptions are set up.
        Intent deviceServiceIntent = new Intent(getContext(), DeviceService.class);
        getActivity().bindService(deviceServiceIntent, deviceServiceConnection, Context.BIND_AUTO_CREATE);
        return view;
    }

    /**
     * Counts taps on the easter-egg trigger; the throws clause matches an Rx Consumer signature,
     * so it can be passed as a method reference.
     */
    private void onFabEasterEggTap(Object o) throws Exception {
        fabEasterEggLongTapCount++;
        if (fabEasterEggLongTapCount == 2) {
            fabMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After saving sessions, a connected device is refreshed so that the session buttons are
        // recomputed; otherwise the device is treated as lost.
        if (requestCode == RESULT_CODE_SAVE_SESSIONS) {
            if (peripheral.isConnected()) {
                peripheral.refreshDeviceStatus();
            } else {
                showDisconnectedFragment();
            }
        }
    }

    @Override
    public void showProgressIndicator(ProgressType progressType) {
        switch (progressType) {
            case LOADING_PROGRESS_DIALOGUE:
                showLoadingProgressDialogue();
                break;
        }
    }

    /**
     * Prefers the name reported by the peripheral and falls back to the argument name; when both
     * are empty, the text is left as it was.
     */
    private void updateDeviceNameView() {
        if (peripheral != null && !StringUtil.isEmpty(peripheral.getDeviceAdvertisingName())) {
            textWooAdvertisingName.setText(peripheral.getDeviceAdvertisingName());
        } else if (!StringUtil.isEmpty(wooAdvertisingName)){
            textWooAdvertisingName.setText(wooAdvertisingName);
        }
    }

    /**
     * Leaves both images unchanged when the peripheral or its firmware version is missing. WOO_2_1
     * and any unlisted hardware reuse the 2.0 side image, and the status dot is red while
     * recording and green otherwise.
     */
    private void updateDeviceImage(boolean isRecordingSession) {
        if (peripheral == null) {
            return;
        }
        FirmwareVersion firmwareVersion = peripheral.getFirmwareVersion();
        if (firmwareVersion == null) {
            return;
        }
        HardwareVersion hardwareVersion = peripheral.getFirmwareManager().getHardwareVersion(firmwareVersion);
        int resource;
        switch (hardwareVersion) {
            case WOO_1_0:
                resource = R.drawable.woo_1_0_side;
                break;
            case WOO_2_0:
            case WOO_2_1:
                resource = R.drawable.woo_2_0_side;
                break;
            case WOO_3_0:
                resource = R.drawable.woo_3_0_side;
                break;
            default:
                resource = R.drawable.woo_2_0_side;
        }
        imageWooStatus.setImageResource(isRecordingSession ? R.drawable.circle_red : R.drawable.circle_green);
        imageWoo.setImageDrawable(getResources().getDrawable(resource));
    }

    /**
     * Switches to the connecting layout. Nothing switches back until the next status update that
     * passes the firmware filter reaches updateDeviceViews.
     */
    private void showProgress() {
        layoutConnectingView.setVisibility(View.VISIBLE);
        layoutConnectedView.setVisibility(View.GONE);
    }

    /**
     * Shows the connected layout and tints the spinner background, then builds a new drawable from
     * its constant state, tints that copy as well and installs it as the spinner's background.
     */
    private void updateDeviceViews() {
        layoutConnectingView.setVisibility(View.GONE);
        layoutConnectedView.setVisibility(View.VISIBLE);
        spinnerModeSelection.getBackground().setColorFilter(getResources().getColor(R.color.background_blue_cyan), PorterDuff.Mode.SRC_ATOP);
        Drawable d = spinnerModeSelection.getBackground().getConstantState().newDrawable();
        d.setColorFilter(getResources().getColor(R.color.background_blue_cyan), PorterDuff.Mode.SRC_ATOP);
        spinnerModeSelection.setBackground(d);
    }

    /**
     * The value is shown with a percent sign and used directly as the bar's progress, truncated to
     * an int; for example, 72.9 shows "72.9%" and animates to 72. Above 65 the bar is green, from
     * just above 35 up to 65 it is orange, and 35 or below it is red.
     */
    private void setBatteryVolts(float voltage) {
        textViewBatteryVoltage.setText(voltage + "%");

        // Secondary progress holds the target of the last finished animation and is used as the
        // start point. If an earlier animation has not ended yet, it still holds the older target;
        // for example, 40 then 70 animates from 40 to 70 over one second.
        int fromProgress = viewBatteryIndicator.getSecondaryProgress();
        final ObjectAnimator animation = ObjectAnimator.ofInt(viewBatteryIndicator, "progress", fromProgress, (int) voltage);

        if (voltage > 65) {
            viewBatteryIndicator.getProgressDrawable().setColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN);
        } else if (voltage > 35) {
            viewBatteryIndicator.getProgressDrawable().setColorFilter(Color.rgb(240, 180, 80), PorterDuff.Mode.SRC_IN);
        } else {
            viewBatteryIndicator.getProgressDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        }

        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Records the reached value so that the next call animates from here rather than
                // from the bar's initial state.
                viewBatteryIndicator.setSecondaryProgress((int) voltage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.start();
    }

    /**
     * Only the battery value from the device status is used on this screen.
     */
    private void statusUpdates(DeviceStatus deviceStatus) {
        setBatteryVolts(deviceStatus.getBatteryVolts());
    }

    /**
     * All three session-related views are hidden first because showOrHideSaveSessionsButton only
     * ever shows its button. This reset is therefore what hides the save button when no local
     * sessions are left.
     */
    private void logStatusUpdates(DeviceLogStatus deviceLogStatus) {
        buttonDownloadSessions.setVisibility(View.GONE);
        buttonSaveSessions.setVisibility(View.GONE);
        progressRecordingSession.setVisibility(View.GONE);
        progressRecordingSession.clearAnimation();

        // While the device is recording, the mode spinner is hidden so the mode cannot be changed
        // during a session; the download and save buttons stay hidden.
        if (deviceLogStatus.isRecordingSession()) {
            progressRecordingSession.setVisibility(View.VISIBLE);
            updateDeviceImage(true);
            spinnerModeSelection.setVisibility(View.GONE);
        } else {
            updateDeviceImage(false);
            // The download button appears only when the device reports stored sessions.
            if (deviceLogStatus.isHasSessions()) {
                buttonDownloadSessions.setVisibility(View.VISIBLE);
            }
            spinnerModeSelection.setVisibility(View.VISIBLE);
            showOrHideSaveSessionsButton();
        }
    }

    /**
     * Counts the locally stored sessions for the app sport. Kite adds modes 0 and 1 (for example,
     * 2 + 1 = 3 gives the plural text with 3), while other sports count mode 0 only. Exactly 1
     * uses the singular string, and 0 leaves the button as it was.
     */
    private void showOrHideSaveSessionsButton() {
        int total = 0;
        if (PreferenceHelper.getSport().equals("kite")) {
            ArrayList<Session_adapter> session_adapters = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
            ArrayList<Session_adapter> session_adapters2 = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 1);
            total = total + session_adapters.size() + session_adapters2.size();
        } else {
            ArrayList<Session_adapter> session_adapters = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
            total = total + session_adapters.size();
        }
        if (total > 0) {
            if (total == 1) {
                buttonSaveSessions.setText(getString(R.string.mywoo_sessiontopublish, 1));
            } else {
                buttonSaveSessions.setText(getString(R.string.mywoo_sessionstopublish, total));
            }
            buttonSaveSessions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every status update that passes the firmware filter. Invalid firmware shows a dialog
     * whose button disconnects, and the return skips the mode checks. Hardware 1.0, 2.0 and 2.1
     * use the pre-V3 rules, and every other hardware value, including WOO_3_0, uses the V3 rules.
     */
    private void checkFirmwareAndMode(FirmwareManager firmwareManager, FirmwareVersion firmwareVersion, int firmwareMode) {
        FirmwareSport firmwareSport = firmwareManager.getFirmwareSport(firmwareVersion, firmwareMode);
        boolean hasValidFirmware = firmwareManager.isValidFirmware(firmwareVersion);
        HardwareVersion hardwareVersion = firmwareManager.getHardwareVersion(firmwareVersion);
        String appSport = PreferenceHelper.getSport();
        int appMode = PreferenceHelper.getMode();
        if (!hasValidFirmware) {
            showDialogue(getActivity(),
                    R.string.mywoo_dialog_connecting_woo_title,
                    R.string.mywoo_dialog_registering_woo_message_invalidfirmware,
                    R.string.mywoo_continue,
                    this::onInvalidFirmwareButtonClicked
            );
            return;
        }

        switch (hardwareVersion) {
            case WOO_1_0:
            case WOO_2_0:
            case WOO_2_1:
                checkFirmwareAndModePreV3(firmwareSport, appSport, firmwareMode, appMode);
                break;
            default:
                checkFirmwareAndModeV3AndPost(firmwareSport, appSport, firmwareMode, appMode);
                break;

        }
    }

    /**
     * On V3 hardware a sport mismatch is resolved by sending a mode to the device, with no
     * firmware change. The primary button sends the stored mode for kite, 2 for wake and 3 for
     * snow; for example, a SNOW device with kite mode 1 stored receives 1. The "app to" buttons
     * close the dialog without further action, and "stay in wake" disconnects. A matching sport
     * falls through to setModeSpinner.
     */
    private void checkFirmwareAndModeV3AndPost(final FirmwareSport firmwareSport, final String appSport, final int firmwareMode, final int appMode) {
        if (firmwareSport == FirmwareSport.SNOW && appSport.equals("kite")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Snow"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Kite"),
                    () -> setModeOnTheWoo(PreferenceHelper.getMode()),
                    getString(R.string.my_woo_firmware_mode_app_to, "Snow"),
                    () -> {
                    }
            );
        } else if (firmwareSport == FirmwareSport.SNOW && appSport.equals("wake")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Snow"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Wake"),
                    () -> setModeOnTheWoo(2),
                    getString(R.string.my_woo_firmware_mode_stay_in_wake),
                    this::showDisconnectedFragment
            );
        } else if (firmwareSport == FirmwareSport.KITE && appSport.equals("snow")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Kite"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Snow"),
                    () -> setModeOnTheWoo(3),
                    getString(R.string.my_woo_firmware_mode_app_to, "Kite"),
                    () -> {
                    }
            );
        } else if (firmwareSport == FirmwareSport.KITE && appSport.equals("wake")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Kite"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Wake"),
                    () -> setModeOnTheWoo(2),
                    getString(R.string.my_woo_firmware_mode_stay_in_wake),
                    this::showDisconnectedFragment
            );
        } else if (firmwareSport == FirmwareSport.WAKE && appSport.equals("kite")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Wake"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Kite"),
                    () -> setModeOnTheWoo(PreferenceHelper.getMode()),
                    getString(R.string.my_woo_firmware_mode_app_to, "Wake"),
                    () -> {
                    }
            );
        } else if (firmwareSport == FirmwareSport.WAKE && appSport.equals("snow")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Wake"),
                    getString(R.string.my_woo_firmware_mode_woo_to, "Snow"),
                    () -> setModeOnTheWoo(3),
                    getString(R.string.my_woo_firmware_mode_app_to, "Wake"),
                    () -> {
                    }
            );
        }
        else {
            setModeSpinner(firmwareSport, appMode, firmwareMode);
        }
    }

    /**
     * Pre-V3 firmware holds a single sport, so snow versus kite/wake offers a firmware update
     * instead of a mode switch. Branch order matters: a SNOW device with the app in wake is caught
     * by the third branch, so the wake branch below sees only non-snow firmware. Big-air firmware
     * passes to the spinner only when the app mode is 0.
     */
    private void checkFirmwareAndModePreV3(FirmwareSport firmwareSport, String appSport, int firmwareMode, int appMode) {
        if (firmwareSport == FirmwareSport.WOO_BIG_AIR_1_0 && appSport.equals("wake")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_registering_woo_message_wrongmode73),
                    getString(R.string.my_woo_firmware_mode_stay_in_wake),
                    this::showDisconnectedFragment
            );
        } else if (firmwareSport == FirmwareSport.WOO_BIG_AIR_1_0 && appSport.equals("snow")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_registering_woo_message_wrongmode73),
                    getString(R.string.my_woo_firmware_mode_stay_in_snow),
                    this::showDisconnectedFragment,
                    getString(R.string.mywoo_dialog_registering_woo_message_swkitelogin),
                    () -> {
                    }
            );
        } else if ((firmwareSport == FirmwareSport.SNOW) && (appSport.equals("kite") || appSport.equals("wake"))) {
            // Passing true for invalidFirmware makes the low-battery dialog disconnect instead of
            // just closing.
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.my_woo_firmware_mode_update_or_switch_description, "Kite/Wake"),
                    getString(R.string.my_woo_firmware_mode_update),
                    () -> validateAndStartFirmwareUpdate("Kite/Wake", true),
                    getString(R.string.my_woo_firmware_mode_disconnect),
                    this::showDisconnectedFragment);
        } else if ((firmwareSport == FirmwareSport.KITE || firmwareSport == FirmwareSport.WAKE) && appSport.equals("snow")) {
            // The secondary label names Wake when the device mode is 2 and Kite otherwise;
            // pressing it only closes the dialog.
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.my_woo_firmware_mode_update_or_switch_description, "Snow"),
                    getString(R.string.my_woo_firmware_mode_update),
                    () -> validateAndStartFirmwareUpdate("Snow/Ski", true),
                    getString(R.string.my_woo_firmware_mode_app_to, firmwareMode == 2 ? "Wake" : "Kite"),
                    () -> {
                    }
            );
        } else if (firmwareSport != FirmwareSport.WAKE && appSport.equals("wake")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Kite"),
                    getString(R.string.my_woo_firmware_mode_woo_to, getStringModeName(PreferenceHelper.getMode())),
                    () -> setModeOnTheWoo(PreferenceHelper.getMode()),
                    getString(R.string.my_woo_firmware_mode_stay_in_wake),
                    this::showDisconnectedFragment
            );
        } else if (firmwareSport == FirmwareSport.WAKE && appSport.equals("kite")) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_connecting_woo_woosensormode_message, "Wake"),
                    getString(R.string.my_woo_firmware_mode_woo_to, getStringModeName(PreferenceHelper.getMode())),
                    () -> setModeOnTheWoo(PreferenceHelper.getMode()),
                    getString(R.string.my_woo_firmware_mode_app_to, "wake"),
                    () -> {
                    }
            );
        } else if (firmwareSport == FirmwareSport.WOO_BIG_AIR_1_0 && appMode != 0) {
            showDialogue(getActivity(),
                    getString(R.string.my_woo_firmware_mode_title),
                    getString(R.string.mywoo_dialog_registering_woo_message_wrongmode73),
                    getString(R.string.button_ok),
                    this::showDisconnectedFragment
            );
        } else {
            setModeSpinner(firmwareSport, appMode, firmwareMode);
        }
    }

    /**
     * Chooses the option list for the device's sport. Only KITE copies the device mode into the
     * stored kite mode and selects it; for example, device mode 1 with app mode 0 stores 1 and
     * selects index 1. Every other sport selects index 0, and WAKE or unlisted sports get the kite
     * list. Setting the adapter and selection makes the spinner stream at onCreateView emit again.
     */
    private void setModeSpinner(FirmwareSport firmwareSport, int appMode, int firmwareMode) {
        int spinnerArrays;
        int spinnerSelection = 0;
        switch (firmwareSport) {
            case WOO_BIG_AIR_1_0:
                spinnerArrays = R.array.woo_one_arrays;
                break;
            case KITE:
                spinnerArrays = R.array.sport_kite_arrays;
                if (appMode != firmwareMode) {
                    PreferenceHelper.setModeKite(firmwareMode);
                }

                spinnerSelection = firmwareMode;
                break;
            case SNOW:
                spinnerArrays = R.array.snow_arrays;
                break;
            default:
                spinnerArrays = R.array.kite_arrays;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(spinnerArrays));
        spinnerModeSelection.setAdapter(adapter);
        spinnerModeSelection.setSelection(spinnerSelection);
    }

    /**
     * Stores the paired hardware version name. Any exception is ignored, so the subscriptions
     * below are still made when the version cannot be resolved.
     */
    private void subscribeDeviceUpdates() {
        try {
            String hardwareVersion = peripheral.getFirmwareManager().getHardwareVersion(peripheral.getFirmwareVersion()).name();
            PreferenceHelper.setPairedWooHardwareVersion(hardwareVersion);
        } catch (Exception e) {
        }
        // a device packet of this type/subtype triggers a status refresh
        peripheral.subscribePacketReceivedSubject()
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .filter(packet -> packet.getType() == CommandType.PDI_CMD_WOO && packet.getSubType() == CommandType.PDI_CMD_BUTTONMODE)
                .subscribe(packet -> {
                    peripheral.refreshDeviceStatus();
                }, LogExceptionsRemotely::logException);

        // debounce keeps only the last update of a burst that arrives within 200 ms, so the views
        // and dialogs are rebuilt once per burst.
        peripheral.getDeviceStatusUpdatedSubject()
                .debounce(200, TimeUnit.MILLISECONDS)
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(updatedPeripheral -> {
                    FirmwareUpdateStatus firmwareUpdateStatus = updatedPeripheral.getFirmwareManager().getFirmwareUpdateStatus();
                    FirmwareProgressStatus progressStatus = firmwareUpdateStatus.getProgressStatus();
                    // Updates that arrive while a firmware update is in progress are dropped, so
                    // only doFirmwareUpdate drives the screen then. The order within the block
                    // sets the layout, session views, battery, mode dialogs and then the
                    // update-availability check.
                    if (progressStatus == FirmwareProgressStatus.NONE ||
                            progressStatus == FirmwareProgressStatus.FINISHED ||
                            progressStatus == FirmwareProgressStatus.FAILED) {
                        updateDeviceViews();
                        logStatusUpdates(updatedPeripheral.getDeviceLogStatus());
                        statusUpdates(updatedPeripheral.getDeviceStatus());
                        checkFirmwareAndMode(updatedPeripheral.getFirmwareManager(),
                                updatedPeripheral.getFirmwareVersion(),
                                updatedPeripheral.getFirmwareMode());
                        doCheckIfHasFirmwareUpdateAvailable();
                    }
                }, LogExceptionsRemotely::logException);
    }

    /**
     * Any DISCONNECTED status, and any error on the stream, ends in showDisconnectedFragment; all
     * other connection states are filtered out.
     */
    private void subscribeForDeviceDisconnects() {
        peripheral.getDeviceConnectionUpdatesSubject()
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .filter(devicePeripheral -> devicePeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.DISCONNECTED)
                .subscribe(devicePeripheral -> showDisconnectedFragment(), throwable -> {
                    LogExceptionsRemotely.logException(throwable);
                    showDisconnectedFragment();
                });
    }

    /**
     * Clears the auth token, stores the new sport and its mode (2 is stored as the wake mode, any
     * other value as the kite mode), cancels all notifications and logs in again with the stored
     * credentials. On success the mode is sent to the device and the bottom menu icon is
     * refreshed; on failure the authentication screen is opened with CLEAR_TOP.
     */
    private void changeAppToSport(int firmwareMode, String sport) {
        PreferenceHelper.clearAuthTokenNEW();
        PreferenceHelper.setSport(sport);
        if (firmwareMode != 2) {
            PreferenceHelper.setModeKite(firmwareMode);
        } else {
            PreferenceHelper.setModeWake(2);
        }
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        RestClient.getInstance(getActivity()).loginUserWithObservable(PreferenceHelper.getAuthParamsNEW().getUser(), PreferenceHelper.getAuthParamsNEW().getPass())
                .compose(SchedulerProvider.single(true))
                .doOnSubscribe(compositeDisposable::add)
                .compose(FragmentProgressProvider.single(this, ProgressType.LOADING_PROGRESS_DIALOGUE))
                .subscribe(login -> {
                    setModeOnTheWoo(firmwareMode);
                    WooBus.getInstance().wooEventChanged(new UpdateBottomMenuSportIconEvent());
                }, e -> {
                    final Intent nextActivityIntent = new Intent(getActivity(), AuthenticationActivity.class);
                    nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(nextActivityIntent);
                });
    }

    /**
     * Maps a mode number to a display name that depends on the app sport. For example, 1 gives
     * "Freestyle" for kite or wake and "Ski" for snow; numbers outside 0 to 2 give "Kite", or
     * "Snow" for snow.
     */
    public static String getStringModeName(int modeNumber) {
        if (PreferenceHelper.getSport().equals("snow")) {
            return getStringModeNameSnow(modeNumber);
        }
        switch (modeNumber) {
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

    public static String getStringModeNameSnow(int modeNumber) {
        switch (modeNumber) {
            case 0:
                return "Snowboard";
            case 1:
                return "Ski";
            case 2:
            default:
                return "Snow";
        }
    }

    /**
     * The lost-connection event is posted whether the binder's disconnect succeeds or fails, so
     * the host always leaves this screen. Without a peripheral it is posted at once without
     * touching the binder.
     */
    private void showDisconnectedFragment() {
        if (peripheral != null) {
            deviceBinder.disconnectDevice(peripheral)
                    .compose(SchedulerProvider.single(true))
                    .doOnSubscribe(compositeDisposable::add)
                    .subscribe(savePeripheral -> WooBus.getInstance().wooEventChanged(new ConnectionLostToWooEvent()),
                            error -> WooBus.getInstance().wooEventChanged(new ConnectionLostToWooEvent()));
        } else {
            WooBus.getInstance().wooEventChanged(new ConnectionLostToWooEvent());
        }
    }

    /**
     * A battery value below 80 blocks the update: 79.5 shows the dialog, while 80 starts the
     * download. The dialog's button disconnects only on the invalid-firmware path. This call
     * forces a fresh download, so the cached-file branch of doDownloadFirmware is skipped.
     */
    private void validateAndStartFirmwareUpdate(String sportName, boolean invalidFirmware) {
        if (peripheral.getDeviceStatus().getBatteryVolts() < 80) {
            showDialogue(getActivity(),
                    getString(R.string.mywoo_dialog_registering_woo_title_insufficient_battery),
                    getString(R.string.mywoo_dialog_registering_woo_title_upgradingfirmware_nobattery, sportName),
                    getString(R.string.mywoo_continue),
                    () -> {
                        if (invalidFirmware) {
                            onInvalidFirmwareButtonClicked();
                        }
                    }
            );
        } else {
            doDownloadFirmware(true, sportName);
        }
    }

    /**
     * Confirming the dialog refreshes the device status so that the session buttons match what the
     * device still holds.
     */
    private void showNoValidSessionsDownloadedFromTheWooDevice() {
        showDialogue(getActivity(),
                R.string.mywoo_dialog_no_valid_sessions_title,
                R.string.mywoo_dialog_no_valid_sessions_description,
                R.string.edit_session_ok,
                () -> peripheral.refreshDeviceStatus());
    }

    private void showFailedToDownloadSessionsFromTheWooDevice() {
        showDialogue(getActivity(),
                R.string.mywoo_dialog_download_sessions_failed_title,
                R.string.mywoo_dialog_download_sessions_failed_description,
                R.string.edit_session_ok,
                () -> peripheral.refreshDeviceStatus());
    }

    /**
     * The invalid-firmware dialog leaves the device screen; nothing else is attempted.
     */
    private void onInvalidFirmwareButtonClicked() {
        showDisconnectedFragment();
    }

    /**
     * After the device accepts the mode, the connecting layout is shown and a refresh is
     * requested; the next status update restores the connected layout and runs the mode check
     * again. Failures are only logged, leaving the layout unchanged.
     */
    private void setModeOnTheWoo(int firmwareMode) {
        peripheral.getPeripheralConnection().setFirmwareMode(firmwareMode)
                .compose(SchedulerProvider.single(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(value -> {
                    showProgress();
                    peripheral.refreshDeviceStatus();
                }, LogExceptionsRemotely::logException);
    }

    /**
     * On success a status refresh updates the session buttons; failures are only logged. This
     * subscription is not added to compositeDisposable.
     */
    private void sendClearCommand() {
        peripheral.getPeripheralConnection()
                .clearDevice()
                .subscribe(aBoolean1 -> peripheral.refreshDeviceStatus()
                        , LogExceptionsRemotely::logException);
    }

    /**
     * The dialog starts at attempt 1 with 0 sessions. PROGRESS_UPDATE shows reconnectCounter + 1
     * and the downloaded count; for example, counter 2 with 15 jumps shows 3 and 15. Stream errors
     * are handled like FAILED and are also logged.
     */
    private void downloadSessions() {
        showProgressDialogue(getActivity(), getString(R.string.mywoo_downloadingsession_title), getString(R.string.mywoo_downloadingsession_description, 1, 0));
        peripheral.startDownloadJumps()
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(downloadJumps -> {
                    switch (downloadJumps.getDownloadJumpsResult()) {
                        case PROGRESS_UPDATE:
                            updateProgressDialogue(getString(R.string.mywoo_downloadingsession_title), getString(R.string.mywoo_downloadingsession_description, (downloadJumps.getReconnectCounter() + 1), downloadJumps.getJumpsDownloadedCount()));
                            showProgressIndicator(ProgressType.DOWNLOADING_SESSIONS);
                            break;
                        // With no valid jumps, the device is cleared before the dialog is shown,
                        // and confirming the dialog refreshes the status.
                        case FAILED_NO_VALID_JUMPS_ON_WOO:
                            hideProgressIndicator();
                            sendClearCommand();
                            showDialogue(getActivity(),
                                    getString(R.string.mywoo_dialog_download_sessions_failed_title),
                                    getString(R.string.mywoo_dialog_download_sessions_failed_no_valid_sessions_on_woo_description),
                                    getString(R.string.yes_string),
                                    () -> peripheral.refreshDeviceStatus());
                            break;
                        case FAILED:
                            hideProgressIndicator();
                            showFailedToDownloadSessionsFromTheWooDevice();
                            break;
                        // COMPLETED with an empty list shows the no-sessions dialog. Otherwise the
                        // sessions are stored with the user, firmware string, device name, game
                        // type and device mode, and the save button is recalculated. The device is
                        // then cleared or refreshed depending on the preference; both paths end in
                        // a status refresh.
                        case COMPLETED:
                            LinkedList<SdkSession> sessions = downloadJumps.getSdkSessions();
                            TrackingManager.with(getActivity()).draftedDownload(sessions.size());
                            if (sessions.size() == 0) {
                                hideProgressIndicator();
                                showNoValidSessionsDownloadedFromTheWooDevice();
                            } else {
                                String userId = PreferenceHelper.getUserId();
                                UserDB user = UserRepository.getUserForId(getActivity(), userId);
                                SessionRepository.insertOrUpdateDeviceSessions(
                                        getActivity(),
                                        sessions,
                                        user,
                                        peripheral.getFirmwareVersion().getFirmwareVersionString(),
                                        peripheral.getDeviceAdvertisingName(),
                                        PreferenceHelper.getCurrentGameType(),
                                        peripheral.getFirmwareMode()
                                );
                                showOrHideSaveSessionsButton();
                                hideProgressIndicator();

                                if (PreferenceHelper.getClearWoo()) {
                                    sendClearCommand();
                                } else {
                                    peripheral.refreshDeviceStatus();
                                }
                            }

                    }
                }, throwable -> {
                    hideProgressIndicator();
                    showFailedToDownloadSessionsFromTheWooDevice();
                    LogExceptionsRemotely.logException(throwable);
                });
    }

    /**
     * Maps each update status to the progress dialog, truncating the percentage to an int.
     * PREPARE_UPDATE and WAITING_FOR_RESTART at 0% hide the current indicator first. FINISHED runs
     * doOnServiceConnected again to fetch the peripheral and resubscribe. Any status not listed,
     * and any stream error, shows the failure dialog, whose button disconnects.
     */
    private void doFirmwareUpdate(byte[] firmwareFile) {

        deviceBinder.updateFirmware(peripheral, firmwareFile)
                .compose(SchedulerProvider.observable(true))
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(firmwareUpdateStatus -> {
                    switch (firmwareUpdateStatus.getProgressStatus()) {
                        case CLEARING_DEVICE:
                            updateProgressDialogue(
                                    getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    (int) firmwareUpdateStatus.getProgressPercentage()
                            );
                            break;
                        case PREPARE_UPDATE:
                            hideProgressIndicator();
                            updateProgressDialogue(
                                    getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    0
                            );
                            break;
                        case UPDATING_FIRMWARE:
                            updateProgressDialogue(
                                    getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    (int) firmwareUpdateStatus.getProgressPercentage()
                            );
                            break;
                        case UPDATING_BOOTLOADER:
                            updateProgressDialogue(
                                    getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    (int) firmwareUpdateStatus.getProgressPercentage()
                            );
                            break;
                        case WAITING_FOR_RESTART:
                            int percentage = (int) firmwareUpdateStatus.getProgressPercentage();
                            if (percentage == 0) {
                                hideProgressIndicator();
                            }
                            updateProgressDialogue(
                                    getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    percentage
                            );
                            break;
                        case FINISHED:
                            doOnServiceConnected();
                            hideProgressIndicator();
                            showDialogue(getActivity(),
                                    firmwareUpdateStatus.getDialogueTitle(),
                                    firmwareUpdateStatus.getDialogueDescription(),
                                    getString(R.string.button_ok),
                                    () -> {
                                    });
                            break;
                        default:
                            hideProgressIndicator();
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_registering_woo_title_upgradingfirmware,
                                    R.string.mywoo_dialog_registering_woo_message_upgradefirmwarefailed,
                                    R.string.button_ok,
                                    this::showDisconnectedFragment);
                            break;
                    }
                }, throwable -> {
                    hideProgressIndicator();
                    showDialogue(getActivity(),
                            R.string.mywoo_dialog_registering_woo_title_upgradingfirmware,
                            R.string.mywoo_dialog_registering_woo_message_upgradefirmwarefailed,
                            R.string.button_ok,
                            this::showDisconnectedFragment);
                    LogExceptionsRemotely.logException(throwable);
                });
    }

    /**
     * Skips when the prompt has already been handled or the firmware does not support updates; an
     * API hardware value of 0 also ends the check without a request. The flag is set after any
     * successful response, whatever its answer, while an error leaves it false so the next status
     * update asks again.
     */
    private void doCheckIfHasFirmwareUpdateAvailable() {
        final FirmwareVersion firmwareVersion = peripheral.getFirmwareVersion();
        final FirmwareManager<? extends DevicePeripheral> firmwareManager = peripheral.getFirmwareManager();
        if (!hasAskedForFirmwareUpdate && firmwareManager.supportsFirmwareUpdates(firmwareVersion)) {
            int hardwareVersion = firmwareManager.getHardwareVersionForApi(firmwareVersion);
            if (hardwareVersion == 0) {
                return;
            }

            RestClient.getInstance(getActivity()).hasFirmwareUpdateAvailable(hardwareVersion, firmwareVersion.getFirmwareVersionString())
                    .doOnSubscribe(compositeDisposable::add)
                    .compose(SchedulerProvider.single(true))
                    .subscribe(firmwareUpdateAvailable -> {
                        if (firmwareUpdateAvailable.isUpdateAvailable()) {
                            showDialogue(getActivity(),
                                    getString(R.string.new_firmware_available_title),
                                    getString(R.string.new_firmware_available_description),
                                    getString(R.string.my_woo_firmware_mode_update),
                                    () -> {
                                        validateAndStartFirmwareUpdate(PreferenceHelper.getSport(), false);
                                    },
                                    getString(R.string.no_string),
                                    () -> {
                                    }
                            );
                        }
                        hasAskedForFirmwareUpdate = true;
                    }, e -> {
                    });
        }

    }

    /**
     * A download is refused when the API hardware value is 0. WOO_3_0 requests a zip file and all
     * other hardware an out file. A non-empty download is cached under the hardware version and
     * sport name before flashing, and a null or empty result shows the failure dialog, which
     * disconnects.
     */
    private void doDownloadFirmware(boolean forceDownload, String sportName) {
        // a cached firmware file is only used when no fresh download is forced
        if (!forceDownload) {
            final FirmwareManager<? extends DevicePeripheral> firmwareManager = peripheral.getFirmwareManager();
            byte[] firmwareFromFile = FirmwareUtils.getFirmwareFromFile(
                    getActivity(),
                    firmwareManager.getHardwareVersion(peripheral.getFirmwareVersion()),
                    sportName
            );
            if (firmwareFromFile != null && firmwareFromFile.length > 0) {
                doFirmwareUpdate(firmwareFromFile);
                return;
            }
        }

        showProgressDialogue(getActivity(), getString(R.string.mywoo_dialog_firmware_download_message));
        final int hardwareVersion = peripheral.getFirmwareManager().getHardwareVersionForApi(peripheral.getFirmwareVersion());
        if (hardwareVersion == 0) {
            hideProgressIndicator();
            showDialogue(getActivity(),
                    R.string.mywoo_dialog_registering_woo_title_upgradingfirmware,
                    R.string.mywoo_dialog_registering_woo_message_upgradefirmwarefailed,
                    R.string.button_ok,
                    this::showDisconnectedFragment);
            return;
        }
        final String fileType = (peripheral.getFirmwareManager().getHardwareVersion(peripheral.getFirmwareVersion())) == HardwareVersion.WOO_3_0 ? "zip" : "out";
        RestClient.getInstance(getActivity()).downloadLatestFirmware(hardwareVersion, fileType)
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.single(true))
                .subscribe(firmwareFile -> {
                    hideProgressIndicator();
                    if (firmwareFile != null && firmwareFile.length != 0) {
                        FirmwareManager<? extends DevicePeripheral> firmwareManager = peripheral.getFirmwareManager();
                        FirmwareUtils.writeToFile(
                                getActivity(),
                                firmwareFile,
                                firmwareManager.getHardwareVersion(peripheral.getFirmwareVersion()),
                                sportName);
                        doFirmwareUpdate(firmwareFile);
                    } else {
                        showDialogue(getActivity(),
                                R.string.mywoo_dialog_registering_woo_title_upgradingfirmware,
                                R.string.mywoo_dialog_registering_woo_message_upgradefirmwarefailed,
                                R.string.button_ok,
                                this::showDisconnectedFragment);
                    }
                }, throwable -> {
                    hideProgressIndicator();
                    showDialogue(getActivity(),
                            R.string.mywoo_dialog_registering_woo_title_upgradingfirmware,
                            R.string.mywoo_dialog_registering_woo_message_upgradefirmwarefailed,
                            R.string.button_ok,
                            this::showDisconnectedFragment);
                });
    }

    /**
     * Called when the service connects and again after a firmware update finishes. A connected
     * peripheral gets its name, image and subscriptions set up and housekeeping started; otherwise
     * NO_DEVICES_FOUND is posted so the host can leave this screen.
     */
    private void doOnServiceConnected() {
        this.peripheral = deviceBinder.getCurrentPeripheral();
        if (peripheral != null && peripheral.isConnected()) {
            updateDeviceNameView();
            updateDeviceImage(false);
            subscribeDeviceUpdates();
            subscribeForDeviceDisconnects();
            peripheral.startHouseKeeping();
            com.zalbevio.wooproject.utils.Log.attachPeripheralInfoToCrashlytics(peripheral);

        } else {
            WooBus.getInstance().wooEventChanged(new ConnectedToExistingWooEvent(DeviceDiscoverResult.NO_DEVICES_FOUND));
        }
    }

    /**
     * Returns false for every back press; the fragment adds no handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
