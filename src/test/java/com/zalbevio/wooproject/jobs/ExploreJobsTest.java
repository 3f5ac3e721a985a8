/*
 * Tests the leaderboard, the spots map and the spot picker by seeding the store with riders,
 * big-air sessions and spots, setting a fake position through FakeLocation, starting the app
 * signed in and reading ranks, map pins, camera and list contents. session() builds the body
 * store.addSession takes, with one jump per session, and rows() cuts the visible texts down to the
 * seeded rider names in screen order. openTab puts off the rating prompt so it does not cover the
 * tab. The one spot added during a test is removed again after each test by dropAddedSpots.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.ExploreTabsActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import backend.Store;
import gms.FakeLocation;
import gms.FakeMap;

/** shared/JOBS.md, Explore (30-32). */
public class ExploreJobsTest extends WooTest {

    /**
     * Spot ids the store already holds; tests use them without adding them.
     */
    static final String TARIFA = "5b0000000000000000000001";
    static final String BROUWERSDAM = "5b0000000000000000000002";

    static final String VALDEVAQUEROS = "5b00000000000000000000f1";
    /**
     * The same latitude places the added spot and later finds its pin, as pins are matched by
     * latitude alone.
     */
    static final double VALDEVAQUEROS_LAT = 36.0689;

    /** A spot the backend knows during this test only. */
    void addSpot(String id, String name, double lat, double lng) {
        // Area, country and continent are fixed, so every added spot sits in Cadiz, Spain.
        Store.Spot spot = new Store.Spot();
        spot.id = id;
        spot.name = name;
        spot.area = "Cadiz";
        spot.country = "Spain";
        spot.country_code = "ES";
        spot.continent = "Europe";
        spot.lat = lat;
        spot.lng = lng;
        // The spot is visible to the app as soon as it is in the store's map, and the map is
        // written under the store's lock.
        synchronized (store) {
            store.spots.put(id, spot);
        }
    }

    @After
    public void dropAddedSpots() {
        synchronized (store) {
            // Only VALDEVAQUEROS is removed, the one id these tests pass to addSpot.
            store.spots.remove(VALDEVAQUEROS);
        }
    }

    /**
     * Returns the first pin whose latitude is within 1e-4 of the given one, or null; longitude is
     * ignored. For example the Tarifa pin at 36.0143 is not taken for the device position 36.0139,
     * since they differ by 0.0004.
     */
    static FakeMap.Pin pinAt(FakeMap map, double latitude) {
        for (FakeMap.Pin pin : map.pins()) {
            if (Math.abs(pin.position().latitude - latitude) < 1e-4) {
                return pin;
            }
        }
        return null;
    }

    /** A big-air session of the user at a spot a minute ago, with one jump of this height and airtime. */
    static void session(Store store, Store.User user, String spotId, double height, double airtime) {
        // The session time is in seconds: the current time in milliseconds divided by 1000, minus
        // 60.
        session(store, user, spotId, height, airtime, System.currentTimeMillis() / 1000 - 60);
    }

    /**
     * Builds a big_air body with a single jump, fixed crash power 2.0 and created 60, and stores
     * it as a kite session of the user at the given time in seconds.
     */
    static void session(Store store, Store.User user, String spotId, double height, double airtime, long time) {
        JsonObject air = new JsonObject();
        air.addProperty("height", height);
        air.addProperty("airtime", airtime);
        air.addProperty("crash_power", 2.0);
        air.addProperty("created", 60);
        JsonArray airs = new JsonArray();
        airs.add(air);
        JsonObject body = new JsonObject();
        body.addProperty("game_type", "big_air");
        body.addProperty("time", time);
        body.addProperty("_spot", spotId);
        body.add("_airs", airs);
        store.addSession(user.id, "kite", body);
    }

    /** The names of the leaderboard's rows, top first. */
    static List<String> rows(AppHost app) {
        // retainAll keeps the screen order of the remaining names and drops every other text, so
        // the result is the rows top first; a name shown twice stays twice.
        List<String> texts = app.visibleTexts();
        texts.retainAll(List.of("Kai Rider", "Ana Air", "Bo Low", "Cy Rain"));
        return texts;
    }

    /** Opens a bottom tab; the rating prompt that a top-25 rank brings is put off. */
    static void openTab(AppHost app, int tab) {
        // After a fixed 1500 ms, the prompt is dismissed only if its button is on screen, so tabs
        // without it are not affected.
        app.click(tab);
        app.run(1500);
        if (app.visibleTexts().contains("Remind me later")) {
            app.clickText("Remind me later");
        }
    }

