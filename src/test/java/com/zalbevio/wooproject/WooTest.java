package com.zalbevio.wooproject;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.utils.Encryption;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Stats;
import backend.Store;

import java.util.List;

/** Base of the job tests: the backend replacement on this machine, emptied before each test, and a rider. */
@RunWith(WooTestRunner.class)
public abstract class WooTest {

    protected static final String EMAIL = "kai@rider.example";
    protected static final String PASSWORD = "secret123";

    protected Store store;

    @After
    public void endApp() {
        AppHost.endProcess();
    }

    @Before
    public void startBackend() throws InterruptedException {
        // Another test JVM on this machine may hold the port: wait for it to end.
        for (int i = 0; i < 600 && Backend.store() == null; i++) {
            try {
                Backend.ensureRunning(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                        .getString(R.string.api_url)).getPort());
            } catch (IllegalStateException portTaken) {
                // taken between the check and the bind: try again
            }
            Thread.sleep(Backend.store() == null ? 1000 : 0);
        }
        store = Backend.store();
        store.reset();
        AppHost.resetWorld();
    }

    /** A rider with an account on the backend. */
    protected Store.User rider() {
        return store.addUser(EMAIL, Encryption.getStringEncrypted(PASSWORD), "Kai", "Rider");
    }

    /** The app as after an earlier login of the rider in this sport: it starts on the main screen. */
    protected AppHost startSignedIn(Store.User user, String sport) {
        PreferenceHelper.setSport(sport);
        PreferenceHelper.setAvailableGames(new Gson().fromJson(Stats.games(sport).toString(),
                new TypeToken<List<Sport>>() { }.getType()));
        PreferenceHelper.setAuthParamsNEW(new AuthParams(user.email, user.pass,
                store.issueToken(user.id, sport).access, null, PASSWORD.length()));
        AppHost app = AppHost.launch();
        app.runUntil(10000, () -> app.current() instanceof com.zalbevio.wooproject.ui.main.MainActivity);
        // the earlier login left the rider's profile in the app's database: let the app store it again
        app.runUntil(10000, () -> UserRepository.getUserForId(app.current(), user.id) != null);
        return app;
    }

    /** The first shown view of this type in the view's tree. */
    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
