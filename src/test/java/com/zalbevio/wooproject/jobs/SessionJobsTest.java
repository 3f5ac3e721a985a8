package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.ui.jumps.JumpsActivity;
import com.zalbevio.wooproject.ui.milestone.MilestoneViewActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.view.profile.AchievementThumbnailIconView;

import org.junit.Test;

import backend.Store;

import java.io.File;
import java.util.List;

/** shared/JOBS.md, Feed and sessions (15-22). */
public class SessionJobsTest extends WooTest {

    private static final String TARIFA = "5b0000000000000000000001";

    /** A session as the app's POST /session sends it: big air, one air per height (metres). */
    private Store.Session session(Store.User user, String name, double... heights) {
        long time = Store.now() - 7200;
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("time", time);
        body.addProperty("wooid", "WOO-1");
        body.addProperty("fwv", "3.0.1");
        body.addProperty("fw_mode", 0);
        body.addProperty("numberOfAirs", heights.length);
        body.addProperty("spotId", TARIFA);
        body.addProperty("user_lat", 0);
        body.addProperty("user_lng", 0);
        body.addProperty("game_type", "big_air");
        JsonArray airs = new JsonArray();
        for (int i = 0; i < heights.length; i++) {
            JsonObject air = new JsonObject();
            air.addProperty("created", 60 * (i + 1));
            air.addProperty("height", heights[i]);
            air.addProperty("airtime", 2 + heights[i] / 10);
            air.addProperty("crash_velocity", 2);
            air.addProperty("crash_power", 2);
            air.addProperty("pop", 1);
            air.addProperty("h_power", 1);
            JsonArray rotations = new JsonArray();
            rotations.add(0);
            rotations.add(0);
            rotations.add(0);
            air.add("rotations", rotations);
            air.addProperty("pl_noise", 0);
            air.addProperty("som_category", 0);
            air.addProperty("tag", "valid");
            airs.add(air);
        }
        body.add("_airs", airs);
        return store.addSession(user.id, null, body);
    }

    /** Signed in, then the session opened as a feed card opens it. */
    private AppHost openSession(Store.User user, Store.Session session) {
        AppHost app = startSignedIn(user, "kite");
        app.current().startActivity(new Intent(app.current(), SessionActivity.class)
                .putExtra("id_session", session.id).putExtra("ForbidProfile", false));
        app.runUntil(10000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains(session.name));
        return app;
    }

    @Test
    public void viewSessionJumps() {
        Store.User user = rider();
        AppHost app = openSession(user, session(user, "Windy day", 8.5, 12.5, 10));
        app.click(R.id.layout_header);
        app.runUntil(5000, () -> app.current() instanceof JumpsActivity);
        ListView list = app.view(R.id.list_jumps);
        assertEquals(3, list.getAdapter().getCount());
        List<String> texts = app.visibleTexts();
        assertEquals(List.of("8.5m", "12.5m", "10.0m"), List.of(texts.get(texts.indexOf("1.") + 1),
                texts.get(texts.indexOf("2.") + 1), texts.get(texts.indexOf("3.") + 1)));
    }

    @Test
    public void viewAndShareMilestone() {
        Store.User user = rider();
        AppHost app = openSession(user, session(user, "Windy day", 8.5, 12.5, 10));
        View thumbnail = find(app.current().getWindow().getDecorView(), AchievementThumbnailIconView.class);
        app.click(thumbnail);
        app.runUntil(5000, () -> app.current() instanceof MilestoneViewActivity);
        app.click(R.id.button_share);
        app.runUntil(5000, () -> shared(app) != null);
        assertSharedImage(shared(app));
    }

    /** A shared PNG the other app can read through the app's FileProvider. */
    private static void assertSharedImage(Intent send) {
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.zalbevio.wooproject.provider/external/session.png", uri.toString());
        File file = new File(Environment.getExternalStorageDirectory(), "session.png");
        assertTrue(file.length() > 0);
    }

    /** The intent the last share sheet offers, or null. */
    private static Intent shared(AppHost app) {
        Intent send = null;
        for (Intent intent : app.externalIntents) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return send != null && Intent.ACTION_SEND.equals(send.getAction()) ? send : null;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
