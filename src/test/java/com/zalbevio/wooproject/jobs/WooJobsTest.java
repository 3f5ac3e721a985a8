/*
 * Runs the app's WOO device flows end to end under Robolectric. Each test places fake WOO devices
 * in a simulated Bluetooth world, signs the app in and taps through screens via AppHost. It then
 * checks the fake device's model, the app's repositories and preferences, and the in-memory
 * backend store. Helpers build the common starting points: a paired WOO, a connected My WOO
 * screen, jumps downloaded into drafts, and an open drafts list. The helpers all share the app
 * field, so a test must start the app before calling any helper that reads it. Most tests set up
 * their fakes before starting the app, so its first scan already sees them.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.MediaProvider;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.ui.activity.SaveSessionsActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.options.OptionsActivity;
import com.zalbevio.wooproject.ui.wear.PairWearActivity;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gms.FakeLocation;
import gms.FakeWatch;
import woo.FakeBleWorld;
import woo.FakeWoo;

/** shared/JOBS.md, The WOO device (33-40). */
public class WooJobsTest extends WooTest {

    /**
     * Set by each test, directly or through onMyWoo, and read by every helper below, so it must be
     * assigned before openDrafts, openDraftsShown, openSmartwatchPairing or scrollUntilShown run.
     */
    private AppHost app;

