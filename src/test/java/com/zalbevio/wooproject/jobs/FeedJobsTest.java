package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** shared/JOBS.md, Feed and sessions (8-14). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest extends WooTest {

    private static final String TARIFA = "5b0000000000000000000001";

    /** A session as the app's POST /session sends it (the object inside "session"), with two airs. */
    private Store.Session session(Store.User user, String name, String gameType, String spot, long time) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("time", time);
        body.addProperty("wooid", "W00123");
        body.addProperty("fwv", "3.1.0");
        body.addProperty("fw_mode", 0);
        body.addProperty("numberOfAirs", 2);
        body.addProperty("spotId", spot);
        body.addProperty("user_lat", 0);
        body.addProperty("user_lng", 0);
        body.addProperty("game_type", gameType);
        JsonArray airs = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject air = new JsonObject();
            air.addProperty("airtime", 2.5f + i);
            air.addProperty("height", 8f + i);
            air.addProperty("crash_power", 3f);
            air.addProperty("created", 60 * (i + 1));
            JsonArray rotations = new JsonArray();
            rotations.add(0);
            rotations.add(360 * i);
            rotations.add(0);
            air.add("rotations", rotations);
            airs.add(air);
        }
        body.add("_airs", airs);
        return store.addSession(user.id, null, body);
    }

    private static androidx.recyclerview.widget.RecyclerView feed(AppHost app) {
        return app.view(R.id.list_items);
    }

    private static int cards(AppHost app) {
        return feed(app).getAdapter() == null ? 0 : feed(app).getAdapter().getItemCount();
    }

    @Test
    public void browseFeedPagesAndPullToRefresh() {
        Store.User me = rider();
        Store.User other = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        long now = Store.now();
        for (int i = 0; i < 12; i++) {
            session(i % 2 == 0 ? me : other, "Session " + i, "big_air", TARIFA, now - 3600L * (12 - i));
        }
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 10);
        assertEquals("Session 11", app.visibleTexts().get(app.visibleTexts().indexOf("Lea Kite") + 3));
        feed(app).scrollBy(0, 100000);
        app.runUntil(5000, () -> cards(app) == 12);
        session(other, "Fresh one", "big_air", TARIFA, now);
        feed(app).scrollBy(0, -100000);
        app.run(300);
        app.pullDown(R.id.view_swipe_refresh);
        app.runUntil(5000, () -> app.visibleTexts().contains("Fresh one"));
        assertEquals(10, cards(app));
    }

    static void dump(android.view.View v, String ind) {
        if (!v.isShown()) return;
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
