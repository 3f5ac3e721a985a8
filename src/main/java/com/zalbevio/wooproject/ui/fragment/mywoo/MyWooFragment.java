/*
 * Hosts the device tab, showing one child fragment at a time in content_frame for adding,
 * connecting, connected or not-connected, and switches between them. On creation it subscribes to
 * WooBus events, picks the first child from whether a default device is stored, and binds
 * DeviceService to obtain a DeviceBinder. Events on WooBus drive the flow, such as the retry and
 * add-new events from DeviceNotConnectedFragment. Connection results choose the connected or
 * not-connected child, and retry rescans. Add-new disconnects any live peripheral before starting
 * DeviceSetupActivity, whose result returns here. On destroy it unbinds, drops subscriptions,
 * disconnects a connected peripheral and unregisters from EventBus.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.TutorialActivity;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.services.DeviceBinder;
import com.zalbevio.wooproject.services.DeviceService;
import com.zalbevio.wooproject.ui.activity.DeviceSetupActivity;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.AddNewWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectToExistingWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectedToExistingWooEvent;
import com.zalbevio.wooproject.ui.fragment.mywoo.events.ConnectionLostToWooEvent;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.util.ProgressType;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class MyWooFragment extends BaseFragment {
	/**
	 * Request code for DeviceSetupActivity, matched in onActivityResult.
	 */
	private static final int RESULT_DEVICE_SETUP = 1;

	private final CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * Null until onServiceConnected runs, which is after bindService returns, and again after
	 * onServiceDisconnected; both uses below check for null.
	 */
	private DeviceBinder deviceBinder;
	private ServiceConnection deviceServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			deviceBinder = (DeviceBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			deviceBinder = null;
		}
	};

	// FRAGMENT LIFE-CYCLE
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subscribing before the first child is shown means handlers already exist for any event
		// that child posts.
		registerForEvents();

		DevicesDB defaultDevice = DevicesRepository.getDefaultDevice(getContext());
		// With no default device the add-device screen is shown; otherwise a scan starts for the
		// stored device's name.
		if (defaultDevice == null) {
			showFragment(new AddNewDeviceFragment(), false);
		}
		else {
			startScanForDevice(defaultDevice.getName());
		}

		Intent intent = new Intent(getContext(), DeviceService.class);
		// BIND_AUTO_CREATE starts DeviceService if needed; the binder arrives later through
		// deviceServiceConnection.
		getActivity().bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE);

		WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.mywoo_mywoo), 557057);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (deviceServiceConnection != null) {
			try {
				// Exceptions from unbindService, such as for a connection that is not bound, are
				// ignored.
				getActivity().unbindService(deviceServiceConnection);
			}
			catch (Exception ignore) {}
		}

		// Disposes the WooBus subscriptions and any pending disconnect started from
		// registerForEvents.
		compositeDisposable.clear();

		// deviceBinder still holds the binder obtained earlier, since unbinding does not call
		// onServiceDisconnected; this disconnect is not added to compositeDisposable, so the clear
		// above cannot cancel it, and both outcomes are ignored.
		if (deviceBinder != null) {
			if (deviceBinder.getCurrentPeripheral() != null &&
					deviceBinder.getCurrentPeripheral().isConnected()) {
				DevicePeripheral devicePeripheral = deviceBinder.getCurrentPeripheral();
				deviceBinder.disconnectDevice(devicePeripheral)
						.compose(SchedulerProvider.single(true))
						.subscribe(peripheral -> {
						}, e -> {
						});
			}
		}

		// Matches the register call at the end of registerForEvents.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_woo, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is also handed to the child currently in content_frame, whatever its
		// request code, before this fragment checks its own.
		Fragment activeFragment = getChildFragmentManager().findFragmentById(R.id.content_frame);
		if (activeFragment != null) {
			activeFragment.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
			case RESULT_DEVICE_SETUP: {
				// A successful setup is expected to have stored a default device, whose name opens
				// the connected screen.
				if (resultCode == Activity.RESULT_OK) {
					DevicesDB defaultDevice = DevicesRepository.getDefaultDevice(getContext());
					showConnectedToWoo(defaultDevice.getName());
				}
				else {
					// A cancelled or failed setup falls back to the same choice onCreate makes.
					DevicesDB defaultDevice = DevicesRepository.getDefaultDevice(getContext());
					if (defaultDevice == null) {
						showFragment(new AddNewDeviceFragment(), false);
					}
					else {
						startScanForDevice(defaultDevice.getName());
					}
				}
			}
			break;
		}
	}

	@Override
	public void showProgressIndicator(ProgressType progressType) {
		// Only DISCONNECT_FROM_PERIPHERAL shows a dialog; other progress types do nothing here.
		switch (progressType) {
			case DISCONNECT_FROM_PERIPHERAL:
				showProgressDialogue(getActivity(), "Disconnecting...");
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	// DidTapRightButton
	public void onEvent(ActionBarDataRightButton event) {
		// EventBus calls this once registerForEvents has registered; events with another tag are
		// ignored, and only the tutorial button opens TutorialActivity.
		if (!event.checkTAG(MainActivity.TAG)) return;

		if (event.getId() == R.id.toolbar_tutorial_button) {
			startActivity(new Intent(getActivity(), TutorialActivity.class));
		}
	}

	@Override
	public void showFragment(Fragment mFragment, boolean animated) throws IllegalStateException {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		String backStateName = mFragment.getClass().getSimpleName();
		// Animated changes go on the back stack under the class simple name, e.g.
		// "AddNewDeviceFragment"; unanimated ones, which every call in this class uses, are kept
		// off it.
		if (animated) {
			transaction.addToBackStack("" + backStateName);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		}
		else {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.disallowAddToBackStack();
		}

		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment != null) {
			transaction.remove(fragment);
		}

		// The class simple name is also the fragment tag.
		transaction.replace(R.id.content_frame, mFragment, backStateName);

		try {
			// Allowing state loss lets the swap commit after state is saved, and
			// executePendingTransactions applies it at once so a following findFragmentById sees
			// the new child; an IllegalStateException from either call is dropped.
			transaction.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}
		catch (IllegalStateException ignored) {
		}
	}

	private void startScanForDevice(String deviceAdvertisingName) {
		DeviceConnectingFragment fragment = new DeviceConnectingFragment();
		Bundle args = new Bundle();
		// The name is stored under the key "device.advertising.name".
		args.putCharSequence("device.advertising.name", deviceAdvertisingName);
		fragment.setArguments(args);
		showFragment(fragment, false);
	}

	private void showAddNewWoo() {
		// The result returns with RESULT_DEVICE_SETUP to onActivityResult.
		Intent intent = new Intent(getActivity(), DeviceSetupActivity.class);
		startActivityForResult(intent, RESULT_DEVICE_SETUP);
	}

	private void showNotConnectedToWoo(DeviceDiscoverResult discoverResult, DeviceConnectResult connectResult) {
		DeviceNotConnectedFragment fragment = new DeviceNotConnectedFragment();
		Bundle args = new Bundle();
		// Both enums travel as Serializable under DeviceNotConnectedFragment's keys, which its
		// onCreate reads back.
		args.putSerializable(DeviceNotConnectedFragment.ARG_DISCOVER_RESULT, discoverResult);
		args.putSerializable(DeviceNotConnectedFragment.ARG_CONNECT_RESULT, connectResult);
		fragment.setArguments(args);
		showFragment(fragment, false);
	}

	private void showConnectedToWoo(String deviceAdvertisingName) {
		DeviceConnectedFragment fragment = new DeviceConnectedFragment();
		Bundle args = new Bundle();
		args.putCharSequence("device.advertising.name", deviceAdvertisingName);
		fragment.setArguments(args);
		showFragment(fragment, false);
	}

	private void registerForEvents() {
		// Each subscription is added to compositeDisposable when made, so onDestroy cancels all of
		// them.
		WooBus.getInstance().subscribeToWooEvent(AddNewWooEvent.class)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(event -> {
					// Before the service has connected there is no peripheral to disconnect.
					DevicePeripheral currentPeripheral = deviceBinder != null ? deviceBinder.getCurrentPeripheral() : null;
					if (currentPeripheral != null && currentPeripheral.isConnected()) {
						// A connected peripheral is disconnected first; success and failure both
						// hide the dialog and open setup, and a failure is also logged.
						showProgressIndicator(ProgressType.DISCONNECT_FROM_PERIPHERAL);
						deviceBinder.disconnectDevice(currentPeripheral)
								.compose(SchedulerProvider.single(true))
								.doOnSubscribe(compositeDisposable::add)
								.subscribe(event1 -> {
									hideProgressIndicator();
									showAddNewWoo();
								}, e -> {
									hideProgressIndicator();
									showAddNewWoo();
									LogExceptionsRemotely.logException(e);
								});
					}
					else {
						showAddNewWoo();
					}
				});

		WooBus.getInstance().subscribeToWooEvent(ConnectedToExistingWooEvent.class)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(event -> {
					// Only FOUND_DEVICES with SUCCESS shows the connected screen; FOUND_DEVICES
					// with another connect result passes both results on, and any other discover
					// result is sent with FAILED, e.g. BLUETOOTH_DISABLED gives the
					// enable-Bluetooth message.
					switch (event.getDiscoverResult()) {
						case FOUND_DEVICES:
							switch (event.getConnectResult()) {
								case SUCCESS:
									showConnectedToWoo(event.getPeripheral().getDeviceAdvertisingName());
									break;
								default:
									showNotConnectedToWoo(event.getDiscoverResult(), event.getConnectResult());
									break;
							}
							break;
						default:
							showNotConnectedToWoo(event.getDiscoverResult(), DeviceConnectResult.FAILED);
							break;
					}

				});

		WooBus.getInstance().subscribeToWooEvent(ConnectToExistingWooEvent.class)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(event -> {
					// Rescans for the stored default device, e.g. after retry is tapped in
					// DeviceNotConnectedFragment.
					DevicesDB defaultDevice = DevicesRepository.getDefaultDevice(getContext());
					startScanForDevice(defaultDevice.getName());
				});

		WooBus.getInstance().subscribeToWooEvent(ConnectionLostToWooEvent.class)
				.doOnSubscribe(compositeDisposable::add)
				.subscribe(event -> {
					// A lost connection is reported as NO_DEVICES_FOUND, so the not-connected
					// screen shows the no-devices message.
					showNotConnectedToWoo(DeviceDiscoverResult.NO_DEVICES_FOUND, DeviceConnectResult.FAILED);
				});

		// Registering lets EventBus deliver ActionBarDataRightButton events to onEvent.
		EventBus.getDefault().register(this);
	}
}
