/*
 * Drives the app through account flows end to end: sign-in from stored credentials, e-mail login
 * followed by sport choice, registration, password recovery, renewal of an expired token and
 * logout. Each test seeds the backend store through WooTest and steers the app with AppHost clicks
 * and typing. runUntil waits for a screen or a view, and the test then checks the app's
 * preferences against the store's tokens, users or outbox. Reads of the store's collections are
 * made inside synchronized (store).
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.SnowStanceActivity;
import com.zalbevio.wooproject.activities.WakeStanceActivity;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.options.OptionsActivity;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** shared/JOBS.md, Account (1-7). */
public class AccountJobsTest extends WooTest {

    @Test
    public void autoLoginWithStoredTokenOpensMain() {
        Store.User user = rider();
        AppHost app = startSignedIn(user, "kite");
        // startSignedIn has already waited for MainActivity and the stored profile, so only the
        // saved user id is left to check.
        assertEquals(user.id, PreferenceHelper.getUserId());
    }

    @Test
    public void logInWithEmailAndPassword() {
        Store.User user = rider();
        // With no stored credentials the launch ends on AuthenticationActivity.
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.type(R.id.layout_login_form_view_et_email, EMAIL);
        app.type(R.id.layout_login_form_view_et_pass, PASSWORD);
        app.click(R.id.button_sign_in);
        // The null check keeps isShown from being called before the sport chooser's layout exists.
        app.runUntil(5000, () -> app.visibleTexts().size() > 0 && app.current().findViewById(R.id.selectsport_wake) != null
                && app.current().findViewById(R.id.selectsport_wake).isShown());
        app.click(R.id.selectsport_kite);
        app.runUntil(10000, () -> app.current() instanceof MainActivity);
        assertEquals("kite", PreferenceHelper.getSport());
        assertEquals(user.id, PreferenceHelper.getUserId());
        synchronized (store) {
            // Passes only if the backend issued a token for this user and for kite, not just any
            // token.
            assertTrue(store.tokens.values().stream().anyMatch(t -> t.userId.equals(user.id) && t.sport.equals("kite")));
        }
    }

    @Test
    public void chooseSnowLogsInForSnow() {
        Store.User user = rider();
        AppHost app = logInUpToSportChoice();
        app.click(R.id.selectsport_snow);
        // the main screen, which asks a new snow rider for the stance first
        app.runUntil(10000, () -> app.current() instanceof SnowStanceActivity);
        assertEquals("snow", PreferenceHelper.getSport());
        // The token saved in preferences must be the one the store issued for snow.
        String token = PreferenceHelper.getAuthParamsNEW().getToken();
        synchronized (store) {
            assertEquals("snow", store.tokens.get(token).sport);
        }
        // the games offered are the snow ones
        assertTrue(PreferenceHelper.getCurrentGameType(), PreferenceHelper.getCurrentGameType().startsWith("snow"));
    }

