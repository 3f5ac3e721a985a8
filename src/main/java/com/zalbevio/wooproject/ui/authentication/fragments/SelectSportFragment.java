package com.zalbevio.wooproject.ui.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Login;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.models.WooError;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.authentication.messages.ShowLoginFragmentEvent;
import com.zalbevio.wooproject.ui.authentication.messages.ShowMainActivityEvent;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;

/**
 * Last step of authentication: the user picks kite, wake or snow, and this screen logs in for that
 * sport with the credentials LoginFragment or RegisterFragment stored. ApiService (kept bound by
 * AuthenticationActivity) stores the tokens from the Login reply and asks for the profile with the
 * same TAG; the profile reply gives the user id, and then MainActivity is shown. Errors go back to
 * the login screen.
 */
public class SelectSportFragment extends BaseFragment {

    /**
     * Sent with the login and carried on by ApiService to the profile request, so only replies to
     * this screen's requests are handled.
     */
    private final static String TAG = SelectSportFragment.class.getSimpleName();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_sport, container, false);

        view.findViewById(R.id.selectsport_kite).setOnClickListener(v -> signInOn("kite"));
        view.findViewById(R.id.selectsport_wake).setOnClickListener(v -> signInOn("wake"));
        view.findViewById(R.id.selectsport_snow).setOnClickListener(v -> signInOn("snow"));

        return view;
    }

    /**
     * The sport is stored before the login, which sends it and reads the game types from it.
     */
    private void signInOn(String sport) {
        PreferenceHelper.setSport(sport);
        showLoadingProgressDialogue();

        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
        RestClient.getInstance(getActivity()).loginUser(TAG, authParams.getUser(), authParams.getPass());
    }

    public void onEvent(Login login) {
        if (login.checkTAG(TAG)) {
            TrackingManager.with(getActivity()).loginSuccess();
        }
    }

    /**
     * The user id is saved before MainActivity starts, since it reads the user by that id.
     */
    public void onEvent(User user) {
        if (!user.checkTAG(TAG))
            return;
        PreferenceHelper.setUserId(user.getId().getIdValue());
        hideProgressIndicator();
        WooBus.getInstance().wooEventChanged(new ShowMainActivityEvent());
    }

    /**
     * An account that is not activated yet may have the activation e-mail sent again; any other
     * error shows the server's message (or Retrofit's). Both dialogs lead back to the login screen.
     */
    public void onEvent(ErrorEvent event) {
        if (!event.checkTAG(TAG))
            return;
        hideProgressIndicator();

        RetrofitError error = event.getRetrofitError();
        WooError wooError = error.getResponse() != null ? (WooError) error.getBodyAs(WooError.class) : null;
        if (wooError != null) {
            TrackingManager.with(getActivity()).loginFail(String.valueOf(wooError.getCode()));
        }

        if (wooError != null && wooError.getCode() == WooError.NEED_ACCOUNT_ACTIVATION) {
            String email = PreferenceHelper.getAuthParamsNEW().getUser();
            showDialogue(getActivity(), getString(R.string.account_not_activated_title), getString(R.string.login_confirm_email_message),
                    getString(R.string.access_signin), this::showLogin,
                    getString(R.string.login_confirm_email_resend), () -> {
                        RestClient.getInstance(getActivity()).resendActivation(TAG, email);
                        showLogin();
                    });
        } else {
            String message = wooError != null ? wooError.getMessage() : String.valueOf(error.getMessage());
            showDialogue(getActivity(), getString(R.string.login_error_general_title), message, getString(R.string.button_ok), this::showLogin);
        }
    }

    private void showLogin() {
        WooBus.getInstance().wooEventChanged(new ShowLoginFragmentEvent());
    }

    /**
     * Back returns to the login screen instead of leaving the app.
     */
    @Override
    public boolean onBackPressed() {
        showLogin();
        return true;
    }
}
