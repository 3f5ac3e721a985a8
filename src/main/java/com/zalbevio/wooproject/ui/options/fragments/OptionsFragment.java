/*
 * Builds a settings screen from a preference XML resource and handles its taps and value changes.
 * Each onResume calls setupViews, which registers this fragment as the listener and fills the
 * summaries through the three setup*Category methods, reading stored values from PreferenceHelper
 * and the user and device repositories. A tap opens a URL, composes an email, shares an invite,
 * asks to confirm logout, or posts an event on WooBus for another screen to act on. A value change
 * writes to PreferenceHelper and then redraws the settings summaries. Rx subscriptions for the
 * sport-change login and the sport picker are collected in compositeDisposable, which is created
 * in onCreate and cleared in onDestroy.
 */
package com.zalbevio.wooproject.ui.options.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.message.AppSportChangedEvent;
import com.zalbevio.wooproject.ui.options.message.ShowBuyAWooFragment;
import com.zalbevio.wooproject.ui.options.message.ShowEditProfileActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFindFriendsFragmentEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFollowersActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFollowingActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowHowToWooActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowPairWatchEvent;
import com.zalbevio.wooproject.ui.options.message.ShowTricktionaryFragmentEvent;
import com.zalbevio.wooproject.ui.view.SportSelectorDialogue;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * One instance acts as both the click and the change listener for every preference it wires up,
 * and picks the action by switching on the preference key.
 */
