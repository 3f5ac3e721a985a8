/*
 * Hosts the sign-in flow: it picks the first screen from the launch intent, swaps login, register,
 * forgot password and sport selection fragments when matching events arrive on the app bus, and
 * starts the main screen and closes itself on the main activity event. It also binds to ApiService
 * for its lifetime with an empty connected callback, and ends the bus subscriptions and the
 * binding in onDestroy.
 */
package com.zalbevio.wooproject.ui.authentication;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.services.ApiService;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.ui.authentication.fragments.ForgotPasswordFragment;
import com.zalbevio.wooproject.ui.authentication.fragments.LoginFragment;
import com.zalbevio.wooproject.ui.authentication.fragments.RegisterFragment;
import com.zalbevio.wooproject.ui.authentication.fragments.SelectSportFragment;
import com.zalbevio.wooproject.ui.authentication.messages.ShowForgotPasswordFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowLoginFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowMainActivityEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowRegisterFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowSelectSportFragmentEvent;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.WooBus;

import io.reactivex.disposables.CompositeDisposable;

public class AuthenticationActivity extends BaseActivity {

	/**
	 * Set to null when the service disconnects, which makes onDestroy skip unbinding.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * The bus subscriptions, ended in onDestroy so a destroyed instance no longer reacts.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);

		// onServiceConnected does nothing; the binding alone, made with BIND_AUTO_CREATE, creates
		// the service and keeps it running while this activity stays bound.
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				serviceConnection = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}
		};

		// Runs on every creation, including recreation, because onDestroy of the previous instance
		// cleared its subscriptions.
		registerEvents();
		// Login is shown unless extras exist with show_selectsport true; with no extras at all,
		// login is shown. A recreated activity (after a rotation) gets its fragment back from the
		// saved state instead.
		if (savedInstanceState == null) {
			if (getIntent().getExtras() != null?!getIntent().getExtras().getBoolean("show_selectsport"):true) {
				showLoginFragment();
			} else {
				showSelectSportFragment();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			Window window = getWindow();
			// The light status bar flag draws dark icons so they stay visible on the white bar set
			// next; this call replaces any other system UI flags on the decor view.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.setStatusBarColor(Color.WHITE);
		}

		bindService(new Intent(this, ApiService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		compositeDisposable.clear();
		if (serviceConnection != null) {
			this.unbindService(serviceConnection);
		}
	}

	private void showLoginFragment() {
		showFragment(new LoginFragment(), false);
	}

	private void showRegisterFragment() {
		// Register is the only screen here shown with custom animations.
		showFragment(new RegisterFragment(), true,
				true,
				R.anim.anim_slide_up,
				R.anim.anim_none,
				R.anim.anim_none,
				R.anim.anim_slide_down);
	}

	private void showForgotPasswordFragment() {
		showFragment(new ForgotPasswordFragment(), true);
	}

	private void showSelectSportFragment() {
		showFragment(new SelectSportFragment(), false);
	}

	private void showMainActivityAndFinish() {
		// finish removes this activity, so Back from the main screen does not return to sign-in.
		startActivity(new Intent(AuthenticationActivity.this, MainActivity.class));
		finish();
	}

	private void registerEvents() {
		// doOnSubscribe hands each subscription's disposable to compositeDisposable as soon as it
		// is made, so all five can be ended together.
		WooBus.getInstance().subscribeToWooEvent(ShowForgotPasswordFragmentEvent.class).doOnSubscribe(compositeDisposable::add).subscribe(event -> showForgotPasswordFragment());
		WooBus.getInstance().subscribeToWooEvent(ShowRegisterFragmentEvent.class).doOnSubscribe(compositeDisposable::add).subscribe(event -> showRegisterFragment());
		WooBus.getInstance().subscribeToWooEvent(ShowSelectSportFragmentEvent.class).doOnSubscribe(compositeDisposable::add).subscribe(event -> showSelectSportFragment());
		WooBus.getInstance().subscribeToWooEvent(ShowLoginFragmentEvent.class).doOnSubscribe(compositeDisposable::add).subscribe(event -> showLoginFragment());
		WooBus.getInstance().subscribeToWooEvent(ShowMainActivityEvent.class).doOnSubscribe(compositeDisposable::add).subscribe(event -> showMainActivityAndFinish());
	}


}
