/*
 * Builds the settings screen in two steps: onCreateView loads the current user record and email
 * and copies the user's notification flag into preferences, then onActivityCreated fills in the
 * views. Switches and spinners write straight to PreferenceHelper, and the push flag is saved back
 * to the user record only on pause, and only if it changed. The text rows open in-app pages, the
 * tutorial, a support email, the logout confirmation or other main-screen fragments.
 */
package com.zalbevio.wooproject.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.TutorialActivity;
import com.zalbevio.wooproject.activities.WebViewActivity;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.MainFragmentId;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SettingsFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Also inserted into the support email body.
     */
    private String appVersion = "";
    private String mCurrentEmail = "";
    /**
     * Push value when the views were built. onPause compares against it to decide whether the user
     * record needs saving.
     */
    private boolean origPushState;
    private UserDB mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Looked up by the stored user id. The code below dereferences it without a check, so a
        // record must exist.
        mUser = UserRepository.getUserForId(getActivity(), PreferenceHelper.getUserId());

        // Without auth params or a user in them, the email stays empty.
        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
        if (authParams != null) {
            if (authParams.getUser() != null)
                mCurrentEmail = authParams.getUser();
        }

        Log.v(TAG, "USER ID = " + mUser.getIdValue() + " User email = "+mCurrentEmail);

        // Update Push boolean in Preference helper
        PreferenceHelper.setPush(mUser.getEnableNotifications());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews uses getView(), so it must run after onCreateView has returned the layout.
        initViews();
    }

    private void initViews() {
        // Email Textview
        ((TextView) getView().findViewById(R.id.settings_email_tv)).setText(mCurrentEmail);

        // App version Textview
        PackageManager pm = getActivity().getPackageManager();
        // Fallbacks shown if the package lookup throws. In that case the text reads "1 (0)".
        String versionName = "1";
        int versionCode = 0;
        try {
            PackageInfo appInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = appInfo.versionName;
            versionCode = appInfo.versionCode;
        } catch (Exception e) {
            // Do nothing;
        }
        TextView tv = (TextView) getView().findViewById(R.id.settings_version_tv);
        // For example, version name 2.3 with code 45 gives "2.3 (45)".
        appVersion = versionName + " (" + versionCode + ")";
        tv.setText(appVersion);

        // Push enable/disable Switch
        Switch sw = (Switch) getView().findViewById(R.id.settings_push_sw);
        // Read after onCreateView has synced it from the user record.
        origPushState = PreferenceHelper.getPush();
        sw.setChecked(origPushState);
        // The listener is attached after setChecked, so setting the initial state does not call
        // onCheckedChanged.
        sw.setOnCheckedChangeListener(this);

        // ClearYourWoo pref
        sw = (Switch) getView().findViewById(R.id.switch_clear_woo);
        sw.setChecked(PreferenceHelper.getClearWoo());
        sw.setOnCheckedChangeListener(this);

        RelativeLayout time_to_clear_layout = (RelativeLayout) getView().findViewById(R.id.layout_clear_jumps);
        LinearLayout  time_to_clear_layout_separator = (LinearLayout) getView().findViewById(R.id.layout_clear_jumps_separator);
        // Both the clear-jumps row and its separator are always hidden.
        time_to_clear_layout.setVisibility(View.GONE);
        time_to_clear_layout_separator.setVisibility(View.GONE);

        // Units spinner
        Spinner spinner = (Spinner) getView().findViewById(R.id.settings_edit_profile_units);
        // The stored preference value is used directly as the spinner position.
        spinner.setSelection(PreferenceHelper.getUnits());
        spinner.setOnItemSelectedListener(this);

        // Time spinner
        spinner = (Spinner) getView().findViewById(R.id.settings_edit_profile_time);
        spinner.setSelection(PreferenceHelper.getTimeFormat());
        spinner.setOnItemSelectedListener(this);


        // Text views
        getView().findViewById(R.id.settings_open_buy_woo).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_tutorial).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_user_guide).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_contact_us).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_terms_cond).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_privacy_policy).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_logout).setOnClickListener(this);
        getView().findViewById(R.id.settings_open_tricktionary).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves to the user record only when the switch value differs from the baseline. The
        // baseline is then moved so a later pause does not save again.
        if (PreferenceHelper.getPush() != origPushState) {
            mUser.setEnableNotifications(PreferenceHelper.getPush());
            mUser.update();
            origPushState = PreferenceHelper.getPush();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // CompoundButton.OnCheckedChangeListener Callback
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both switches share this listener, told apart by view id.
        switch (compoundButton.getId()) {
            case R.id.settings_push_sw:
                Log.v(SettingsFragment.class.getSimpleName(), "Push switch changed = " + b);
                PreferenceHelper.setPush(b);
                break;

            case R.id.switch_clear_woo:
                PreferenceHelper.setClearWoo(b);
                break;
        }
    }

    // AdapterView.OnItemSelectedListener Callback
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        if (adapterView.getId() == R.id.settings_edit_profile_units) {
            Log.v(SettingsFragment.class.getSimpleName(), "Unit changed state = " + pos);
            // Position 0 stores 0 and any other position stores 1. The time spinner below follows
            // the same rule.
            PreferenceHelper.setUnits(pos == 0 ? 0 : 1);

        } else if (adapterView.getId() == R.id.settings_edit_profile_time) {
            Log.v(SettingsFragment.class.getSimpleName(), "Time changed state = " + pos);
            PreferenceHelper.setTimeFormat(pos == 0 ? 0 : 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Unused
    }

    // View.OnClickListener Callback
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_open_buy_woo:
                Log.v(SettingsFragment.class.getSimpleName(), "Buy a WOO");
                ((MainActivity) getActivity()).selectFragment(MainFragmentId.BUYWOO);
                break;
            case R.id.settings_open_tutorial:
                Log.v(SettingsFragment.class.getSimpleName(), "Tutorial");
                startActivity(new Intent(getActivity(), TutorialActivity.class));
                break;
            case R.id.settings_open_user_guide:
                Log.v(SettingsFragment.class.getSimpleName(), "User Guide");
                Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                webIntent.putExtra("WebUrl", getString(R.string.user_guide_url));
                webIntent.putExtra("ExtrasTitle", getString(R.string.settings_user_guide));
                startActivity(webIntent);
                break;
            case R.id.settings_open_contact_us:
                Log.v(SettingsFragment.class.getSimpleName(), "Contact us");

                // Uses the first default device's name if there is one. Otherwise the name is left
                // empty.
                List<DevicesDB> devicesDBs = DevicesRepository.getDefaultDevices(getActivity());
                String deviceName = "";
                if (devicesDBs != null && devicesDBs.size() > 0) {
                    deviceName = devicesDBs.get(0).getName();
                }

                Intent email = new Intent(Intent.ACTION_SEND);
                // This MIME type targets mail apps in the chooser.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL,  new String[]{getString(R.string.support_email_address)});
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_required));
                // The format arguments go in this order: OS release, the version text built in
                // initViews, then the device name.
                email.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.support_email_text),Build.VERSION.RELEASE, appVersion, deviceName));
                try {
                    startActivity(Intent.createChooser(email, getString(R.string.send_mail_with)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), getString(R.string.mail_no_clients), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.settings_open_terms_cond:
                Log.v(SettingsFragment.class.getSimpleName(), "Terms and conds");
                webIntent = new Intent(getActivity(), WebViewActivity.class);
                // The page opens in WebViewActivity under a string-resource title.
                webIntent.putExtra("WebUrl", "http://company.example/legal/terms-conditions/");
                webIntent.putExtra("ExtrasTitle", getString(R.string.settings_terms_cond));
                startActivity(webIntent);
                break;
            case R.id.settings_open_privacy_policy:
                Log.v(SettingsFragment.class.getSimpleName(), "Privacy Policy");
                webIntent = new Intent(getActivity(), WebViewActivity.class);
                webIntent.putExtra("WebUrl", "http://company.example/legal/privacy-policy/");
                webIntent.putExtra("ExtrasTitle", getString(R.string.settings_privacy_policy));
                startActivity(webIntent);
                break;
            case R.id.settings_open_logout:
                Log.v(SettingsFragment.class.getSimpleName(), "Logout");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.dialog_logout)
                        .setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This fragment only posts the plain "Logout" string. It does no
                                // logout work itself.
                                EventBus.getDefault().post("Logout");
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.no_string, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
                break;
           case R.id.settings_open_tricktionary:
                Log.v(SettingsFragment.class.getSimpleName(), "TRICKTIONARY");
                ((MainActivity) getActivity()).selectFragment(MainFragmentId.TRICKTIONARY);
                break;
        }
    }
}