    /** The rider signed in, with a WOO paired earlier and near the phone; the app may use location and Bluetooth. */
    private FakeWoo pairedWoo(FakeWoo woo) {
        // The fake joins the BLE world before the app starts, so the app's first scan can find it.
        // The same FakeWoo is returned so tests can check its connection and model afterwards.
        FakeBleWorld.add(woo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        // The repository entry is what makes the WOO paired rather than merely nearby. Tests that
        // want an unpaired but advertising WOO call clearDevice right after this helper.
        DevicesRepository.insertOrUpdate(RuntimeEnvironment.getApplication(), woo.name, true);
        return woo;
    }

    @Test
    public void reconnectToPairedWooShowsItsStatus() {
        // battery(90) is set so the status screen can be matched on the "90.0%" text below.
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01").battery(90));
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.runUntil(20000, () -> woo.isConnected() && app.visibleTexts().contains("90.0%"));
        assertTrue(app.describe(), app.visibleTexts().containsAll(List.of("WOO-3A01", "Big Air")));
    }

    /** Starts the app on My WOO, connected to the WOO. */
    private AppHost onMyWoo(FakeWoo woo) {
        return onMyWoo(rider(), woo);
    }

    /**
     * Waits for a connection and the "Big Air" text, the same sign of a ready My WOO screen used
     * above. The user parameter lets a test sign in a rider for whom it has already seeded backend
     * sessions.
     */
    private AppHost onMyWoo(Store.User user, FakeWoo woo) {
        app = startSignedIn(user, "kite");
        app.click(R.id.action_my_woo);
        app.runUntil(20000, () -> woo.isConnected() && app.visibleTexts().contains("Big Air"));
        return app;
    }

    @Test
    public void changeTheDeviceMode() {
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        onMyWoo(woo);
        Spinner modes = app.view(R.id.spinner_mode_selection);
        // Index 1 is the spinner's second entry. The test accepts the confirmation with OK, waits
        // for the fake WOO's model to report mode 1, and then checks that the app stored the same
        // value.
        modes.setSelection(1);
        app.run(300);
        app.clickText("OK");
        app.runUntil(5000, () -> woo.model.mode == 1);
        assertEquals(1, PreferenceHelper.getMode());
    }

    @Test
    public void pairANewWoo() {
        // A second WOO is nearby but never paired, so the scan list must offer both devices and
        // only the chosen one may end up connected.
        FakeWoo other = FakeBleWorld.add(FakeWoo.woo21("WOO-2C05"));
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A02"));
        // Removing the repository entry leaves WOO-3A02 advertising, with permissions granted, but
        // no longer paired, so My WOO offers the add button.
        DevicesRepository.clearDevice(RuntimeEnvironment.getApplication());
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.click(R.id.button_add_woo);
        app.runUntil(15000, () -> app.visibleTexts().containsAll(List.of("WOO-3A02", "WOO-2C05")));
        app.clickText("WOO-3A02");
        app.runUntil(15000, () -> app.visibleTexts().contains("Congratulations!"));
        app.clickText("Continue");
        app.runUntil(20000, () -> app.current() instanceof MainActivity && app.visibleTexts().contains("Big Air"));
        assertEquals("WOO-3A02", DevicesRepository.getDefaultDevice(RuntimeEnvironment.getApplication()).getName());
        // Only the picked WOO is connected, and the device model's logNotify flag is expected to
        // be off once pairing ends.
        assertTrue(woo.isConnected() && !other.isConnected());
        assertTrue(!woo.model.logNotify);
    }

    /** On My WOO with a WOO holding 3 jumps of 2 sessions (a day ago, 2 h ago): the rider downloads them. */
    private FakeWoo downloadTwoSessions() {
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        // Jump times are epoch seconds: now - 86400 is one day back and now - 7200 is two hours
        // back. The two jumps sharing the first time form one session and the third forms another,
        // which the "2 sessions to save" wait checks.
        long now = System.currentTimeMillis() / 1000;
        woo.addJump(now - 86400, 60, 9.5, 4.2, 5.0);
        woo.addJump(now - 86400, 300, 11.0, 4.6, 6.0);
        woo.addJump(now - 7200, 120, 7.5, 3.8, 4.0);
        onMyWoo(woo);
        app.runUntil(10000, () -> app.current().findViewById(R.id.button_download_sessions).isShown());
        app.click(R.id.button_download_sessions);
        app.runUntil(30000, () -> app.visibleTexts().contains("2 sessions to save"));
        return woo;
    }

    /**
     * Counts the jumps in each drafted session and sorts the counts, so checks don't depend on the
     * order in which the repository returns drafts. After downloadTwoSessions this gives [1, 2].
     */
    private List<Integer> draftedAirCounts() {
        List<Integer> counts = new ArrayList<>();
        for (SessionDB draft : SessionRepository.getAllDraftedSessions(RuntimeEnvironment.getApplication())) {
            counts.add(SessionRepository.getAirsByIdSession(RuntimeEnvironment.getApplication(), draft.getIdValue()).size());
        }
        Collections.sort(counts);
        return counts;
    }

    @Test
    public void downloadJumpsIntoDraftedSessions() {
        downloadTwoSessions();
        // One draft holds the single jump from two hours back, and the other holds the two jumps
        // from a day back.
        assertEquals(List.of(1, 2), draftedAirCounts());
    }

    @Test
    public void jumpsFromAWooWhoseClockWasNeverSetAreDatedNow() {
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        woo.addJump(1104537600L, 60, 9.5, 4.2, 5.0); // the device's clock said 2005-01-01
        onMyWoo(woo);
        app.runUntil(10000, () -> app.current().findViewById(R.id.button_download_sessions).isShown());
        // now is taken before the download starts. The drafted time must then fall within 600 s of
        // it on either side, far from the device's old date.
        long now = System.currentTimeMillis() / 1000;
        app.click(R.id.button_download_sessions);
        app.runUntil(30000, () -> app.visibleTexts().contains("1 session to save"));
        long time = SessionRepository.getAllDraftedSessions(RuntimeEnvironment.getApplication()).get(0).getTime();
        assertTrue(String.valueOf(time), Math.abs(time - now) < 600);
    }

    /** Opens the drafted sessions list from My WOO and returns its rows (session rows, no headers). */
    private List<View> openDrafts() {
        app.click(R.id.button_save_sessions);
        // Waiting for at least one row matters because openDraftsShown only sees rows already laid
        // out in the ListView.
        app.runUntil(5000, () -> app.current() instanceof SaveSessionsActivity && openDraftsShown().size() > 0);
        return openDraftsShown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishADraftedSession() throws IOException {
        FakeLocation.setPosition(36.0139, -5.6028); // on the beach at Tarifa
        downloadTwoSessions();
        // the rider lets the app use the camera and the pictures (for a cover)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // There is one row per drafted session. Which draft rows.get(0) holds isn't pinned down,
        // hence the sum check at the end.
        List<View> rows = openDrafts();
        assertEquals(2, rows.size());
        app.click(rows.get(0));
        app.runUntil(5000, () -> app.current().findViewById(R.id.edit_session_name) != null
                && app.current().findViewById(R.id.edit_session_name).isShown());
        app.type(R.id.edit_session_name, "Evening glide #tarifa");
        app.click(R.id.layout_select_spot);
        app.runUntil(10000, () -> app.visibleTexts().contains("Tarifa - Los Lances"));
        app.clickText("Tarifa - Los Lances");
        app.runUntil(5000, () -> app.current() instanceof SaveSessionsActivity);
        // cover: the gallery app hands back one of its pictures
        app.click(R.id.img_cover_image);
        // An 800 x 450 JPEG is written to the cache so the chooser result can point at a real
        // image file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-3.jpg");
        Bitmap orange = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);
        orange.eraseColor(0xffff8800);
        try (OutputStream out = new FileOutputStream(picture)) {
            orange.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The test plays the gallery. The chooser started by tapping the cover is answered with
        // the picture's Uri, and the crop request is then answered with RESULT_OK and no data.
        app.answer(app.lastExternal(i -> Intent.ACTION_CHOOSER.equals(i.getAction())), Activity.RESULT_OK,
                new Intent().setData(MediaProvider.add(picture)));
        app.answer(app.lastExternal(i -> "com.android.camera.action.CROP".equals(i.getAction())), Activity.RESULT_OK, null);
        app.click(R.id.button_save_session);
        app.runUntil(10000, () -> app.current() instanceof SessionActivity);
        // Locks the Store, which Backend.handle also holds while it serves each request on its own
        // threads, so these reads don't interleave with a request still being handled.
        synchronized (store) {
            assertEquals(1, store.sessions.size());
            Store.Session published = store.sessions.values().iterator().next();
            assertEquals("Evening glide #tarifa", published.name);
            assertEquals("5b0000000000000000000001", published.spotId);
            byte[] cover = store.images.get(published.cover).bytes;
            // The uploaded cover decodes to the gallery picture's 800 px width.
            assertEquals(800, BitmapFactory.decodeByteArray(cover, 0, cover.length).getWidth());
            assertEquals(1, draftedAirCounts().size());
            // Three jumps were downloaded. Whichever draft was published, its airs plus the
            // remaining draft's airs must add up to 3 (2 + 1 or 1 + 2).
            assertEquals(3, published.airs.size() + draftedAirCounts().get(0));
        }
    }

    @Test
    public void deleteADraftedSession() {
        downloadTwoSessions();
        openDrafts();
        // In trash mode each session row gets a delete checkbox. The rows are read again, the
        // second row's box is ticked, and the deletion is confirmed with the toolbar button and
        // then the dialog's positive button.
        app.click(R.id.toolbar_trash_button);
        app.run(200);
        List<View> rows = openDraftsShown();
        rows.get(1).findViewById(R.id.mywoo_session_checkdelete).performClick();
        app.click(R.id.toolbar_perfect_button);
        app.click(android.R.id.button1); // "Delete"
        app.run(200);
        // One draft is left in the repository and one session row is left on screen.
        assertEquals(1, draftedAirCounts().size());
        assertEquals(1, openDraftsShown().size());
    }

    private List<View> openDraftsShown() {
        ListView list = app.view(R.id.list_sessions);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A ListView's children are only the rows currently laid out, so this returns
            // on-screen rows. Session rows are told apart by having the delete checkbox view.
            if (list.getChildAt(i).findViewById(R.id.mywoo_session_checkdelete) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** One firmware path (WOO 2.0, in-band); the app polls the flash erase for over 200 s. */
    @Test
    public void updateTheFirmwareWhenPrompted() {
        // Firmware 3.16.190 is below the 3.16.191 this test expects to be installed, so the app
        // offers "Update the WOO". Battery 90 contrasts with the 50 that
        // aLowBatteryStopsTheFirmwareUpdate uses.
        FakeWoo woo = pairedWoo(FakeWoo.woo20("WOO-2B01").firmware("3.16.190").battery(90));
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.runUntil(30000, () -> app.visibleTexts().contains("Update the WOO"));
        app.clickText("Update the WOO");
        // The 400000 limit is far above the other waits to allow for the long erase polling. The
        // wait ends only when the fake records 3.16.191 as its last update, is connected again and
        // the app shows OK.
        app.runUntil(400000, () -> "3.16.191".equals(woo.model.lastUpdate) && woo.isConnected()
                && app.visibleTexts().contains("OK"));
        assertEquals("3.16.191", woo.model.firmwareString());
    }

    @Test
    public void pairASmartwatchWithTheWoo() {
        onMyWoo(pairedWoo(FakeWoo.woo30("WOO-3A01")));
        openSmartwatchPairing();
        // The watch pairing date in preferences turns positive once pairing is saved, and the fake
        // watch must then hold the WOO's name under wooId.
        app.runUntil(10000, () -> PreferenceHelper.getPrefsKeyWatchPairedWooDate() > 0);
        assertEquals("WOO-3A01", FakeWatch.pairing().get("wooId").getAsString());
        app.runUntil(5000, () -> app.current() instanceof OptionsActivity);
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void aPairedWooOutOfRangeShowsNotConnectedAndTryAgainReconnects() {
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        // With advertising off, the paired WOO can't be found, so My WOO ends on the try-again
        // button and the no-devices message.
        woo.advertising = false;
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.runUntil(30000, () -> app.current().findViewById(R.id.button_connect_try_again) != null
                && app.current().findViewById(R.id.button_connect_try_again).isShown());
        // The message is read from the string resource, so the check follows that text if it
        // changes.
        assertTrue(app.describe(), app.visibleTexts().contains(
                app.current().getString(R.string.mywoo_dialog_error_discover_failed_no_devices_description)));
        // Advertising is turned back on before try again, so the second attempt can connect.
        woo.advertising = true;
        app.click(R.id.button_connect_try_again);
        app.runUntil(20000, () -> woo.isConnected() && app.visibleTexts().contains("Big Air"));
    }

    @Test
    public void withLocationOffReconnectingGoesOnOnceTheRiderTurnsItOn() {
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        // Unsatisfied location settings make the app ask through a system dialog. The 500 run
        // gives the app time to raise the dialog before the test satisfies the settings and
        // answers RESULT_OK.
        FakeLocation.setSettingsSatisfied(false);
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.run(500);
        FakeLocation.setSettingsSatisfied(true);
        app.answerSystemDialog(Activity.RESULT_OK);
        app.runUntil(20000, () -> woo.isConnected() && app.visibleTexts().contains("Big Air"));
    }

    @Test
    public void withLocationOffPairingGoesOnOnceTheRiderTurnsItOn() {
        pairedWoo(FakeWoo.woo30("WOO-3A02"));
        // As in pairANewWoo, the WOO stays nearby but unpaired, so the add flow's scan has to list
        // it once location is turned on.
        DevicesRepository.clearDevice(RuntimeEnvironment.getApplication());
        FakeLocation.setSettingsSatisfied(false);
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.click(R.id.button_add_woo);
        app.run(500);
        FakeLocation.setSettingsSatisfied(true);
        app.answerSystemDialog(Activity.RESULT_OK);
        app.runUntil(15000, () -> app.visibleTexts().contains("WOO-3A02"));
    }

    @Test
    public void publishingNeedsANameAndASpot() {
        downloadTwoSessions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click(openDrafts().get(0));
        app.runUntil(5000, () -> app.current().findViewById(R.id.edit_session_name) != null
                && app.current().findViewById(R.id.edit_session_name).isShown());
        // The test saves first with no name, then with a name but no spot. Each attempt must stop
        // at its own message, leave the backend with no session and keep both drafts.
        app.click(R.id.button_save_session);
        app.runUntil(3000, () -> app.visibleTexts().contains("No session name"));
        app.click(android.R.id.button1);
        app.type(R.id.edit_session_name, "Evening glide");
        app.click(R.id.button_save_session);
        app.runUntil(3000, () -> app.visibleTexts().contains("No spot selected"));
        synchronized (store) {
            assertTrue(store.sessions.isEmpty());
        }
        assertEquals(2, draftedAirCounts().size());
    }

    @Test
    public void aDraftCloseAfterAPublishedSessionIsCombinedIntoIt() {
        Store.User user = rider();
        long now = System.currentTimeMillis() / 1000;
        // Seeds a session published three hours back (now - 10800) with one air, at the same spot
        // id that publishADraftedSession checks.
        JsonObject earlier = JsonParser.parseString("{\"name\": \"Morning\", \"game_type\": \"big_air\", \"fw_mode\": 0,"
                + " \"spotId\": \"5b0000000000000000000001\", \"time\": " + (now - 10800) + ", \"_airs\": [{\"height\": 8.0,"
                + " \"airtime\": 4.0, \"crash_velocity\": 5.0, \"_created\": 60, \"rotations\": [0, 0, 0]}]}").getAsJsonObject();
        Store.Session published = store.addSession(user.id, "kite", earlier);
        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        // Both jumps sit two hours back, giving one draft 3600 s after the published session's
        // start. For a time of now - 7200, the gap tested in Routes.canCombine is 3600 minus that
        // session's duration, within COMBINE_GAP_S (7200), so the combine switch is offered.
        woo.addJump(now - 7200, 60, 9.5, 4.2, 5.0);
        woo.addJump(now - 7200, 300, 11.0, 4.6, 6.0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        onMyWoo(user, woo);
        app.runUntil(10000, () -> app.current().findViewById(R.id.button_download_sessions).isShown());
        app.click(R.id.button_download_sessions);
        app.runUntil(30000, () -> app.visibleTexts().contains("1 session to save"));
        app.click(openDrafts().get(0));
        app.runUntil(10000, () -> app.current().findViewById(R.id.switch_combine_session) != null
                && app.current().findViewById(R.id.switch_combine_session).isShown());
        app.view(R.id.switch_combine_session).performClick();
        app.run(300);
        app.click(R.id.button_save_session);
        app.runUntil(10000, () -> app.current() instanceof SessionActivity);
        synchronized (store) {
            assertEquals(1, store.sessions.size());
            // After combining, the published session holds 1 + 2 = 3 airs, no new session exists
            // and no draft remains.
            assertEquals(3, published.airs.size());
        }
        assertEquals(0, draftedAirCounts().size());
    }

    @Test
    public void aLowBatteryStopsTheFirmwareUpdate() {
        // Same WOO and firmware as updateTheFirmwareWhenPrompted, but with the battery at 50.
        FakeWoo woo = pairedWoo(FakeWoo.woo20("WOO-2B01").firmware("3.16.190").battery(50));
        app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.runUntil(30000, () -> app.visibleTexts().contains("Update the WOO"));
        app.clickText("Update the WOO");
        app.runUntil(3000, () -> app.visibleTexts().contains("Battery too low"));
        app.click(android.R.id.button1);
        app.run(3000);
        assertEquals("3.16.190", woo.model.firmwareString());
        synchronized (woo.model.commands) {
            // & 0xFF reads the signed byte as 0..255 so it can be compared with 0xBF, and the list
            // is locked while it is streamed. No sent command may start with 'D' followed by 0xBF.
            assertTrue(woo.model.commands.stream().noneMatch(c -> c.length > 1 && c[0] == 'D' && (c[1] & 0xFF) == 0xBF));
        }
    }

    private void openSmartwatchPairing() {
        app.click(R.id.action_profile);
        // Options is reached from the profile screen's overflow button.
        app.runUntil(10000, () -> app.current().findViewById(R.id.toolbar_overflow_button).isShown());
        app.click(R.id.toolbar_overflow_button);
        app.runUntil(5000, () -> app.current() instanceof OptionsActivity);
        // The Smartwatch entry may sit below the visible part of the options list, so it is
        // scrolled into view before the click.
        scrollUntilShown("Smartwatch");
        app.clickText("Smartwatch");
        app.runUntil(5000, () -> app.current() instanceof PairWearActivity);
    }

    @Test
    public void watchPairingNeedsAPairedWooAndAReachableWatch() {
        app = startSignedIn(rider(), "kite");
        openSmartwatchPairing();
        // With no WOO paired, the pairing screen shows "No WOO paired" and returns to options on
        // OK. Back then leads to the main screen.
        app.runUntil(3000, () -> app.visibleTexts().contains("No WOO paired"));
        app.click(android.R.id.button1);
        app.runUntil(3000, () -> app.current() instanceof OptionsActivity);
        app.current().onBackPressed();
        app.runUntil(3000, () -> app.current() instanceof MainActivity);

        FakeWoo woo = pairedWoo(FakeWoo.woo30("WOO-3A01"));
        // The WOO is now paired and connected but the watch is unreachable. The screen must say
        // "No watch connected", and neither the preference date nor the fake watch's pairing may
        // be set.
        FakeWatch.setConnected(false);
        app.click(R.id.action_my_woo);
        app.runUntil(20000, () -> woo.isConnected() && app.visibleTexts().contains("Big Air"));
        openSmartwatchPairing();
        app.runUntil(5000, () -> app.visibleTexts().contains("No watch connected"));
        assertEquals(0, PreferenceHelper.getPrefsKeyWatchPairedWooDate());
        assertEquals(null, FakeWatch.pairing());
    }

    /** Scrolls the screen's list down, as a finger does, until the text shows. */
    private void scrollUntilShown(String text) {
        // The RecyclerView is looked up from the current activity's decor view.
        RecyclerView list = find(app.current().getWindow().getDecorView(), RecyclerView.class);
        // Scrolls at most 20 steps of 200 px (4000 px in all), running 100 between steps so new
        // rows get laid out. It returns quietly if the text never shows.
        for (int i = 0; i < 20 && !app.visibleTexts().contains(text); i++) {
            list.scrollBy(0, 200);
            app.run(100);
        }
    }
}