public class OptionsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    /**
     * Receives each subscription's disposable through doOnSubscribe in changeAppToSport and
     * showSwitchSportDialogue, so clearing it in onDestroy stops both.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Holds a dialog only while the login in changeAppToSport is running. hideProgressIndicator
     * sets it back to null, so calling it again does nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Non-null while the sport picker is open. onPause and the selection handler both cancel it
     * and set it to null.
     */
    private SportSelectorDialogue switchSportDialogue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because onCreate runs before onResume, so it exists before any subscription
        // can be added to it.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every key that setupViews and the setup methods look up must exist in this resource,
        // because the results of findPreference are used without a null check.
        addPreferencesFromResource(R.xml.preferences_options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes the pending login and picker subscriptions, so their callbacks cannot reach
        // getActivity after the fragment is destroyed.
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on every resume refreshes values such as the last sync date, follower counts
        // and paired device name, which may have changed while another screen was in front.
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (switchSportDialogue != null) {
            // Cancelling here keeps the picker from outliving the paused screen. Clearing the
            // reference means the next showSwitchSportDialogue builds a new picker.
            switchSportDialogue.cancel();
            switchSportDialogue = null;
        }
    }

    private void setupViews() {
        Preference aboutTermsConditionsPreference = findPreference("about_terms_conditions");
        Preference aboutPrivacy = findPreference("about_privacy");
        Preference supportFaq = findPreference("support_faq");
        Preference aboutBlog = findPreference("about_blog");
        Preference supportUserGuide = findPreference("support_user_guide");
        Preference aboutLogout = findPreference("about_logout");
        Preference supportTricktionary = findPreference("support_tricktionary");
        Preference supportReportAProblem = findPreference("support_report_problem");
        Preference supportFeedback = findPreference("support_feedback");
        Preference supportBuyAWoo = findPreference("support_buy");
        Preference inviteFriends = findPreference("invite_friends");
        Preference inviteFindFriends = findPreference("invite_find_friends");

        aboutTermsConditionsPreference.setOnPreferenceClickListener(this);
        aboutPrivacy.setOnPreferenceClickListener(this);
        supportFaq.setOnPreferenceClickListener(this);
        aboutBlog.setOnPreferenceClickListener(this);

        supportUserGuide.setOnPreferenceClickListener(this);
        aboutLogout.setOnPreferenceClickListener(this);

        supportTricktionary.setOnPreferenceClickListener(this);
        supportReportAProblem.setOnPreferenceClickListener(this);
        supportFeedback.setOnPreferenceClickListener(this);
        supportBuyAWoo.setOnPreferenceClickListener(this);
        // Looked up inline rather than through a local, under the same rule that the key must
        // exist.
        findPreference("support_how_to_woo").setOnPreferenceClickListener(this);

        inviteFriends.setOnPreferenceClickListener(this);
        inviteFindFriends.setOnPreferenceClickListener(this);

        // Each category method attaches its own listeners, so the keys handled by
        // onPreferenceClick and onPreferenceChange are only live once these three have run.
        setupSettingsCategory();
        setupAccountCategory();
        setupSupportCategory();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // URL and logout keys return true to mark the click as consumed. Every other matched case
        // breaks to the final return false, which also covers keys with no case.
        switch (preference.getKey()) {
            case "about_terms_conditions":
                openUrl(getString(R.string.options_preferences_category_about_terms_conditions_url));
                return true;
            case "about_privacy":
                openUrl(getString(R.string.options_preferences_category_about_privacy_url));
                return true;
            case "support_faq":
                openUrl(getString(R.string.options_preferences_category_support_faq_url));
                return true;
            case "about_blog":
                openUrl(getString(R.string.options_preferences_category_about_blog_url));
                return true;
            case "support_user_guide":
                openUrl(getString(R.string.user_guide_url));
                return true;
            case "about_logout":
                doLogout();
                return true;
            case "support_tricktionary":
                // The fragment does not navigate for these keys. It only posts an event object on
                // the WooBus singleton.
                WooBus.getInstance().wooEventChanged(new ShowTricktionaryFragmentEvent());
                break;
            case "support_report_problem":
                showEmailIntent(getString(R.string.support_email_address), getString(R.string.options_preferences_category_support_report_problem_email_subject), getString(R.string.options_preferences_category_support_report_problem_email_body));
                break;
            case "support_feedback":
                showEmailIntent(getString(R.string.feedback_email_address), getString(R.string.options_preferences_category_support_feedback_email_subject), getString(R.string.options_preferences_category_support_feedback_email_body));
                break;
            case "support_buy":
                WooBus.getInstance().wooEventChanged(new ShowBuyAWooFragment());
                break;
            case "profile_edit":
                WooBus.getInstance().wooEventChanged(new ShowEditProfileActivityEvent());
                break;
            case "profile_following":
                WooBus.getInstance().wooEventChanged(new ShowFollowingActivityEvent());
                break;
            case "profile_followers":
                WooBus.getInstance().wooEventChanged(new ShowFollowersActivityEvent());
                break;
            case "support_how_to_woo":
                WooBus.getInstance().wooEventChanged(new ShowHowToWooActivityEvent());
                break;
            case "invite_friends":
                // The invite URL string replaces the first format specifier in the description
                // template. For example, a template ending in "%s" yields a message ending with
                // the URL.
                String invite = String.format(getString(R.string.options_preferences_category_share_invite_description), getString(R.string.options_preferences_category_share_invite_url));

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The wildcard text type lets any app that accepts text appear in the share
                // chooser.
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, invite);
                startActivity(Intent.createChooser(intent, getString(R.string.options_preferences_category_share_invite_title)));
                break;
            case "invite_find_friends":
                WooBus.getInstance().wooEventChanged(new ShowFindFriendsFragmentEvent());
                break;
            case "settings_connected_woo":
                break;
            case "settings_smartwatch":
                WooBus.getInstance().wooEventChanged(new ShowPairWatchEvent());
                break;
            case "settings_switch_sport":
                break;
        }

        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "settings_units":
                // ListPreference values arrive as strings. "0" stores 0 and any other number
                // stores 1, so units and time format stay in the range 0 to 1. A string that is
                // not a number throws NumberFormatException.
                PreferenceHelper.setUnits((Integer.valueOf((String) newValue) == 0) ? 0 : 1);
                break;
            case "settings_time_format":
                PreferenceHelper.setTimeFormat((Integer.valueOf((String) newValue) == 0) ? 0 : 1);
                break;
            case "settings_push_notifications":
                // The push flag is kept in two places: the local preference and the current user's
                // database row. The row for the stored user id must exist, since it is used
                // without a null check.
                PreferenceHelper.setPush((Boolean) newValue);

                UserDB userDB = UserRepository.getUserForId(getActivity(), PreferenceHelper.getUserId());
                userDB.setEnableNotifications((Boolean) newValue);
                userDB.update();
                break;
        }

        // Returning false keeps the Preference from saving the value itself. Instead, this call
        // redraws the summaries and selected indices from what PreferenceHelper now holds.
        setupSettingsCategory();

        return false;
    }

    private void setupSettingsCategory() {
        ListPreference unitsPreference = (ListPreference) findPreference("settings_units");
        ListPreference timeFormatPreference = (ListPreference) findPreference("settings_time_format");
        SwitchPreferenceCompat pushNotificationsPreference = (SwitchPreferenceCompat) findPreference("settings_push_notifications");
        Preference aboutVersion = findPreference("settings_app_version");
        Preference connectedWooPreference = findPreference("settings_connected_woo");
        Preference smartWatchPreference = findPreference("settings_smartwatch");

        // Stored units 0 shows the metric label and anything else shows imperial. setValueIndex
        // uses the stored number as the entry index, so entry 0 must be metric and entry 1
        // imperial.
        String unitsKey = PreferenceHelper.getUnits() == 0 ? getString(R.string.options_preferences_category_settings_units_metric) : getString(R.string.options_preferences_category_settings_units_imperial);
        unitsPreference.setSummary(unitsKey);
        unitsPreference.setValueIndex(PreferenceHelper.getUnits());

        String timeFormat = PreferenceHelper.getTimeFormat() == 0 ? getString(R.string.options_preferences_category_settings_time_format_24) : getString(R.string.options_preferences_category_settings_time_format_12);
        timeFormatPreference.setSummary(timeFormat);
        timeFormatPreference.setValueIndex(PreferenceHelper.getTimeFormat());

        // No sport-specific settings at the moment
        switch (PreferenceHelper.getSport()) {
            case "kite":
                break;
            case "wake":
                break;
            case "snow":
                break;
        }

        long lastSyncDate = PreferenceHelper.getPrefsKeyWatchPairedWooDate();
        // The date is read as epoch milliseconds, and 0 or less means no sync has been recorded.
        // FORMAT_SHOW_DATE renders the date without the time of day.
        if (lastSyncDate > 0) {
            smartWatchPreference.setSummary(getString(R.string.options_preferences_category_settings_smartwatch_last_sync, DateUtils.formatDateTime(getActivity(), lastSyncDate, DateUtils.FORMAT_SHOW_DATE)));
        } else {
            smartWatchPreference.setSummary(getString(R.string.options_preferences_category_settings_smartwatch_no_last_sync));
        }

        pushNotificationsPreference.setChecked(PreferenceHelper.getPush());

        // This version literal is repeated in showEmailIntent's body arguments, so the two must
        // change together.
        aboutVersion.setSummary("3.8.2");

        // Shows the first default device's name when one exists, and otherwise falls back to the
        // description string.
        connectedWooPreference.setSummary(!TextUtils.isEmpty(getPairedWooId()) ? getPairedWooId() : getString(R.string.options_preferences_category_settings_connected_woo_description));

        // Listeners are set again on every refresh. Setting the same listener a second time has no
        // further effect.
        unitsPreference.setOnPreferenceChangeListener(this);
        timeFormatPreference.setOnPreferenceChangeListener(this);
        pushNotificationsPreference.setOnPreferenceChangeListener(this);
        connectedWooPreference.setOnPreferenceClickListener(this);
        smartWatchPreference.setOnPreferenceClickListener(this);
    }

    private void setupAccountCategory() {
        Preference profileEdit = findPreference("profile_edit");
        Preference profileFollowing = findPreference("profile_following");
        Preference profileFollowers = findPreference("profile_followers");

        profileEdit.setOnPreferenceClickListener(this);
        profileFollowing.setOnPreferenceClickListener(this);
        profileFollowers.setOnPreferenceClickListener(this);

        // The stored user id must match a row. The following and followers counts are each
        // formatted into the same summary string resource.
        UserDB userDB = UserRepository.getUserForId(getActivity(), PreferenceHelper.getUserId());
        profileEdit.setSummary(userDB.getCompleteName());
        profileFollowing.setSummary(getString(R.string.options_preferences_category_account_riders_summary, userDB.getFollowingNum()));
        profileFollowers.setSummary(getString(R.string.options_preferences_category_account_riders_summary, userDB.getFollowersNum()));
    }

    private void setupSupportCategory() {
        Preference supportTricktionary = findPreference("support_tricktionary");

        // A sport other than these three leaves the summary as it was.
        switch (PreferenceHelper.getSport()) {
            case "kite":
                supportTricktionary.setSummary(getString(R.string.options_preferences_category_support_tricktionary_kite_description));
                break;
            case "wake":
                supportTricktionary.setSummary(getString(R.string.options_preferences_category_support_tricktionary_wake_description));
                break;
            case "snow":
                supportTricktionary.setSummary(getString(R.string.options_preferences_category_support_tricktionary_snow_description));
                break;
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no installed app can open the URL, the tap does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void doLogout() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Confirming does not end the session here. It only posts the plain string "Logout" on
        // greenrobot's default EventBus and closes the dialog.
        dialogBuilder.setMessage(R.string.dialog_logout).setPositiveButton(R.string.yes_string, (dialog, which) -> {
            EventBus.getDefault().post("Logout");
            dialog.cancel();
        }).setNegativeButton(R.string.no_string, (dialog, which) -> dialog.cancel());

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void showEmailIntent(String toEmailAddress, String title, String text) {
        // Returns an empty string when no default device is stored, and that empty value is then
        // filled into the email body.
        String pairedWooId = getPairedWooId();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to mail-capable apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body template takes six positional arguments: device name, hardware string, app
        // version, Android release, capitalised sport and "manufacturer model". For example, sport
        // "kite" becomes "Kite". An empty sport string would make substring(0, 1) throw.
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(text, pairedWooId, getPairedWooHardwareString(), "3.8.2", Build.VERSION.RELEASE, PreferenceHelper.getSport().substring(0, 1).toUpperCase() + PreferenceHelper.getSport().substring(1), String.format("%s %s", Build.MANUFACTURER, Build.MODEL)));

        try {
            // The catch shows a short toast when no activity can handle the chooser.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail_with)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getString(R.string.mail_no_clients), Toast.LENGTH_SHORT).show();
        }
    }

    // region Help Methods
    private String getPairedWooHardwareString() {
        // Returns an empty string when no hardware version has been stored.
        if (!PreferenceHelper.hasPairedWooHardwareVersion()) {
            return "";
        }

        // valueOf throws IllegalArgumentException when the stored name matches no constant.
        // WOO_2_1 is shown as "2.0(1)", and any constant not listed here gives "-".
        switch (HardwareVersion.valueOf(PreferenceHelper.getPairedWooHardwareVersion())) {
            case WOO_1_0:
                return "1.0";
            case WOO_2_0:
                return "2.0";
            case WOO_2_1:
                return "2.0(1)";
            case WOO_3_0:
                return "3.0";
            default:
                return "-";
        }
    }

    private String getPairedWooId() {
        // Uses only the first default device. A null or empty list gives an empty string, which
        // callers check with TextUtils.isEmpty.
        List<DevicesDB> devicesList = DevicesRepository.getDefaultDevices(getActivity());
        if (devicesList == null || devicesList.size() <= 0)
            return "";

        return devicesList.get(0).getName();
    }
    // endregion

    // Switch Sport
    private void changeAppToSport(String sport) {
        // The token is cleared and the new sport saved before logging in again with the stored
        // credentials.
        PreferenceHelper.clearAuthTokenNEW();
        PreferenceHelper.setSport(sport);

        // Removes every notification the app is currently showing. The null check covers
        // getSystemService returning nothing.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // While the login runs, its disposable goes into compositeDisposable and the loading
        // dialog is shown. doOnEvent fires on both success and error, so the dialog is always
        // hidden. On success, the settings summaries are redrawn and AppSportChangedEvent is
        // posted. On error, AuthenticationActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
        RestClient.getInstance(getActivity())
                .loginUserWithObservable(PreferenceHelper.getAuthParamsNEW().getUser(), PreferenceHelper.getAuthParamsNEW().getPass())
                .compose(SchedulerProvider.single(true))
                .doOnSubscribe(compositeDisposable::add)
                .doOnSubscribe(disposable -> showLoadingProgressDialogue())
                .doOnEvent((login, throwable) -> hideProgressIndicator())
                .subscribe(login -> {
                    setupSettingsCategory();
                    WooBus.getInstance().wooEventChanged(new AppSportChangedEvent());
                }, t -> {
                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                });
    }

    private void showLoadingProgressDialogue() {
        // Replaces the field with a new dialog built by ImageUtils and shows it at once.
        progressDialog = ImageUtils.LoadingDialog(getActivity());
        progressDialog.show();
    }

    private void hideProgressIndicator() {
        // The null check makes the hide step safe to call even when no dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showSwitchSportDialogue() {
        // Builds a new picker each time. Its selection subject is subscribed with the disposable
        // tracked in compositeDisposable.
        switchSportDialogue = new SportSelectorDialogue(getActivity());
        switchSportDialogue.getOnGameSelectedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(sport -> {
                    // The picker is closed and its reference cleared before the sport change
                    // starts, so onPause will not cancel it a second time.
                    switchSportDialogue.cancel();
                    switchSportDialogue = null;
                    changeAppToSport(sport);
                });
        // Shown only after the subscription is in place, so the first selection the user makes is
        // not missed.
        switchSportDialogue.show();
    }
}