    @Test
    public void leaderboardRanksRidersByTheChosenFeature() {
        Store.User kai = rider();
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Air");
        Store.User bo = store.addUser("bo@rider.example", "x", "Bo", "Low");
        session(store, kai, TARIFA, 12.5, 3.0);
        session(store, ana, BROUWERSDAM, 18.0, 2.0);
        session(store, bo, TARIFA, 9.0, 5.5);
        AppHost app = startSignedIn(kai, "kite");

        openTab(app, R.id.action_leaderboards);
        // Ranked by height: Ana 18.0 m, Kai 12.5 m, Bo 9.0 m.
        assertEquals(List.of("Ana Air", "Kai Rider", "Bo Low"), rows(app));
        // Kai, the signed-in rider, is shown with rank 2 out of the three riders.
        assertTrue(app.visibleTexts().containsAll(List.of("18.0m", "12.5m", "9.0m", "2", "out of 3 riders")));

        // the airtime feature
        TabLayout features = app.current().findViewById(R.id.frag_activity_fs).findViewById(R.id.tab_layout);
        // Tab index 1 of the feature tabs; by airtime the order turns to Bo 5.5 s, Kai 3.0 s, Ana
        // 2.0 s.
        app.click(features.getTabAt(1).view);
        app.run(1000);
        assertEquals(List.of("Bo Low", "Kai Rider", "Ana Air"), rows(app));

        app.clickText("Bo Low");
        app.runUntil(5000, () -> app.current() instanceof UserActivity);
        // The user screen is opened for Bo's id, passed as the id_user extra.
        assertEquals(bo.id, app.current().getIntent().getStringExtra("id_user"));
        // Bo's session is at TARIFA, so his profile shows that spot with its country.
        app.runUntil(5000, () -> app.visibleTexts().contains("Tarifa - Los Lances (Spain)"));
    }

    @Test
    public void spotsMapShowsNearbySpotsAndOpensASpotsLeaderboard() {
        Store.User kai = rider();
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Air");
        session(store, kai, TARIFA, 12.5, 3.0);
        session(store, ana, BROUWERSDAM, 18.0, 2.0);
        // Valdevaqueros is added close to the position below, so that the map has a second nearby
        // pin.
        addSpot(VALDEVAQUEROS, "Valdevaqueros", VALDEVAQUEROS_LAT, -5.6967);
        // The device position is near Tarifa, so the camera target can be compared with it.
        FakeLocation.setPosition(36.0139, -5.6028);
        AppHost app = startSignedIn(kai, "kite");
        app.answerPermissions(true); // the start's storage prompt

        app.click(R.id.action_explore);
        app.answerPermissions(true); // the map's location prompt
        FakeMap map = FakeMap.current();
        // Two pins, Tarifa and Valdevaqueros; Brouwersdam, where Ana rode, is far away and is not
        // pinned.
        app.runUntil(5000, () -> map.pins().size() == 2);
        // The camera is centred on the device position, not on a spot.
        assertEquals(36.0139, map.camera().target.latitude, 1e-6);
        FakeMap.Pin tarifa = pinAt(map, 36.0143);
        assertTrue(pinAt(map, VALDEVAQUEROS_LAT) != null);

        // Tapping the marker opens its info window, whose name view is then read.
        map.tapMarker(tarifa);
        app.run(200);
        TextView name = map.infoWindowView().findViewById(R.id.view_spot_item_name);
        assertEquals("Tarifa - Los Lances", name.getText().toString());

        // Tapping the info window opens the spot's leaderboard.
        map.tapInfoWindow();
        app.runUntil(5000, () -> app.current() instanceof ExploreTabsActivity);
        app.run(1500);
        assertTrue(app.visibleTexts().contains("Tarifa - Los Lances"));
        // Only Kai rode at Tarifa, so Ana, whose session was at Brouwersdam, is not listed.
        app.runUntil(5000, () -> rows(app).equals(List.of("Kai Rider")));
    }

