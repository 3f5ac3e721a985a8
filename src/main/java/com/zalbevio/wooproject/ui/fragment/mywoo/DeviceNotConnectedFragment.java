/*
 * Shows the screen for a device that could not be found or connected. It shows an error message
 * chosen from the discover result in its arguments and a side image picked from the stored paired
 * hardware version. Its buttons retry, pair another device or open the save-sessions screen. Retry
 * and pair-another do no work here: they post ConnectToExistingWooEvent or AddNewWooEvent on
 * WooBus for MyWooFragment to act on. The save button appears only when stored sessions for the
 * current sport exist, and it is recounted when the save-sessions screen returns.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.ui.activity.SaveSessionsActivity;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.AddNewWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectToExistingWooEvent;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class DeviceNotConnectedFragment extends Fragment {
	/**
	 * Keys under which MyWooFragment.showNotConnectedToWoo stores the two result enums as
	 * Serializable values.
	 */
	public static final String ARG_DISCOVER_RESULT = "discover.result";
	public static final String ARG_CONNECT_RESULT = "connect.result";

	/**
	 * Request code for SaveSessionsActivity; onActivityResult matches it to recount sessions.
	 */
	private static final int RESULT_CODE_SAVE_SESSIONS = 500;

	@BindView(R.id.text_error_message)
	TextView textErrorMessage;
	@BindView(R.id.button_connect_try_again)
	Button buttonConnectTryAgain;
	@BindView(R.id.button_connect_another_woo)
	Button buttonConnectAnotherWoo;
	@BindView(R.id.button_save_sessions)
	Button buttonSaveSessions;
	@BindView(R.id.image_woo)
	ImageView imageWoo;

	private final CompositeDisposable compositeDisposable = new CompositeDisposable();
	private DeviceDiscoverResult discoverResult;
	private DeviceConnectResult connectResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Arguments must be set before onCreate, since args is used without a null check; a
		// missing key gives null rather than an error.
		discoverResult = (DeviceDiscoverResult) args.get(ARG_DISCOVER_RESULT);
		connectResult = (DeviceConnectResult) args.get(ARG_CONNECT_RESULT);

		// A null discover result becomes UNKNOWN, so the switch in getErrorMessage never receives
		// null; connectResult gets no such default.
		if(discoverResult == null) {
			discoverResult = DeviceDiscoverResult.UNKNOWN;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		compositeDisposable.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// clear, unlike dispose, leaves the container usable, so click subscriptions from a later
		// onCreateView are still tracked.
		compositeDisposable.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_device_not_connected, container, false);
		ButterKnife.bind(this, rootView);

		int errorMessage = getErrorMessage();
		textErrorMessage.setText(errorMessage);

		// WOO_2_0 is the fallback when nothing is stored; a stored name matching no
		// HardwareVersion constant makes valueOf throw, which is ignored, leaving WOO_2_0.
		HardwareVersion version = HardwareVersion.WOO_2_0;
		String hardwareVer = PreferenceHelper.getPairedWooHardwareVersion();
		if (!TextUtils.isEmpty(hardwareVer)) {
			try {
				version = HardwareVersion.valueOf(hardwareVer);
			}
			catch (Exception ignore) {
			}
		}

		// Image
		switch (version) {
			// For example, a stored "WOO_2_1" shares the 2.0 image, while any constant not listed
			// here takes the 3.0 image.
			case WOO_1_0:
				imageWoo.setImageResource(R.drawable.woo_1_0_side_disconnected);
				break;
			case WOO_2_0:
			case WOO_2_1:
				imageWoo.setImageResource(R.drawable.woo_2_0_side_disconnected);
				break;
			default:
				imageWoo.setImageResource(R.drawable.woo_3_0_side_disconnected);
				break;
		}

		// Runs once per created view, so the button matches the sessions stored at that moment.
		doShowSaveSessions();

		// Click subscriptions are collected so onDestroyView can dispose them together.
		RxView.clicks(buttonSaveSessions)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(ignored -> {
					Intent intent = new Intent(getActivity(), SaveSessionsActivity.class);
					// The result comes back through onActivityResult with code 500.
					startActivityForResult(intent, RESULT_CODE_SAVE_SESSIONS);
				}, e -> {
				});

		RxView.clicks(buttonConnectTryAgain)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(ignored -> {
					// MyWooFragment handles this event by starting a new scan for its default
					// device.
					WooBus.getInstance().wooEventChanged(new ConnectToExistingWooEvent());
				});

		RxView.clicks(buttonConnectAnotherWoo)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(ignored -> {
					// MyWooFragment handles this by disconnecting any connected peripheral and
					// then opening DeviceSetupActivity.
					WooBus.getInstance().wooEventChanged(new AddNewWooEvent());
				});

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case RESULT_CODE_SAVE_SESSIONS:
				// Recounts whatever the resultCode, so the button reflects the sessions still
				// stored after the screen closes.
				doShowSaveSessions();
				break;
		}
	}

	private void doShowSaveSessions() {
		// Hidden first so a zero count leaves it hidden; only a positive count below shows it
		// again.
		buttonSaveSessions.setVisibility(View.GONE);

		ArrayList<Session_adapter> sessions;
		int updatedSessions = 0;
		// For "kite" the count adds modes 0 and 1, e.g. 2 + 3 = 5 gives the plural label with 5;
		// any other sport counts mode 0 only.
		if (PreferenceHelper.getSport().equals("kite")) {
			sessions = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
			updatedSessions += sessions.size();
			sessions = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 1);
			updatedSessions += sessions.size();
		}
		else {
			sessions = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
			updatedSessions += sessions.size();
		}
		if (updatedSessions > 0) {
			// One session uses the singular string with a literal 1; larger counts pass the total
			// to the plural string.
			if(updatedSessions == 1) {// Saving 1 Session
				buttonSaveSessions.setText(getString(R.string.mywoo_sessiontopublish, 1));
			}
			else { // Saving total Sessions.
				buttonSaveSessions.setText(getString(R.string.mywoo_sessionstopublish, updatedSessions));
			}
			buttonSaveSessions.setVisibility(View.VISIBLE);
		}
	}

	private int getErrorMessage() {
		// FOUND_DEVICES maps to the same unknown-scan message as the default, which also covers
		// UNKNOWN, as set in onCreate when no discover result was passed.
		switch (discoverResult) {
			case FOUND_DEVICES:
				return R.string.mywoo_dialog_error_scan_for_device_unknown;
			case NO_DEVICES_FOUND:
				return R.string.mywoo_dialog_error_discover_failed_no_devices_description;
			case BLUETOOTH_DISABLED:
				return R.string.mywoo_dialog_enable_bluetooth;
			case BLUETOOTH_NOT_AVAILABLE:
				return R.string.mywoo_dialog_error_bluetooth_not_available_description;
			case LOCATION_DISABLED:
				return R.string.mywoo_dialog_enable_location;
			default:
				return R.string.mywoo_dialog_error_scan_for_device_unknown;
		}
	}
}
