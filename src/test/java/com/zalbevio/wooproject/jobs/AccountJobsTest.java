package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import org.junit.Test;

import backend.Store;

/** shared/JOBS.md, Account (1-7). */
public class AccountJobsTest extends WooTest {

    @Test
    public void autoLoginWithStoredTokenOpensMain() {
        Store.User user = rider();
        AppHost app = startSignedIn(user, "kite");
        assertEquals(user.id, PreferenceHelper.getUserId());
    }

    @Test
    public void logInWithEmailAndPassword() {
        Store.User user = rider();
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.type(R.id.layout_login_form_view_et_email, EMAIL);
        app.type(R.id.layout_login_form_view_et_pass, PASSWORD);
        app.click(R.id.button_sign_in);
        app.runUntil(5000, () -> app.visibleTexts().size() > 0 && app.current().findViewById(R.id.selectsport_wake) != null
                && app.current().findViewById(R.id.selectsport_wake).isShown());
        app.click(R.id.selectsport_kite);
        app.runUntil(10000, () -> app.current() instanceof MainActivity);
        assertEquals("kite", PreferenceHelper.getSport());
        assertEquals(user.id, PreferenceHelper.getUserId());
        synchronized (store) {
            assertTrue(store.tokens.values().stream().anyMatch(t -> t.userId.equals(user.id) && t.sport.equals("kite")));
        }
    }
}
