/*
 * Runs a sign-in and sign-up screen in which a view flipper moves between a login form page and a
 * sport-selection page, and a sliding panel holds the registration form. A LoginPresenter binds
 * both forms and reports sign-in and button clicks back here. Sign-up input is checked locally
 * before RestClient.registerUser is called with an encrypted password. Tapping a sport stores it,
 * checks storage permission, then asks RestClient to log in with the credentials saved in
 * PreferenceHelper by the login form. Login results come back as EventBus events and are filtered
 * by this class's TAG; mCurrentEmail and mCurrentPassword carry the credentials between the form,
 * the stored AuthParams and the error handlers.
 */
package com.zalbevio.wooproject.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dialog.BaseDialogListener;
import com.zalbevio.wooproject.dialog.DecisionDialog;
import com.zalbevio.wooproject.dialog.DialogManager;
import com.zalbevio.wooproject.dialog.ListDialog;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Login;
import com.zalbevio.wooproject.models.SignUpConfirmation;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.models.Version;
import com.zalbevio.wooproject.models.WooError;
import com.zalbevio.wooproject.models.internal.RegisterUser;
import com.zalbevio.wooproject.presenters.LoginPresenter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.Access.LoginFormView;
import com.zalbevio.wooproject.views.Access.RegisterView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Abstract, so only a concrete subclass can be launched. The three listener interfaces carry the
 * login form's sign-in callback, the register button click and the picture-source choice.
 */
@Deprecated
public abstract class AccessActivity extends Activity implements LoginFormView.LoginFormViewListener, View.OnClickListener, ListDialog.ListDialogListener {
	/**
	 * Serves both as the log tag and as the request tag given to RestClient.loginUser and
	 * resendActivation; the event handlers compare an event's tag with it so that results meant
	 * for other screens are ignored.
	 */
	private static final String TAG = AccessActivity.class.getSimpleName();
	RelativeLayout access_root_rl;
	RelativeLayout selectsport_root_rl;
	private String mCurrentEmail = "";
	/**
	 * Static, so the last entered password outlives this instance and is handed to the login form
	 * again by initPresenters when the screen is recreated.
	 */
	private static String mCurrentPassword = "";
	/**
	 * Request code passed to requestPermissions when sigInOn finds write-storage permission
	 * missing.
	 */
	private static final int REQUEST_PERMISSION_REQ_CODE = 34;

	/**
	 * Loading dialog shown during network work; the sport handlers replace it with a fresh dialog
	 * on each tap, and every show or dismiss call is wrapped so that a failure is swallowed.
	 */
	private ProgressDialog progress;

	LinearLayout selectsport_logout;

	ViewFlipper viewFlipper;

	private SlidingUpPanelLayout mSlidingPaneLayout;
	private TextView spotProgressTv;

	private View selectsport_kite;
	private View selectsport_wake;
	private View selectsport_snow;
	private LoginPresenter mLoginPresenter;

	/**
	 * Filled by Version events; if it is still null when sign-up passes validation, it is given a
	 * fixed default before the request is sent.
	 */
	private String tcVersion = null;
	private float acceptTcVersion = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called for its side effect before the static PreferenceHelper getters and setters are
		// used; the returned instance is discarded.
		PreferenceHelper.getInstance(this);

		progress = ImageUtils.LoadingDialog(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Log.d(TAG," w h: "+metrics.widthPixels+" "+metrics.heightPixels);

		// Defaults to false when the launching intent has no extras, so the login form page is
		// shown first.
		Boolean show_selectsport = false;
		if(getIntent().getExtras() != null){
			show_selectsport = getIntent().getExtras().getBoolean("show_selectsport");
		}

		if(show_selectsport == null){
			show_selectsport = false;
		}

		PreferenceHelper.getInstance(this);

		// Pre-fills the login form with the last stored user email, if one is stored.
		AuthParams authParamsNEW = PreferenceHelper.getAuthParamsNEW();
		if(authParamsNEW != null) {
			if (authParamsNEW.getUser() != null) {
				mCurrentEmail = authParamsNEW.getUser();
			}
		}

		// Registered before any request can be made, so no result event is missed; the matching
		// unregister is in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_access);

		// Order matters: initViews assigns access_root_rl, which setOverView needs to attach the
		// overlay, and the presenter needs the inflated layout from setContentView.
		initPresenters();
		initViews(show_selectsport);
		fitImagesToScreen();
		mLoginPresenter.setLoginFormViewVisibility(View.GONE);

		// Disables the whole view tree, shows the form, hides the overlay and progress text, then
		// re-enables the tree; the net result is a visible, fully enabled login form.
		enableView((ViewGroup) getWindow().getDecorView().getRootView(), false);
		mLoginPresenter.setLoginFormViewVisibility(View.VISIBLE);
		setOverView(false);
		spotProgressTv.setVisibility(View.INVISIBLE);
		enableView((ViewGroup) getWindow().getDecorView().getRootView(), true);
	}

