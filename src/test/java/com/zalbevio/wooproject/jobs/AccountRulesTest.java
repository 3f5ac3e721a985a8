/*
 * Drives the app through the login, sign-up, password-recovery and stored-sign-in paths against
 * the backend store, checking that each bad input or server refusal shows its dialog and leaves
 * the user on the authentication screens. Each test launches the app through AppHost, acts on it
 * with the loginScreen, signIn and expectDialog helpers, and polls with runUntil for a screen or a
 * dialog title. Assertions then read visible texts, shown views, saved preferences or the store's
 * users and outbox. Reads of the store's collections are made inside synchronized(store).
 */
package com.zalbevio.wooproject.jobs;

import static com.zalbevio.wooproject.jobs.AccountJobsTest.fillRegisterForm;
import static com.zalbevio.wooproject.jobs.AccountJobsTest.isShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import org.junit.Test;

import java.util.List;

import backend.Stats;
import backend.Store;

/** The rules and error paths of the Account jobs. */
public class AccountRulesTest extends WooTest {

    /**
     * Launches the app and waits up to 5000 ms for AuthenticationActivity, so callers can type
     * into the login form straight away.
     */
    private AppHost loginScreen() {
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        return app;
    }

    /**
     * Fills e-mail, then password, then presses sign-in, and does not wait; each caller waits for
     * the dialog or screen it expects.
     */
    private void signIn(AppHost app, String email, String pass) {
        app.type(R.id.layout_login_form_view_et_email, email);
        app.type(R.id.layout_login_form_view_et_pass, pass);
        app.click(R.id.button_sign_in);
    }

    /**
     * Waits until a visible text equals the title exactly, because contains on the list compares
     * whole strings.
     */
    private void expectDialog(AppHost app, String title) {
        app.runUntil(5000, () -> app.visibleTexts().contains(title));
    }

    @Test
    public void loginFormChecksItsFieldsBeforeGoingOn() {
        AppHost app = loginScreen();
        // An empty e-mail comes first, then one without an at sign, so each local check is reached
        // on its own.
        signIn(app, "", PASSWORD);
        expectDialog(app, "Type your e-mail address");
        app.clickText("OK");
        signIn(app, "kai.rider.example", PASSWORD);
        expectDialog(app, "Invalid e-mail address");
        app.clickText("OK");
        // After both dialogs are dismissed, the form is still there and nothing moved on.
        assertTrue(isShown(app, R.id.button_sign_in));
    }