    @Test
    public void pickASpotNearTheRiderFromTheMap() {
        Store.User kai = rider();
        // A position near Brouwersdam, which the picker should list before the far lake.
        FakeLocation.setPosition(51.7, 3.9);
        AppHost app = startSignedIn(kai, "kite");
        app.answerPermissions(true);
        openTab(app, R.id.action_explore);
        app.answerPermissions(true);

        app.click(R.id.toolbar_lupa_button);
        app.runUntil(5000, () -> app.current() instanceof SpotsActivity);
        app.runUntil(5000, () -> app.visibleTexts().contains("Brouwersdam"));
        List<String> texts = app.visibleTexts();
        // The picker's list puts the nearer spot higher.
        assertTrue(texts.indexOf("Brouwersdam") < texts.indexOf("Lake Lucerne Wake"));

        app.clickText("Lake Lucerne Wake");
        app.runUntil(5000, () -> app.current() instanceof MainActivity);
        app.run(2000);
        FakeMap map = FakeMap.current();
        // Picking a spot returns to the map centred on it at zoom 15 with its pin shown.
        assertEquals(47.05, map.camera().target.latitude, 1e-4);
        assertEquals(15f, map.camera().zoom, 0f);
        assertTrue(pinAt(map, 47.05) != null);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void leaderboardFiltersByGenderCommunityAndDate() {
        Store.User kai = rider();
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Air");
        Store.User bo = store.addUser("bo@rider.example", "x", "Bo", "Low");
        Store.User cy = store.addUser("cy@rider.example", "x", "Cy", "Rain");
        ana.gender = cy.gender = "female";
        kai.gender = bo.gender = "male";
        store.follow(kai.id, ana.id);
        // The first day of this month minus 10 days always falls in the previous month.
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(java.util.Calendar.DAY_OF_MONTH, -10);
        session(store, kai, TARIFA, 12.5, 3.0);
        session(store, ana, TARIFA, 18.0, 2.0);
        // Ana's second, lower jump is dated last month, so it should count only when that period
        // is chosen.
        session(store, ana, TARIFA, 7.0, 2.0, lastMonth.getTimeInMillis() / 1000);
        session(store, bo, TARIFA, 9.0, 5.5);
        session(store, cy, BROUWERSDAM, 15.0, 1.0);
        AppHost app = startSignedIn(kai, "kite");
        openTab(app, R.id.action_leaderboards);
        // All four riders, by height: Ana 18.0, Cy 15.0, Kai 12.5, Bo 9.0.
        assertEquals(List.of("Ana Air", "Cy Rain", "Kai Rider", "Bo Low"), rows(app));

        android.widget.Spinner gender = app.view(R.id.spinner_gender);
        // Spinner position 2 leaves only the two riders marked female.
        gender.setSelection(2);
        app.run(1000);
        assertEquals(List.of("Ana Air", "Cy Rain"), rows(app));
        // Position 0 brings all genders back before the next filter is tried.
        gender.setSelection(0);
        app.run(1000);

        app.click(R.id.tabs_community_view);
        app.runUntil(5000, () -> app.visibleTexts().contains("Riders you follow"));
        app.clickText("Following");
        // The Following list holds the rider Kai follows and Kai himself.
        app.runUntil(5000, () -> rows(app).equals(List.of("Ana Air", "Kai Rider")));
        assertTrue(app.visibleTexts().contains("Following"));

        app.click(R.id.tabs_date_view);
        app.runUntil(5000, () -> app.visibleTexts().contains("Last month"));
        app.clickText("Last month");
        // Last month holds only Ana's older session, so she is the single row.
        app.runUntil(5000, () -> rows(app).equals(List.of("Ana Air")));
        // The row shows the height of that older jump, 7.0 m, not her 18.0 m one.
        assertTrue(app.visibleTexts().contains("7.0m"));
    }

    @Test
    public void riderWithoutSessionsHasNoRankAndIsNotAskedToRateTheApp() {
        Store.User kai = rider();
        session(store, store.addUser("ana@rider.example", "x", "Ana", "Air"), TARIFA, 18.0, 2.0);
        AppHost app = startSignedIn(kai, "kite");
        // The tab is clicked directly, not through openTab, so a rating prompt would stay on
        // screen for the check below.
        app.click(R.id.action_leaderboards);
        app.runUntil(5000, () -> rows(app).equals(List.of("Ana Air")));
        assertTrue(app.visibleTexts().contains("No ranking yet"));
        // describe() is the failure message, so a failing run shows what was on screen.
        assertFalse(app.describe(), app.visibleTexts().contains("Remind me later"));
    }

    /** Opens the spot picker from the leaderboard's community tab. */
    static void openSpotPicker(AppHost app) {
        // The picker is reached from the leaderboard's community tab through its Spot entry.
        openTab(app, R.id.action_leaderboards);
        app.click(R.id.tabs_community_view);
        app.runUntil(5000, () -> app.visibleTexts().contains("Spot"));
        app.clickText("Spot");
        app.runUntil(5000, () -> app.current() instanceof SpotsActivity);
    }

    /** Types into the picker's search field and presses the keyboard's search key. */
    static void searchSpot(AppHost app, String text) {
        // The field is fetched first so the search action can be sent to it once the text is
        // typed.
        android.widget.EditText field = app.view(R.id.toolbar_search_spot);
        app.type(R.id.toolbar_search_spot, text);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A fixed second lets the search request and the list update run.
        app.run(1000);
    }

    @Test
    public void spotSearchNeedsThreeLettersAndItsPickFiltersTheLeaderboard() {
        Store.User kai = rider();
        session(store, kai, TARIFA, 12.5, 3.0);
        session(store, store.addUser("ana@rider.example", "x", "Ana", "Air"), BROUWERSDAM, 18.0, 2.0);
        FakeLocation.setPosition(36.0139, -5.6028);
        AppHost app = startSignedIn(kai, "kite");
        openSpotPicker(app);
        app.answerPermissions(true);
        app.runUntil(5000, () -> app.visibleTexts().contains("Tarifa - Los Lances"));
        // A snapshot of the nearby list, to compare against after a search too short to run.
        List<String> nearby = app.visibleTexts();

        searchSpot(app, "br");
        List<String> after = app.visibleTexts();
        // The typed letters are visible texts too, so they are removed before comparing.
        after.remove("br");
        // Two letters leave the nearby list unchanged.
        assertEquals(nearby, after);
        // Three letters are enough to search; no spot matches them.
        searchSpot(app, "zzz");
        app.runUntil(5000, () -> app.visibleTexts().contains("No spots found"));
        searchSpot(app, "brouw");
        app.runUntil(5000, () -> app.visibleTexts().contains("Brouwersdam"));
        // The search results replace the nearby list, so Tarifa is gone.
        assertFalse(app.visibleTexts().contains("Tarifa - Los Lances"));

        app.clickText("Brouwersdam");
        // Picking a spot returns to the leaderboard filtered to that spot, where only Ana rode.
        app.runUntil(5000, () -> app.current() instanceof MainActivity && rows(app).equals(List.of("Ana Air")));
        assertTrue(app.visibleTexts().contains("Brouwersdam"));
    }

    @Test
    public void withoutALocationFixThePickerSaysSoAndStillSearchesByName() {
        // No position is set here, so the picker gets no location.
        AppHost app = startSignedIn(rider(), "kite");
        openSpotPicker(app);
        app.answerPermissions(true);
        // 16 seconds of app time pass without a position, so the location error dialog has time to
        // appear.
        app.run(16000);
        assertTrue(app.describe(), app.visibleTexts().containsAll(List.of("Location error", "Location unknown")));
        app.clickText("OK");

        // Searching by name still works without a position.
        searchSpot(app, "tarifa");
        app.runUntil(5000, () -> app.visibleTexts().contains("Tarifa - Los Lances"));
    }

    @Test
    public void thePickerAsksToTurnLocationOnAndNeedsOnlyTheApproximateLocation() {
        FakeLocation.setPosition(51.7, 3.9);
        // Location settings start out unmet, so opening the picker raises the system dialog asking
        // to turn location on.
        FakeLocation.setSettingsSatisfied(false);
        AppHost app = startSignedIn(rider(), "kite");
        openSpotPicker(app);
        // Settings are met before the dialog is answered, so the recheck after RESULT_OK passes.
        FakeLocation.setSettingsSatisfied(true);
        app.answerSystemDialog(android.app.Activity.RESULT_OK);
        // Only the coarse permission is granted; the nearby list still loads.
        app.answerPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        app.runUntil(5000, () -> app.visibleTexts().contains("Brouwersdam"));
    }

    @Test
    public void mapWithoutTheLocationPermissionSaysSoAndLoadsNoSpots() {
        FakeLocation.setPosition(36.0139, -5.6028);
        AppHost app = startSignedIn(rider(), "kite");
        // The first prompt, at start, is granted; the map's location prompt below is denied.
        app.answerPermissions(true);
        app.click(R.id.action_explore);
        app.answerPermissions(false);
        app.run(2000);
        // The denial is reported in a toast with this exact text.
        assertEquals("Scan: Permission denied.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The camera never moved and no spot pins were loaded.
        assertTrue(FakeMap.current().cameraMoves().isEmpty());
        assertTrue(FakeMap.current().pins().isEmpty());
    }
}