	private View overView;

	/**
	 * Lazily creates one transparent, full-size view on top of access_root_rl whose touch listener
	 * returns true, consuming every touch so that the controls beneath get none while it is
	 * VISIBLE. GONE removes it from both layout and touch handling, and later calls only toggle
	 * the same instance.
	 */
	private void setOverView(boolean showOverView) {
		if (overView == null) {
			overView = new View(this);
			overView.setAlpha(0.0f);
			overView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			overView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			access_root_rl.addView(overView);
		}
		int visibility;
		if (showOverView) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		overView.setVisibility(visibility);
	}

	/**
	 * Gives the presenter the form view with the pre-filled email and the static password, plus
	 * the register view, and makes this activity the listener for sign-in and clicks.
	 */
	private void initPresenters() {
		Log.d("LOGIN ", " INIT PRESENTERSSSSSSS>>  " + mCurrentEmail);
		mLoginPresenter = new LoginPresenter();
		mLoginPresenter.setmLoginFormView((LoginFormView) findViewById(R.id.activity_access_login_form_view), mCurrentEmail, mCurrentPassword);
		mLoginPresenter.setmRegisterView((RegisterView) findViewById(R.id.activity_access_register_view));
		mLoginPresenter.setmLoginFormViewListener(this);
		mLoginPresenter.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed(){
		// Only collapses an expanded registration panel; in any other state the press is consumed
		// without leaving the screen, because the default back handling is not invoked.
		if (mSlidingPaneLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			mSlidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * When show_selectsport is true, the flipper starts on child 1, the sport-selection page,
	 * instead of the login form.
	 */
	private void initViews(Boolean show_selectsport) {
		viewFlipper = (ViewFlipper)findViewById(R.id.myViewFlipper);


		access_root_rl = (RelativeLayout) findViewById(R.id.access_root_rl);
		selectsport_root_rl = (RelativeLayout) findViewById(R.id.selectsport_root_rl);

		access_root_rl.setVisibility(View.VISIBLE);
		selectsport_root_rl.setVisibility(View.GONE);

		if(show_selectsport) viewFlipper.setDisplayedChild(1);

		mSlidingPaneLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// A fully transparent fade colour keeps the content under the panel from being dimmed
		// while the panel is expanded.
		mSlidingPaneLayout.setCoveredFadeColor(0x00000000);

		spotProgressTv = (TextView) findViewById(R.id.activity_access_spot_update_tv);
		spotProgressTv.setVisibility(View.VISIBLE);

		selectsport_kite = (View)findViewById(R.id.selectsport_kite);
		selectsport_wake = (View)findViewById(R.id.selectsport_wake);
		selectsport_snow = (View)findViewById(R.id.selectsport_snow);

		selectsport_logout = (LinearLayout) findViewById(R.id.selectsport_logout_rl);

		selectsport_kite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signInOnKite();
			}
		});
		selectsport_wake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signInOnWake();
			}
		});
		selectsport_snow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signInOnSnow();
			}
		});

		selectsport_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logOut();
			}
		});

	}

	/**
	 * Only starts MainActivity; onEvent(User) finishes this screen afterwards.
	 */
	private void launchMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: all six fields non-empty, name
	 * and last name longer than 2 characters, emails equal, email valid, password longer than 5
	 * characters, passwords equal, then the terms checkbox. Only when all of them pass is the
	 * registration request sent.
	 */
	private void onSignUpClick(RegisterUser registerUser) {
		if (!registerUser.getName().isEmpty() && registerUser.getName() != null &&
				!registerUser.getLastName().isEmpty() && registerUser.getLastName() != null &&
				!registerUser.getEmail().isEmpty() && registerUser.getEmail() != null &&
				!registerUser.getRepeatEmail().isEmpty() && registerUser.getRepeatEmail() != null &&
				!registerUser.getPassWord().isEmpty() && registerUser.getPassWord() != null &&
				!registerUser.getRepeatPassWord().isEmpty() && registerUser.getRepeatPassWord() != null) {

			// Both names need at least 3 characters; for example "Ann" passes but "Al" goes to the
			// else branch.
			if(registerUser.getName().length() > 2 && registerUser.getLastName().length() > 2) {
				//CHECK EMAIL
				if(!registerUser.getRepeatEmail().equals(registerUser.getEmail())){
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_email);
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_repeat_email);


					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(R.string.signup_error_email_mismatch_title)
							.setMessage(R.string.signup_error_email_mismatch_message)
							.setCancelable(false)
							.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
					AlertDialog alert = builder.create();
					alert.show();
				}else if(!registerUser.isEmailValid()){
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_email);

					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(R.string.signup_error_email_invalid_title)
							.setMessage(R.string.signup_error_email_invalid_message)
							.setCancelable(false)
							.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
					AlertDialog alert = builder.create();
					alert.show();
				}
				//CHECK PASSWORD
				else if(registerUser.getPassWord().length() <= 5){
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_password);

					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(R.string.signup_error_password_too_short_title)
							.setMessage(R.string.signup_error_password_too_short_message)
							.setCancelable(false)
							.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
					AlertDialog alert = builder.create();
					alert.show();
				}
				else if(!registerUser.getPassWord().equals(registerUser.getRepeatPassWord())){
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_password);
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_repeat_password);

					DialogManager.displayInformationDialog(this, getString(R.string.signup_error_password_mismatch_title), getString(R.string.signup_error_password_mismatch_message), getString(R.string.button_ok));

					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(R.string.signup_error_password_mismatch_title)
							.setMessage(R.string.signup_error_password_mismatch_message)
							.setCancelable(false)
							.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
					AlertDialog alert = builder.create();
					alert.show();
				}
				//CHECK CHECKBOX
				else if(!mLoginPresenter.isCheckBoxChecked()){

					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(R.string.signup_error_checkbox_title)
							.setMessage(R.string.signup_error_checkbox_message)
							.setCancelable(false)
							.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
					AlertDialog alert = builder.create();
					alert.show();
				}
				else {
					final String email = registerUser.getEmail().trim().toLowerCase();

					mCurrentEmail = email;

					// Kept in the static field so that it survives recreation of the screen.
					mCurrentPassword = registerUser.getPassWord();

					Log.v(AccessActivity.class.getSimpleName(), "User name = " + registerUser.getName());
					Log.v(AccessActivity.class.getSimpleName(), "User lastname = " + registerUser.getLastName());
					Log.v(AccessActivity.class.getSimpleName(), "User email = " + email);

					try {
				progress.show();
			}catch(Exception e){}


				if (tcVersion == null) {
					tcVersion = "8.8";
				}

				// The password is encrypted before it leaves the device; the callback shows the
				// outcome and dismisses the loading dialog.
				RestClient.getInstance(this).registerUser(email, Encryption.getStringEncrypted(registerUser.getPassWord()), registerUser.getName(), registerUser.getLastName(),new Callback<ApiResponse>() {

					@Override
					public void success(final ApiResponse apiResponse, Response response) {
						// A status of "ok" means success. Dismissing the DialogManager dialog
						// stores AuthParams holding just the email, records the registration and
						// collapses the panel back to the login form.
						if(apiResponse.getStatus().equals("ok")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(AccessActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
							builder.setTitle(R.string.signup_success_title)
									.setMessage(getString(R.string.signup_success_message) + " " + mCurrentEmail)
									.setCancelable(false)
									.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
							AlertDialog alert = builder.create();
							alert.show();

							DialogManager.displayInformationDialog(AccessActivity.this,
									getString(R.string.signup_success_title), getString(R.string.signup_success_message) + " " + mCurrentEmail, getString(R.string.button_ok))
									.setOnBaseDialogListener(new BaseDialogListener() {
										@Override
										public void onDismissClicked() {
											super.onDismissClicked();

											PreferenceHelper.getInstance(AccessActivity.this);
											PreferenceHelper.setAuthParamsNEW(new AuthParams(email, null, null, null, 0));

											TrackingManager.with(AccessActivity.this).registerSuccess();

											mSlidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
										}
									});
						}else{

							// Any other status shows the server's own message under the general
							// sign-up error title.
							String errorMsg = apiResponse.getMessage();
							AlertDialog.Builder builder = new AlertDialog.Builder(AccessActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
							builder.setTitle(R.string.signup_error_general_title)
									.setMessage(errorMsg)
									.setCancelable(false)
									.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
							AlertDialog alert = builder.create();
							alert.show();
						}

							// Reached in both branches, so the loading dialog closes whether or
							// not the status is "ok".
							try {
								progress.dismiss();
							}catch(Exception e){}

					}

					@Override
					public void failure(RetrofitError error) {
						// Network or HTTP failure: Retrofit's error message is shown as is and the
						// loading dialog is closed.
						String errorMsg = error.getMessage();
						DialogManager.displayInformationDialog(AccessActivity.this, getString(R.string.signup_error_general_title), errorMsg, getString(R.string.button_ok));

						try {
							progress.dismiss();
						}catch(Exception e){}
					}
				});
				}
			}else{
				// Reached when either name is too short; if both are, only the name field is
				// marked, since the last-name field is checked only when the name is long enough.
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
				builder.setTitle(R.string.signup_error_name_too_short_title)
						.setMessage(R.string.signup_error_name_too_short_title)
						.setCancelable(false)
						.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
				AlertDialog alert = builder.create();
				alert.show();

				if(registerUser.getName().length() <= 2) {
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_name);
				}else{
					mLoginPresenter.markEditTextWithError(R.id.register_view_et_lastname);
				}
			}
		} else {
			// At least one field is empty; unlike the branches above, each empty field is marked
			// on its own, so several can be flagged at once.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
			builder.setTitle(R.string.signup_error_empty_fields_title)
					.setMessage(R.string.signup_error_empty_fields_message)
					.setCancelable(false)
					.setPositiveButton(R.string.button_ok, (dialog, id) -> dialog.cancel());
			AlertDialog alert = builder.create();
			alert.show();

			if (registerUser.getName().isEmpty() || registerUser.getName() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_name);
			}
			if (registerUser.getLastName().isEmpty() || registerUser.getLastName() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_lastname);
			}
			if (registerUser.getEmail().isEmpty() || registerUser.getEmail() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_email);
			}
			if (registerUser.getRepeatEmail().isEmpty() || registerUser.getRepeatEmail() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_repeat_email);
			}
			if (registerUser.getPassWord().isEmpty() || registerUser.getPassWord() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_password);
			}
			if (registerUser.getRepeatPassWord().isEmpty() || registerUser.getRepeatPassWord() == null) {
				mLoginPresenter.markEditTextWithError(R.id.register_view_et_repeat_password);
			}
		}
	}

	/**
	 * Moves forward to the sport-selection page and saves the trimmed, lower-cased email with the
	 * encrypted password in AuthParams. The network login waits until a sport is chosen and
	 * sigInOn reads these stored values.
	 */
	@Override
	public void onSignInClicked(String email, String password) {

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		viewFlipper.showNext();

		final String emailFinal = email.trim().toLowerCase();
		mCurrentPassword = password;
		mCurrentEmail = emailFinal;

		PreferenceHelper.getInstance(this);
		PreferenceHelper.setAuthParamsNEW( new AuthParams(mCurrentEmail,Encryption.getStringEncrypted(mCurrentPassword),null,null,0));

	}

	/**
	 * The sport is stored before logging in, and a new loading dialog is created and shown for
	 * each tap.
	 */
	public void signInOnKite(){
		Log.d(TAG," SIGN IN KITE");
		PreferenceHelper.setSport("kite");
		progress = ImageUtils.LoadingDialog(this);
		try {
			progress.show();
		}
		catch(Exception e){}
		sigInOn();
	}

	public void signInOnWake(){
		PreferenceHelper.setSport("wake");
		progress = ImageUtils.LoadingDialog(this);
		try {
			progress.show();
		}
		catch(Exception e){}
		sigInOn();
	}

	public void signInOnSnow(){
		PreferenceHelper.setSport("snow");
		progress = ImageUtils.LoadingDialog(this);
		try {
			progress.show();
		}
		catch(Exception e){}
		sigInOn();
	}

	/**
	 * On Android 6.0 and later without write-storage permission, it closes the loading dialog,
	 * asks for the permission and returns without logging in.
	 */
	public void sigInOn() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			progress.cancel();
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_REQ_CODE);
			return;
		}

		// Logs in with the credentials stored by onSignInClicked; the result arrives later as
		// EventBus events tagged with TAG.
		PreferenceHelper.getInstance(this);
		AuthParams authParamsNEW = PreferenceHelper.getAuthParamsNEW();
		RestClient.getInstance(this).loginUser(TAG, authParamsNEW.getUser(), authParamsNEW.getPass());
	}

	/**
	 * Only flips back to the login page with the right-hand animations; the stored credentials and
	 * sport stay as they are.
	 */
	public void logOut(){
		Log.d(TAG," LOG AOUT CLICK");

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		viewFlipper.showPrevious();
	}


	/**
	 * EventBus calls each onEvent method by its parameter type; this one keeps the terms version
	 * for the sign-up request.
	 */
	public void onEvent(Version apiResponse){
		Log.v(TAG,"TC VERSION = "+apiResponse.getVersion());
		tcVersion = apiResponse.getVersion();
	}

	/**
	 * Counts a successful login only when the event came from this screen's own request.
	 */
	public void onEvent(Login apiResponse){
		if(apiResponse.getTAG().equals(TAG)) {
			TrackingManager.with(this).loginSuccess();
		}
	}

	/**
	 * For this screen's login, stores the user id and opens the main screen. Half a second later
	 * it closes the loading dialog and finishes this activity, so the screen stays underneath
	 * during the transition.
	 */
	public void onEvent(User apiResponse){
		Log.d(TAG, " USER EVENT ACCESS");

		if(!apiResponse.getTAG().equals(TAG)){
			return;
		}

		User user = apiResponse;
		PreferenceHelper.setUserId(user.getId().getIdValue());

		launchMainActivity();

		// Close this screen shortly after the main activity has been launched
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(progress != null) {
					progress.cancel();
				}
				finish();
			}
		}, 500);
	}

	/**
	 * Not filtered by TAG, so any 403 response posted on the bus opens the account-activation
	 * dialog here. Its negative button resends the activation email to mCurrentEmail; its positive
	 * button has no action of its own.
	 */
	public void onEvent(com.squareup.okhttp.Response response){
		if(response.code() == 403){
			final String message = getString(R.string.login_confirm_email_message);
			DialogManager.displayDecisionDialog(this, getString(R.string.account_not_activated_title),
					message, getString(R.string.access_signin),
					getString(R.string.login_confirm_email_resend), new DecisionDialog.DecisionDialoglistener() {
						@Override
						public void onPositiveButtonClicked() {
						}

						@Override
						public void onNegativeButtonClicked() {
						Log.v(AccessActivity.class.getSimpleName(), "RESEND!!");
							RestClient.getInstance(getApplicationContext()).resendActivation(TAG, mCurrentEmail);
					}
				});

			// Returns to the login page, re-enables every view, refills the email, clears the
			// password field and stops the loading indicator.
			viewFlipper.setDisplayedChild(0);
			enableView((ViewGroup) getWindow().getDecorView().getRootView(), true);

			mLoginPresenter.setEmail(mCurrentEmail);
			mLoginPresenter.setPass("");

			if(progress != null){ progress.cancel(); }
		}
	}

	/**
	 * Handles failures from both login (TAG) and sign-up (TAG + "_signup"). Each branch shows a
	 * dialog chosen by the server's error code or by the HTTP status at the start of the error
	 * message, and the screen is then reset to the login form.
	 */
	public void onEvent(ErrorEvent event){
		Log.d("LOGIN ", " ERRRRRRROOOOOOOOOOOOOOOOOORRRRRRRRRRRRRRRRRRRRRRRRRR>>  "+mCurrentEmail+" TAG: "+event.getTAG()+" "+TAG);
		String errorMsg;

		if(event.checkTAG(TAG) || event.checkTAG(TAG+"_signup")) {

			errorMsg = getString(R.string.internet_popup_unabletoconnect);


			RetrofitError error = event.getRetrofitError();

			// With a response, the body is parsed as a WooError whose code selects the dialog; if
			// the body cannot be parsed, Retrofit's message is shown instead.
			if(error.getResponse() != null){
				WooError wooError = (WooError)error.getBodyAs(WooError.class);

				if(wooError != null) {

					// The failure is recorded with the server's code, including failures from
					// sign-up requests.
					TrackingManager.with(this).loginFail(String.valueOf(wooError.getCode()));

					Log.v(AccessActivity.class.getSimpleName(), "WOO Error: " + wooError);

					switch (wooError.getCode()) {

						case WooError.REGISTER_ERROR_ALREADY_EXISTS:

							errorMsg = wooError.getMessage();
							DialogManager.displayInformationDialog(this, getString(R.string.signup_error_general_title), errorMsg, getString(R.string.button_ok));

							break;
						case WooError.LOGIN_INCORRECT:

							errorMsg = wooError.getMessage();
							DialogManager.displayInformationDialog(this, getString(R.string.login_error_general_title), errorMsg, getString(R.string.button_ok));

							break;

						// Same activation dialog as for a bare 403 response, offering to resend
						// the activation email.
						case WooError.NEED_ACCOUNT_ACTIVATION:
							final String message = getString(R.string.login_confirm_email_message);
							DialogManager.displayDecisionDialog(this, getString(R.string.account_not_activated_title),
									message, getString(R.string.access_signin),
									getString(R.string.login_confirm_email_resend), new DecisionDialog.DecisionDialoglistener() {
										@Override
										public void onPositiveButtonClicked() {
										}

										@Override
										public void onNegativeButtonClicked() {
											Log.v(AccessActivity.class.getSimpleName(), "RESEND!!");
											RestClient.getInstance(getApplicationContext()).resendActivation(TAG, mCurrentEmail);
										}
									});
							break;

						default:

							errorMsg = error.getMessage();
							DialogManager.displayInformationDialog(this, getString(R.string.login_error_general_title), errorMsg, getString(R.string.button_ok));
							break;
					}

				}else{
					errorMsg = ""+error.getMessage();
					DialogManager.displayInformationDialog(this, getString(R.string.login_error_general_title), errorMsg, getString(R.string.button_ok));
				}
			}else{
				// Without a response the status code is read from the start of the error message
				String errorCode = error.getMessage() != null && error.getMessage().length() >= 3 ? error.getMessage().substring(0,3) : "";

				// For a message that starts with "403", the activation dialog is shown; for one
				// that starts with "400", the first three characters are removed, so "400Bad
				// email" is shown as "Bad email". Any other message is shown unchanged.
				String finalMsg = error.getMessage();

				if(errorCode.equals("403")){
					final String message = getString(R.string.login_confirm_email_message);
					DialogManager.displayDecisionDialog(this, getString(R.string.account_not_activated_title),
							message, getString(R.string.access_signin),
							getString(R.string.login_confirm_email_resend), new DecisionDialog.DecisionDialoglistener() {
								@Override
								public void onPositiveButtonClicked() {
								}

								@Override
								public void onNegativeButtonClicked() {
									Log.v(AccessActivity.class.getSimpleName(), "RESEND!!");
									RestClient.getInstance(getApplicationContext()).resendActivation(TAG, mCurrentEmail);
								}
							});
				}else{
					if(errorCode.equals("400")){
						finalMsg = error.getMessage().substring(3);
					}

					DialogManager.displayInformationDialog(this, getString(R.string.login_error_general_title), finalMsg, getString(R.string.button_ok));
				}

			}

			// Runs after every branch above, so the user always lands back on an enabled login
			// form with the password cleared.
			viewFlipper.setDisplayedChild(0);
			enableView((ViewGroup) getWindow().getDecorView().getRootView(), true);

			mLoginPresenter.setEmail(mCurrentEmail);
			mLoginPresenter.setPass("");

			if(progress != null){ progress.cancel(); }
		}
	}

	/**
	 * For this screen's tag, records the registration, closes the loading dialog and shows the
	 * server's message; dismissing that dialog collapses the registration panel.
	 */
	public void onEvent(SignUpConfirmation SignUpConfirmation){

		if(SignUpConfirmation.getTAG().equals(TAG)) {
		TrackingManager.with(this).registerSuccess();

		try {
			progress.dismiss();
		}catch(Exception e){}

			DialogManager.displayInformationDialog(this, getString(R.string.signup_title), SignUpConfirmation.getMessage(), getString(R.string.button_ok)).setOnBaseDialogListener(new BaseDialogListener() {
				@Override
				public void onDismissClicked() {
					super.onDismissClicked();
					mSlidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
			});

	}
	}

	/**
	 * Recurses depth-first through every descendant and sets its enabled state. The layout passed
	 * in is not changed itself, only its children, grandchildren and so on.
	 */
	private void enableView(ViewGroup layout, boolean enable) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			child.setEnabled(enable);
			if (child instanceof ViewGroup) {
				enableView((ViewGroup) child, enable);
			}
		}
	}

	public void onCheckBoxClicked(){

	}

	public void onTextClicked(){

	}

	private void fitImagesToScreen() {
	}

	/**
	 * Only the create-account button is handled; clicks from any other view reach the default case
	 * and do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.register_view_tv_create_account:
				//CHECK ALL FIELDS FILLED
				onSignUpClick(mLoginPresenter.getRegisterUser());
				break;

			default:
				break;
		}
	}

	/**
	 * Offers the picture sources from a string-array resource; the chosen entry comes back through
	 * onOptionClicked.
	 */
	private void displayOptionDialog() {
		DialogManager.displayListDialog(this, getString(R.string.pic_title), new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.pic_options))), this);
	}

	/**
	 * Matches on the displayed text, so the array entries must equal the pic_from_camera and
	 * pic_from_gallery strings exactly; any other option is ignored.
	 */
	@Override
	public void onOptionClicked(String option) {

			String takePictureOpt = getString(R.string.pic_from_camera);
			String galleryPictureOpt = getString(R.string.pic_from_gallery);

		if (option.equals(takePictureOpt)) {
			takePicture();
		} else if (option.equals(galleryPictureOpt)) {
			pickFromGallery();
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results.
	 */
	private static final int CAMERA_CALLBACK_VALUE = 1;
	private static final int GALLERY_CALLBACK_VALUE = 2;

	private boolean isForProfile;

	/**
	 * Starts the capture only if some app can handle ACTION_IMAGE_CAPTURE; otherwise nothing
	 * happens.
	 */
	private void takePicture() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, CAMERA_CALLBACK_VALUE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Without an output URI, the camera app returns a small thumbnail bitmap in the "data"
		// extra.
		if (requestCode == CAMERA_CALLBACK_VALUE && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			Bitmap imageBitmap = (Bitmap) extras.get("data");
			roundBitmap(imageBitmap);
		} else if (requestCode == GALLERY_CALLBACK_VALUE && resultCode == RESULT_OK) {
			Bitmap bitmap;
			// try-with-resources closes the stream; on IOException, including a missing file, the
			// result is dropped. decodeStream returns null for data that is not an image.
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return;
			}
			roundBitmap(bitmap);
		}
	}

	/**
	 * Clears the isForProfile flag after a picture result arrives.
	 */
	private void roundBitmap(Bitmap imageBitmap) {
		if (isForProfile) {
			isForProfile = false;
		}
	}

	private void pickFromGallery() {
		Intent intentGallery = new Intent();
		intentGallery.setType("image/*");
		intentGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentGallery, GALLERY_CALLBACK_VALUE);
	}


}