    @Test
    public void signUpThenChooseSport() {
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.click(R.id.button_register);
        app.runUntil(3000, () -> isShown(app, R.id.text_password_repeat));
        // The repeat differs only by case and a trailing space. The checks below expect the
        // lowercased address, so the form must accept these as matching.
        fillRegisterForm(app, "Nia", "Snow", "Nia@Rider.example", "nia@rider.Example ", "powder1", "powder1");
        app.click(R.id.layout_woo_checkbox_view_iv_check);
        app.click(R.id.button_register);
        app.runUntil(5000, () -> isShown(app, R.id.dialog_information_tv_button));
        assertTrue(app.visibleTexts().toString(),
                app.visibleTexts().contains("Check your e-mail to activate your account. nia@rider.example"));
        app.click(R.id.dialog_information_tv_button);
        // beneath it, the dialog with the pinned confirmation text
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We sent a confirmation e-mail to nia@rider.example", shadowOf(sent).getMessage().toString());
        app.click(sent.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button must close the dialog before the sport chooser can be reached.
        assertFalse(sent.isShowing());
        app.runUntil(5000, () -> isShown(app, R.id.selectsport_wake));
        app.click(R.id.selectsport_wake);
        app.runUntil(10000, () -> app.current() instanceof WakeStanceActivity);
        // The lookup uses the lowercased address, so the user must have been stored that way.
        Store.User user = store.userByEmail("nia@rider.example");
        assertEquals("Nia", user.name);
        // The store keeps the password as Encryption's output, so the expected value goes through
        // the same function.
        assertEquals(Encryption.getStringEncrypted("powder1"), user.pass);
        assertEquals(user.id, PreferenceHelper.getUserId());
        assertEquals("wake", PreferenceHelper.getSport());
    }

    @Test
    public void recoverPassword() {
        rider();
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.click(R.id.button_forgot_password);
        app.runUntil(3000, () -> isShown(app, R.id.button_send_password));
        app.type(R.id.text_email, EMAIL);
        app.click(R.id.button_send_password);
        app.runUntil(5000, () -> app.visibleTexts().contains("OK"));
        synchronized (store) {
            // Exactly one mail must be queued, so a duplicate send would fail the test.
            assertEquals(1, store.outbox.size());
            assertEquals("recovery", store.outbox.get(0).kind);
            assertEquals(EMAIL, store.outbox.get(0).email);
        }
        app.clickText("OK");
        // After the OK, the login form with its sign-in button must come back.
        app.runUntil(3000, () -> isShown(app, R.id.button_sign_in));
    }

    @Test
    public void expiredTokenIsRenewedSilently() {
        Store.User user = rider();
        AppHost app = startSignedIn(user, "kite");
        String old = PreferenceHelper.getAuthParamsNEW().getToken();
        // Only the tokens in the store expire; the app still holds the old one, so the next
        // request meets an expired token.
        store.expireTokens(user.id);
        app.click(R.id.action_profile);
        // Waits until the app has stored a different token than the one it started with.
        app.runUntil(10000, () -> !old.equals(PreferenceHelper.getAuthParamsNEW().getToken()));
        app.runUntil(5000, () -> app.visibleTexts().stream().anyMatch(t -> t.contains("Kai")));
        String renewed = PreferenceHelper.getAuthParamsNEW().getToken();
        synchronized (store) {
            // The renewed token must be live in the store, with its expiry after now.
            assertTrue(store.tokens.get(renewed).expires > Store.now());
        }
        // Renewal is silent: the app must not have fallen back to the login screen.
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void logOutFromOptions() {
        Store.User user = rider();
        AppHost app = startSignedIn(user, "kite");
        String token = PreferenceHelper.getAuthParamsNEW().getToken();
        app.click(R.id.action_profile);
        app.run(500);
        app.click(R.id.toolbar_overflow_button);
        app.runUntil(5000, () -> app.current() instanceof OptionsActivity);
        app.scrollToText("Log out");
        app.clickText("Log out");
        app.runUntil(3000, () -> app.visibleTexts().contains("Yes"));
        app.clickText("Yes");
        app.runUntil(10000, () -> app.current() instanceof AuthenticationActivity);
        // Logout must clear the token from the app's saved auth params.
        assertNull(PreferenceHelper.getAuthParamsNEW().getToken());
        synchronized (store) {
            // The backend must have revoked the token as well, not just the app forgetting it.
            assertFalse(store.tokens.containsKey(token));
        }
    }

    /**
     * Runs the same steps as the e-mail login test up to the sport chooser, leaving the choice to
     * the caller.
     */
    private AppHost logInUpToSportChoice() {
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.type(R.id.layout_login_form_view_et_email, EMAIL);
        app.type(R.id.layout_login_form_view_et_pass, PASSWORD);
        app.click(R.id.button_sign_in);
        app.runUntil(5000, () -> isShown(app, R.id.selectsport_wake));
        return app;
    }

    static void fillRegisterForm(AppHost app, String first, String last, String email, String emailRepeat,
                                 String pass, String passRepeat) {
        app.type(R.id.text_first_name, first);
        app.type(R.id.text_last_name, last);
        app.type(R.id.text_email, email);
        app.type(R.id.text_email_repeat, emailRepeat);
        app.type(R.id.text_password, pass);
        app.type(R.id.text_password_repeat, passRepeat);
    }

    /**
     * app.view signals a view it cannot give by throwing AssertionError. Catching it turns that
     * into false, so this can serve as a runUntil condition.
     */
    static boolean isShown(AppHost app, int id) {
        try {
            app.view(id);
            return true;
        } catch (AssertionError notYet) {
            return false;
        }
    }
}
