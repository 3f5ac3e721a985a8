/*
 * Binds the widgets of a sensor screen and a session screen found under one root view, then drives
 * them from outside calls. showCurScreen takes a MYWOO_SCREENS value, shows one of the two
 * top-level containers and toggles texts, progress bars, buttons and lists for that screen. Other
 * methods fill the mode and spot spinners, animate the battery bar, show or hide the download,
 * firmware and publish controls, and format the stats of the current session. initViews must run
 * first, because every other instance method uses the fields it sets. The SHOWALERT flag is shared
 * by showAlerts, resetAlerts, the name field's text watcher and setSpinnerSpot. The session held
 * in mCurSession is set by setCurrentSession and has its spot changed by setSpinnerSpot.
 */
package com.zalbevio.wooproject.presenters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.MyWooFragmentOld;
import com.zalbevio.wooproject.models.IdValue;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.MYWOO_SCREENS;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.AvailableGamesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyWooSensorPresenter extends BasePresenter {

	private static final String TAG = "BLE43_SENSOR_PRESENTER";

	/**
	 * Generic text lines. showCurScreen sets their texts and visibility, setDeviceName writes into
	 * mInfo2 or mInfo6, mInfo4 and mInfo5 also get the shared click listener, and mInfo7 holds the
	 * publish-count text.
	 */
	private TextView mInfo1;
	private TextView mInfo2;
	private TextView mInfo3;
	private TextView mInfo4;
	private TextView mInfo5;
	private TextView mInfo6;
	private TextView mInfo7;
	
	/**
	 * The two top-level containers. showCurScreen hides both and then makes exactly one of them
	 * visible.
	 */
	private RelativeLayout mywoo_rl_sensor;
	private RelativeLayout mywoo_rl_session;
	private RelativeLayout mywoo_ll_BatteryProgressbar;
	
	private LinearLayout mywoo_ll_button;
	private LinearLayout mywoo_ll_woostats;
	private LinearLayout mywoo_ll_button_tryagain;
	private LinearLayout mywoo_ll_publishsession;
	private LinearLayout mywoo_ll_button_publish;
	private LinearLayout mywoo_ll_button_download;
	private LinearLayout mywoo_ll_button_upgradefirm;
	private LinearLayout mywoo_ll_newsession;
	private LinearLayout mywoo_ll_sessionslist;
	private LinearLayout mywoo_session_gojumps;
	
	private ImageView mywoo_image_sensor;
	
	private ProgressBar mywoo_CircularProgressbar;
	private ProgressBar mywoo_RecordingProgressbar;
	private ProgressBar mywoo_BatteryProgressbar;
	private TextView mywoo_tv_BatteryProgressbar;
	
	private LinearLayout mywoo_ll_wooprogress;
	private LinearLayout mywoo_ll_woolist;
	private ListView mWooListDevices;
	private ListView mWooListSessions;

	private View mywoo_ll_wooimage;
	private Spinner mywoo_session_spinnerspots;
	private Spinner modesSp;
	private TextView mywoo_session_duration;
	private TextView mywoo_session_highestjump;
	private TextView mywoo_session_maxairtime;
	private TextView mywoo_session_date;
	private LinearLayout session_extra_info_layout;
	private LinearLayout session_height_container;
	private EditText mywoo_session_name;
	private ImageView mywoo_session_photo;
	private ImageView mywoo_img_alert_edit;
	private ImageView mywoo_img_alert_spinner;

	/**
	 * Formats a session's start as day, short month name and 24-hour time, using month names from
	 * the device locale.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());
	/**
	 * Set by showAlerts and cleared by resetAlerts. While it is false, neither the text watcher
	 * nor setSpinnerSpot will show an alert icon.
	 */
	private boolean SHOWALERT = false;
	/**
	 * Stays null until setCurrentSession runs. setSpinnerSpot writes the spot id only when it is
	 * non-null.
	 */
	private Session_adapter mCurSession = null;

	/**
	 * Looks up every widget once and keeps it in a field. It must be called before any other
	 * instance method, or those methods will dereference null fields.
	 */
	public void initViews(final Context context, View rootView) {

		mywoo_rl_session = (RelativeLayout) rootView.findViewById(R.id.mywoo_rl_session);
		mywoo_rl_sensor = (RelativeLayout) rootView.findViewById(R.id.mywoo_rl_sensor);
		mywoo_img_alert_spinner = (ImageView) rootView.findViewById(R.id.mywoo_img_alert_spinner);
		mywoo_img_alert_edit = (ImageView) rootView.findViewById(R.id.mywoo_img_alert_edit);
		
		// Both alert icons start hidden and only appear after showAlerts has switched alert mode
		// on.
		mywoo_img_alert_edit.setVisibility(View.INVISIBLE);
		mywoo_img_alert_spinner.setVisibility(View.INVISIBLE);
		
		mInfo1 = (TextView) rootView.findViewById(R.id.mywoo_textview_info1);
		mInfo2 = (TextView) rootView.findViewById(R.id.mywoo_textview_info2);
		mInfo3 = (TextView) rootView.findViewById(R.id.mywoo_textview_info3);
		mInfo4 = (TextView) rootView.findViewById(R.id.mywoo_textview_info4);
		mInfo5 = (TextView) rootView.findViewById(R.id.mywoo_textview_info5);
		mInfo6 = (TextView) rootView.findViewById(R.id.mywoo_textview_info6);
		mInfo7 = (TextView) rootView.findViewById(R.id.mywoo_textview_info7);
		
		mywoo_ll_wooimage = (View) rootView.findViewById(R.id.mywoo_ll_wooimage);
		mywoo_ll_wooprogress = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_wooprogress);
		mywoo_ll_button = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_button_addnewwoo);
		mywoo_ll_woostats = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_woostats);
		mywoo_ll_button_tryagain = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_button_tryagain);
		mywoo_ll_BatteryProgressbar = (RelativeLayout) rootView.findViewById(R.id.mywoo_ll_BatteryProgressbar);
		mywoo_ll_publishsession = (LinearLayout) rootView.findViewById(R.id.publishSessionLayout);
		mywoo_ll_button_download = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_button_download);
		mywoo_ll_button_upgradefirm = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_button_upgradefirm);
		mywoo_ll_newsession = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_newsession);
		
		// Game selector on snow
		if (PreferenceHelper.getSport().equals("snow")){ 
			LinearLayout gameContainer = (LinearLayout) mywoo_ll_newsession.findViewById(R.id.frag_mywoo_gts);
			gameContainer.addView(new AvailableGamesView(context, "ACTIVITY_GAME_TYPE_CHANGED"));
		}

		mywoo_ll_sessionslist = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_sessionslist);
		mywoo_session_gojumps = (LinearLayout) rootView.findViewById(R.id.mywoo_session_gojumps);
		
		mywoo_image_sensor = (ImageView) rootView.findViewById(R.id.mywoo_image_sensor);
		mywoo_CircularProgressbar = (ProgressBar) rootView.findViewById(R.id.mywoo_CircularProgressbar);
		mywoo_RecordingProgressbar = (ProgressBar) rootView.findViewById(R.id.mywoo_RecordingProgressbar);
		mywoo_BatteryProgressbar = (ProgressBar) rootView.findViewById(R.id.mywoo_BatteryProgressbar);
		mywoo_tv_BatteryProgressbar = (TextView) rootView.findViewById(R.id.mywoo_tv_BatteryProgressbar);

		mywoo_ll_woolist = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_woolist);
		mWooListDevices = (ListView) rootView.findViewById(R.id.WooListDevices);
		mWooListSessions = (ListView) rootView.findViewById(R.id.WooListSessions);

		mywoo_session_spinnerspots = (Spinner) rootView.findViewById(R.id.mywoo_session_spinnerspots);
		mywoo_session_duration = (TextView)rootView.findViewById(R.id.mywoo_session_duration);
		mywoo_session_maxairtime = (TextView)rootView.findViewById(R.id.mywoo_session_max_air_time);
		mywoo_session_highestjump = (TextView)rootView.findViewById(R.id.mywoo_session_highest_jump);
		mywoo_session_date = (TextView)rootView.findViewById(R.id.mywoo_session_date);
		session_extra_info_layout = (LinearLayout)rootView.findViewById(R.id.session_extra_info_layout);
		session_height_container =  (LinearLayout)rootView.findViewById(R.id.session_height_container);
		
		mywoo_session_name = (EditText) rootView.findViewById(R.id.mywoo_session_name);
		// Re-checks the alert on every edit. For example, after showAlerts, deleting the last
		// character shows the icon and typing one character hides it again. With alerts off, the
		// icon stays hidden whatever the text.
		mywoo_session_name.addTextChangedListener(new TextWatcher() { 
			// mywoo_session_name (!): text changed, checking whether to show the Alert
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (SHOWALERT && mywoo_session_name.getText().length()<1) {
					mywoo_img_alert_edit.setVisibility(View.VISIBLE);
				} else {
					mywoo_img_alert_edit.setVisibility(View.INVISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
		mywoo_session_photo = (ImageView) rootView.findViewById(R.id.mywoo_session_photo);
		mywoo_ll_button_publish = (LinearLayout) rootView.findViewById(R.id.mywoo_ll_button_publish);

		modesSp = (Spinner)rootView.findViewById(R.id.mywoo_sp_modes);
		// The current background is tinted, then a new drawable is built from its constant state,
		// tinted again and set as the background. setBackground is used on API 16 and above,
		// setBackgroundDrawable below that.
		modesSp.getBackground().setColorFilter(context.getResources().getColor(R.color.background_blue_cyan), PorterDuff.Mode.SRC_ATOP);
		Drawable newSpinnerDrawable = modesSp.getBackground().getConstantState().newDrawable();
		newSpinnerDrawable.setColorFilter(context.getResources().getColor(R.color.background_blue_cyan), PorterDuff.Mode.SRC_ATOP);
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			modesSp.setBackground(newSpinnerDrawable);
		} else {
			modesSp.setBackgroundDrawable(newSpinnerDrawable);
		}
		
		// The first fill uses the non-pure list, with the stored mode preselected.
		initSpinnerModes(context, false, PreferenceHelper.getMode());
	}

	/**
	 * Turns alert mode on and updates both icons at once instead of waiting for the next edit. The
	 * spot icon shows when the first adapter item equals the location placeholder string, so the
	 * spots spinner must already have an adapter with at least one item, as setSpinnerSpot
	 * provides.
	 */
	public void showAlerts(Context CONTEXT)
	{
		SHOWALERT = true;
		
		if (mywoo_session_name.getText().length() > 0) {
			mywoo_img_alert_edit.setVisibility(View.INVISIBLE);
		} else {
			mywoo_img_alert_edit.setVisibility(View.VISIBLE);
		}
		
		if (!CONTEXT.getString(R.string.mywoo_session_location).equals(mywoo_session_spinnerspots.getAdapter().getItem(0).toString())) {
			mywoo_img_alert_spinner.setVisibility(View.INVISIBLE);
		} else {
			mywoo_img_alert_spinner.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Turns alert mode off and hides both icons, whatever the name and spot values are.
	 */
	public void resetAlerts() { 
		SHOWALERT = false;
		mywoo_img_alert_edit.setVisibility(View.INVISIBLE);
		mywoo_img_alert_spinner.setVisibility(View.INVISIBLE);
	}
	
	public Spinner getSpinnerModes() {
		return modesSp;
	}
	
	/**
	 * Rebuilds the mode adapter from the sport preference. For kite with pure false the list is
	 * [mode 0, mode 1]. With pure true it is one fixed label. type is used directly as the
	 * selection index, so with kite, pure false and type 1, the second entry is selected. Any
	 * other sport gets a single entry and selection 0.
	 */
	public void initSpinnerModes(Context context, boolean pure, int type) {
		Log.d(TAG, ">xxxxxxx>>> settings  <<<xxxxxxxxx : MODES pure: " + pure);
		List<String> spinnerArray = new ArrayList<>();

		int select = 0;

		if (PreferenceHelper.getSport().equals("kite")) {
			if (!pure) {
				spinnerArray.add(MyWooFragmentOld.getStringModeName(0));
				spinnerArray.add(MyWooFragmentOld.getStringModeName(1));
			} else {
				spinnerArray.add("Big Air (WOO 1.0)");
			}
			
			select = type;
		}else if (PreferenceHelper.getSport().equals("snow")) { 
			// Snow uses its own name lookup for mode index 2. Any other non-kite sport falls
			// through to the generic name for index 2.
			spinnerArray.add(MyWooFragmentOld.getStringModeNameSnow(2));
		}else {
			spinnerArray.add(MyWooFragmentOld.getStringModeName(2));
		}

		ArrayAdapter<String> modesAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray);
		modesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modesSp.setAdapter(modesAdapter);
		modesSp.setSelection(select);
	}

	/**
	 * Replaces the spots adapter with a one-item list, so the spinner shows just the value given.
	 * The id is wrapped in IdValue and stored on the current session only when both the id and the
	 * session are non-null. The spot icon shows only when the value is the location placeholder
	 * and alert mode is on.
	 */
	public void setSpinnerSpot(Context context, String spinnerValue, String idValue) {
		List<String> spinnerArray = new ArrayList<>();
		spinnerArray.add(spinnerValue);

		ArrayAdapter<String> spotsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray);
		spotsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mywoo_session_spinnerspots.setAdapter(spotsAdapter);

		if (idValue != null && mCurSession != null)
		{
			mCurSession.setSpotIdValue(new IdValue(idValue));
		}

		if (context.getString(R.string.mywoo_session_location).equals(spinnerValue) && SHOWALERT) {
			//if no spot is chosen --> alert is visible
			mywoo_img_alert_spinner.setVisibility(View.VISIBLE);
		} else {
			mywoo_img_alert_spinner.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One listener serves all four views, so the caller must tell clicks apart by the view it
	 * receives.
	 */
	public void setListeners(View.OnClickListener listener)
	{
		mywoo_ll_button.setOnClickListener(listener);
		mywoo_ll_button_tryagain.setOnClickListener(listener);
		mInfo4.setOnClickListener(listener);
		mInfo5.setOnClickListener(listener);
	}


	public Spinner getSpotsSpinner()
	{
		return mywoo_session_spinnerspots;
	}

	public ListView getDevicesListView()
	{
		return mWooListDevices;
	}

	public ListView getSessionsListView()
	{
		return  mWooListSessions;
	}

	public EditText getEditName(){ return mywoo_session_name; }
	
	public ImageView getImagePhotoButton(){ return mywoo_session_photo; }
	
	public LinearLayout getPublishSessionButton() {
		return mywoo_ll_publishsession;
	}
	
	public LinearLayout getPublishButton() { 
		return mywoo_ll_button_publish;
	}
	
	/**
	 * Loads the rotate animation and attaches it to the circular bar. showCurScreen removes it
	 * again with clearAnimation on screens 26, 27 and 28.
	 */
	public void startProgressAnimation(final Context context)
	{
		Animation rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_rotate);
		mywoo_CircularProgressbar.setAnimation( rotateAnimation );
	}
	
	/**
	 * The label shows the value followed by a percent sign. The bar animates from the previous
	 * target to the new value, truncated to int (72.9 becomes 72), over one second with
	 * acceleration. The previous target is kept in secondary progress, which is only written when
	 * the animation ends, so the next call starts from there. Example: a first call with 80
	 * animates 0 to 80 in green, and a later call with 30 animates 80 to 30 in red.
	 */
	public void setBatteryVolts(final float volts)
	{
		mywoo_tv_BatteryProgressbar.setText( volts + "%" );
		
		int oldprogress = mywoo_BatteryProgressbar.getSecondaryProgress();
 
		ObjectAnimator animation = ObjectAnimator.ofInt(mywoo_BatteryProgressbar, "progress", oldprogress, (int)volts);
		
		// The colour is applied before the animation starts. Above 65 it is green, above 35 it is
		// orange, and 35 itself or anything lower is red.
		if (volts > 65)
			mywoo_BatteryProgressbar.getProgressDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_IN);
		else if (volts > 35)
			mywoo_BatteryProgressbar.getProgressDrawable().setColorFilter(Color.rgb(240, 180, 80), android.graphics.PorterDuff.Mode.SRC_IN);
		else
			mywoo_BatteryProgressbar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
		
	    animation.setDuration(1000);
	    animation.setInterpolator(new AccelerateInterpolator());
	    animation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			};

			@Override
			public void onAnimationEnd(Animator animation) {
				mywoo_BatteryProgressbar.setSecondaryProgress((int)volts);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
	    animation.start();
	}
	
	/**
	 * Screens 25b, 25 and 26 put the name in mInfo2. Screen 27 uses mInfo6 because showCurScreen
	 * fills mInfo2 with the stop-recording text there. Other screens ignore the call.
	 */
	public void setDeviceName(MYWOO_SCREENS mywooScreen, String deviceName)
	{
		switch (mywooScreen)
		{
		case MYWOO_SCREENS_REGISTER_WOO_25b:
		case MYWOO_SCREENS_REGISTER_WOO_25:
			mInfo2.setText( deviceName );
			break;
		case MYWOO_SCREENS_REGISTER_WOO_26:
			mInfo2.setText( deviceName );
			break;				
		case MYWOO_SCREENS_REGISTER_WOO_27:
			mInfo6.setText(deviceName);
			break;
		default:
			break;
		}
	}
	
	public View getDownloadSessionButton()
	{
		return mywoo_ll_button_download;
	}
	
	/**
	 * GONE also removes the button from the layout, so the views around it close up.
	 */
	public void showDownloadSessionButton(boolean show)
	{
		if (show)
			mywoo_ll_button_download.setVisibility(View.VISIBLE);
		else
			mywoo_ll_button_download.setVisibility(View.GONE);
	}
	
	public View getUpgradeFirmwareButton()
	{
		return mywoo_ll_button_upgradefirm;
	}
	
	/**
	 * Uses the same VISIBLE-or-GONE toggle as the download button.
	 */
	public void showUpgradeFirmwareButton(boolean show)
	{
		if (show)
			mywoo_ll_button_upgradefirm.setVisibility(View.VISIBLE);
		else
			mywoo_ll_button_upgradefirm.setVisibility(View.GONE);
	}
	
	/**
	 * Starts by hiding both containers and the mode spinner. It then shows the sensor container
	 * for register screens 20, 25, 25b, 26, 27 and 28, and the session container for every other
	 * value. Each case below changes only some views and leaves the rest as they were, so what is
	 * on screen depends on the order of earlier calls.
	 */
	public void showCurScreen(final Context context, MYWOO_SCREENS mywooScreen)
	{
		mywoo_rl_session.setVisibility( View.INVISIBLE );
		mywoo_rl_sensor.setVisibility( View.INVISIBLE );
		modesSp.setVisibility( View.GONE );

		if (mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25b
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_20
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_25
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_26
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_27
				|| mywooScreen == MYWOO_SCREENS.MYWOO_SCREENS_REGISTER_WOO_28)
			mywoo_rl_sensor.setVisibility( View.VISIBLE );
		else
			mywoo_rl_session.setVisibility( View.VISIBLE);

		Log.d(TAG, ">////////////////// show curscreen presenter////////////////////////////: : " + mywooScreen);
		
		switch (mywooScreen)
		{
		// Downloading: the spinner and progress area show, while the add button, device list and
		// stats are hidden. Try-again stays INVISIBLE so it keeps its space.
		case MYWOO_SCREENS_REGISTER_WOO_25b:
			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.GONE);
			mInfo4.setVisibility(View.VISIBLE);
			mInfo6.setVisibility(View.GONE);
			
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.VISIBLE);
			mywoo_CircularProgressbar.setVisibility(View.VISIBLE);
			mywoo_ll_button.setVisibility(View.GONE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.GONE);
			mywoo_ll_button_tryagain.setVisibility(View.INVISIBLE);
			
			mInfo1.setText( context.getString(R.string.mywoo_downloadingsession_title) );
			break;		
		case MYWOO_SCREENS_REGISTER_WOO_25:
			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.GONE);
			mInfo4.setVisibility(View.VISIBLE);
			mInfo6.setVisibility(View.GONE);
			
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.VISIBLE);
			mywoo_CircularProgressbar.setVisibility(View.VISIBLE);
			mywoo_ll_button.setVisibility(View.GONE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.GONE);
			mywoo_ll_button_tryagain.setVisibility(View.INVISIBLE);
			
			mInfo1.setText( context.getString(R.string.mywoo_connecting) );
			break;
		case MYWOO_SCREENS_REGISTER_WOO_26:
			// Connected: the rotation stops, the battery bar and stats show, and only this case
			// makes the mode spinner visible again after the reset above.
			mywoo_CircularProgressbar.clearAnimation();
			mywoo_CircularProgressbar.setVisibility( View.INVISIBLE );
			mywoo_RecordingProgressbar.clearAnimation();
			mywoo_RecordingProgressbar.setVisibility( View.GONE );
			mywoo_BatteryProgressbar.setVisibility( View.VISIBLE );

			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.GONE);
			mInfo4.setVisibility(View.GONE);
			mInfo6.setVisibility(View.GONE);
			
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.GONE);
			mywoo_ll_button.setVisibility(View.GONE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.VISIBLE);
			mywoo_ll_BatteryProgressbar.setVisibility(View.VISIBLE);
			mywoo_ll_button_tryagain.setVisibility(View.GONE);
			
			mInfo1.setText( context.getString(R.string.mywoo_wooconnected) );
			
			modesSp.setVisibility( View.VISIBLE);
			break;
		// Recording: the recording bar shows alongside the battery bar. mInfo6 is made visible
		// because it holds the device name on this screen.
		case MYWOO_SCREENS_REGISTER_WOO_27:
			mywoo_CircularProgressbar.clearAnimation();
			mywoo_CircularProgressbar.setVisibility( View.GONE );
			mywoo_RecordingProgressbar.setVisibility( View.VISIBLE );
			mywoo_BatteryProgressbar.setVisibility( View.VISIBLE );

			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.GONE);
			mInfo4.setVisibility(View.GONE);
			mInfo6.setVisibility(View.VISIBLE);
			
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.VISIBLE);
			mywoo_ll_button.setVisibility(View.GONE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.VISIBLE);
			mywoo_ll_BatteryProgressbar.setVisibility(View.VISIBLE);
			mywoo_ll_button_tryagain.setVisibility(View.INVISIBLE);
			
			mInfo1.setText( context.getString (R.string.mywoo_woorecording) );
			mInfo2.setText( context.getString(R.string.mywoo_pressbuttontostoprecording)); // alias: deviceName
			break;
		// Idle before connecting: the horizontal device image is swapped in and the add button
		// shows. Try-again and the progress bars are not touched here.
		case MYWOO_SCREENS_REGISTER_WOO_20:
			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.VISIBLE);
			mInfo4.setVisibility(View.GONE);
			mInfo6.setVisibility(View.GONE);
			
			mywoo_image_sensor.setImageDrawable( context.getResources().getDrawable(R.drawable.device_horizontal) );
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.GONE);
			mywoo_ll_button.setVisibility(View.VISIBLE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.GONE);
			
			mInfo1.setText( context.getString(R.string.mywoo_connectyourwoo) );
			mInfo2.setText( context.getString(R.string.mywoo_syncyourwoo) );
			break;
		// Not found: every progress bar and the battery area are hidden, and the try-again button
		// is shown.
		case MYWOO_SCREENS_REGISTER_WOO_28:
			mywoo_CircularProgressbar.clearAnimation();
			mywoo_CircularProgressbar.setVisibility( View.GONE );
			mywoo_RecordingProgressbar.setVisibility( View.GONE );
			mywoo_BatteryProgressbar.setVisibility( View.GONE );

			mInfo1.setVisibility(View.VISIBLE);
			mInfo2.setVisibility(View.VISIBLE);
			mInfo3.setVisibility(View.GONE);
			mInfo4.setVisibility(View.GONE);
			mInfo6.setVisibility(View.GONE);
			
			mywoo_ll_wooimage.setVisibility(View.VISIBLE);
			mywoo_ll_wooprogress.setVisibility(View.VISIBLE);
			mywoo_ll_button.setVisibility(View.GONE);
			mywoo_ll_woolist.setVisibility(View.GONE);
			mywoo_ll_woostats.setVisibility(View.VISIBLE);
			mywoo_ll_BatteryProgressbar.setVisibility(View.GONE);
			mywoo_ll_button_tryagain.setVisibility(View.VISIBLE);
			
			mInfo1.setText( context.getString (R.string.mywoo_sorrywoonotfound) );
			mInfo2.setText( context.getString(R.string.mywoo_woooutofrange)); // alias: deviceName
			break;
		// Session screens only switch between the sessions list and the new-session panel inside
		// the session container.
		case MYWOO_SCREENS_REGISTER_WOO_290:
		case MYWOO_SCREENS_REGISTER_WOO_291:
			mywoo_ll_sessionslist.setVisibility(View.VISIBLE);
			mywoo_ll_newsession.setVisibility(View.GONE);
			break;

		case MYWOO_SCREENS_REGISTER_WOO_292:
			mywoo_ll_sessionslist.setVisibility(View.GONE);
			mywoo_ll_newsession.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the progress area, hides the device list and attaches the rotation. It does not change
	 * which container is visible.
	 */
	public void showConnectingForRegister(final Context context) {
		mywoo_ll_wooprogress.setVisibility(View.VISIBLE);
		mywoo_ll_woolist.setVisibility(View.GONE);
		this.startProgressAnimation(context);
	}
	
	/**
	 * A count above 1 uses the plural string and anything else, including 0, uses the singular.
	 * The count is passed as the format argument in both cases.
	 */
	public void showPublishSessionButton(final Context context, boolean show, int sessionsCount)
	{
		if (show)
		{			
			if (sessionsCount > 1)
				mInfo7.setText( context.getResources().getString(R.string.mywoo_sessionstopublish, sessionsCount) );
			else
				mInfo7.setText( context.getResources().getString(R.string.mywoo_sessiontopublish, sessionsCount) );
			
			mywoo_ll_publishsession.setVisibility(View.VISIBLE);
		}
		else
		{
			mywoo_ll_publishsession.setVisibility(View.GONE);
		}
	}

	/**
	 * The session time is taken as seconds and multiplied by 1000L, which makes the product a long
	 * before it reaches Date. The session is stored before the views are updated, so a later
	 * setSpinnerSpot can write its spot into it.
	 */
	public void setCurrentSession(final Context context, Session_adapter session)
	{
		Date date = new Date(session.getTime() * 1000L);
		String shortdate = simpleDateFormat.format(date);
		mCurSession = session;

		//UPDATE VIEWS
		mywoo_session_date.setText(shortdate);
		// Mode 0 shows the extra stats and height. Any other mode hides only the extra layout and
		// leaves the height container as it was. The duration is set in both cases.
		if(session.getFw_mode()==0){
			session_extra_info_layout.setVisibility(View.VISIBLE);
			session_height_container.setVisibility(View.VISIBLE);
			setHeightUSandIntMetricSystem(mywoo_session_highestjump,session.getHighestAir());
			// One decimal place with a minimum width of 2, so 3.456 becomes "3.5s". The default
			// locale may print a decimal comma.
			mywoo_session_maxairtime.setText(String.format("%2.1fs",session.getMaxAirTime()));
		}
		else{
			session_extra_info_layout.setVisibility(View.GONE);
		}
		setDurationTime(mywoo_session_duration, session.getDuration());

	}

	/**
	 * Splits seconds into hours, minutes and seconds by repeated mod and divide by 60. For 125 it
	 * shows "2m 5s". For 3725 it gets 5 s, 2 m and 1 h and shows "1h 2m", dropping the seconds
	 * once an hour is reached.
	 */
	public static void setDurationTime(TextView textView,long duration){
		long second = duration%60;
		duration = duration/60;
		long minute = duration%60;
		duration = duration/60;
		long hour= duration;
		if(hour<1){
			textView.setText(minute+"m "+second+"s");
		}
		else
		{
			textView.setText(hour+"h "+minute+"m");
		}
	}

	/**
	 * A units setting of 1 converts metres to feet with the factor 3.28, so 2.0 prints "6.6ft".
	 * Any other setting prints metres, so 2.0 prints "2.0m".
	 */
	public static void setHeightUSandIntMetricSystem(TextView textView,double height)
	{
		int untis = PreferenceHelper.getUnits();
		if(untis == 1){
			textView.setText(String.format("%2.1fft",height*3.28));
		}
		else{
			textView.setText(String.format("%2.1fm",height));
		}
	}

	/**
	 * Returns null until setCurrentSession has been called.
	 */
	public Session_adapter getCurrentSession()
	{
		return mCurSession;

	}

	/**
	 * The lifecycle hooks from BasePresenter do nothing here. The views hold no animation or
	 * listener state that these hooks release.
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void destroy() {
	}
}