    @Test
    public void turningThePhoneOnTheLoginScreenStillOpensTheMainScreenOnce() {
        // rider() creates the account that EMAIL and PASSWORD sign into.
        rider();
        AppHost app = loginScreen();
        // The rotation comes before signing in, so the sign-in runs on the rotated screen.
        app.rotate();
        signIn(app, EMAIL, PASSWORD);
        app.runUntil(5000, () -> isShown(app, R.id.selectsport_kite));
        app.click(R.id.selectsport_kite);
        app.runUntil(10000, () -> app.current() instanceof MainActivity);
        // The extra second gives a second launch of the main screen time to appear before the
        // screen stack is checked.
        app.run(1000);
        // Exactly one screen remains, so the login screen is gone and MainActivity was not started
        // twice.
        assertEquals(List.of(MainActivity.class), app.screens());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndReturnsToLogin() {
        rider();
        AppHost app = loginScreen();
        signIn(app, EMAIL, "wrong-one");
        // The sport picker still appears with a wrong password; the refusal only comes after a
        // sport is chosen.
        app.runUntil(5000, () -> isShown(app, R.id.selectsport_kite));
        app.click(R.id.selectsport_kite);
        expectDialog(app, "Sign-in failed");
        assertTrue(app.visibleTexts().contains("Incorrect e-mail or password"));
        app.clickText("OK");
        app.runUntil(3000, () -> isShown(app, R.id.button_sign_in));
        // No access token is saved after the refusal.
        assertNull(PreferenceHelper.getAuthParamsNEW().getToken());
    }

    @Test
    public void accountNotActivatedOffersToResendTheEmail() {
        // With this flag set, the store refuses the rider's sign-in as not activated.
        store.requireActivation = true;
        rider();
        AppHost app = loginScreen();
        signIn(app, EMAIL, PASSWORD);
        app.runUntil(5000, () -> isShown(app, R.id.selectsport_kite));
        app.click(R.id.selectsport_kite);
        expectDialog(app, "Account not activated");
        app.clickText("Resend");
        // Passes once the outbox holds an activation mail addressed to the rider.
        app.runUntil(5000, () -> {
            synchronized (store) {
                return store.outbox.stream().anyMatch(m -> m.kind.equals("activation") && m.email.equals(EMAIL));
            }
        });
        app.runUntil(3000, () -> isShown(app, R.id.button_sign_in));
    }

    @Test
    public void signUpChecksTheFormLocallyAndShowsServerRefusals() {
        rider();
        AppHost app = loginScreen();
        app.click(R.id.button_register);
        app.runUntil(3000, () -> isShown(app, R.id.text_password_repeat));
        // Each row changes one field of an otherwise valid form; the last row is fully valid but
        // the terms box is left unticked, so its dialog is the terms one.
        String[][] cases = {
                // first, last, email, repeat, password, repeat -> dialog title
                {"Nia", "", "nia@rider.example", "nia@rider.example", "powder1", "powder1", "Empty fields"},
                {"Ni", "Snow", "nia@rider.example", "nia@rider.example", "powder1", "powder1", "Name too short"},
                {"Nia", "Snow", "nia@rider.example", "nia@rider.exampel", "powder1", "powder1", "E-mail mismatch"},
                {"Nia", "Snow", "nia.rider.example", "nia.rider.example", "powder1", "powder1", "Invalid e-mail"},
                {"Nia", "Snow", "nia@rider.example", "nia@rider.example", "pow", "pow", "Password too short"},
                {"Nia", "Snow", "nia@rider.example", "nia@rider.example", "powder1", "powder2", "Password mismatch"},
                {"Nia", "Snow", "nia@rider.example", "nia@rider.example", "powder1", "powder1", "Terms and conditions"},
        };
        for (String[] c : cases) {
            fillRegisterForm(app, c[0], c[1], c[2], c[3], c[4], c[5]);
            app.click(R.id.button_register);
            expectDialog(app, c[6]);
            // Presses OK as long as one is shown, so no dialog from this case is left over the
            // next.
            while (app.visibleTexts().contains("OK")) {
                app.clickText("OK");
            }
        }
        synchronized (store) {
            // Only the rider's account exists, so none of the seven cases created a user.
            assertEquals(1, store.users.size());
        }
        // the server refuses an e-mail already registered
        fillRegisterForm(app, "Kai", "Again", EMAIL, EMAIL, "powder1", "powder1");
        // Ticking the terms box lets the form pass every local check, so this attempt reaches the
        // server.
        app.click(R.id.layout_woo_checkbox_view_iv_check);
        app.click(R.id.button_register);
        expectDialog(app, "Sign-up failed");
        assertTrue(app.visibleTexts().contains("This e-mail is already registered"));
    }

    @Test
    public void passwordRecoveryChecksTheAddressAndReportsAnUnknownOne() {
        AppHost app = loginScreen();
        app.click(R.id.button_forgot_password);
        app.runUntil(3000, () -> isShown(app, R.id.button_send_password));
        app.click(R.id.button_send_password);
        // The title is read from the app's resources rather than typed here.
        expectDialog(app, app.current().getString(R.string.forgot_password_empty_title));
        app.clickText("OK");
        app.type(R.id.text_email, "nobody@rider.example");
        app.click(R.id.button_send_password);
        expectDialog(app, "No account found");
        app.clickText("OK");
        assertTrue(isShown(app, R.id.button_send_password));
        synchronized (store) {
            // No mail was queued for the unknown address.
            assertTrue(store.outbox.isEmpty());
        }
    }

    /** The stored token has expired and the password changed elsewhere: renewing fails, the login screen opens. */
    @Test
    public void failedRenewalAtStartOpensTheLoginScreen() {
        // Preferences are filled as a previous kite sign-in would leave them: the sport, the games
        // list parsed from Stats JSON into Sport objects, and auth params holding a freshly issued
        // token.
        Store.User user = rider();
        PreferenceHelper.setSport("kite");
        PreferenceHelper.setAvailableGames(new Gson().fromJson(Stats.games("kite").toString(),
                new TypeToken<List<Sport>>() { }.getType()));
        PreferenceHelper.setAuthParamsNEW(new AuthParams(user.email, user.pass,
                store.issueToken(user.id, "kite").access, null, PASSWORD.length()));
        // Expiring the token and changing the stored password means renewing with the saved
        // credentials cannot succeed.
        store.expireTokens(user.id);
        user.pass = Encryption.getStringEncrypted("changed-elsewhere");
        AppHost app = AppHost.launch();
        // The longer wait covers the renewal attempt made before the login screen opens.
        app.runUntil(10000, () -> app.current() instanceof AuthenticationActivity);
        assertTrue(isShown(app, R.id.button_sign_in));
    }
}
