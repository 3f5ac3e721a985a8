/*
 * Exercises the session screen end to end by seeding the test store with sessions, signing in, and
 * driving the running app through taps, typing and returned activity results. Each test builds its
 * data with session or body, opens it with openSession, then acts on the UI and checks both the
 * visible texts and the store's state. The private helpers at the end stand in for gestures and
 * for apps outside this one: a double tap, a popup choice, a camera and crop result, and reading
 * what the share sheet offered. All sessions are placed at the TARIFA spot unless a test moves one
 * afterwards.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.activities.EditSessionActivity;
import com.zalbevio.wooproject.activities.ExploreTabsActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.ui.jumps.JumpsActivity;
import com.zalbevio.wooproject.ui.jumps.adapters.JumpSectionListItem;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.milestone.MilestoneViewActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;
import com.zalbevio.wooproject.ui.view.profile.AchievementThumbnailIconView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Stats;
import backend.Store;
import gms.FakeLocation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** shared/JOBS.md, Feed and sessions (15-22). */
public class SessionJobsTest extends WooTest {

    /**
     * Spot id written into every body the helper builds; the leaderboard test moves one session
     * off it to prove the list is filtered by spot.
     */
    private static final String TARIFA = "5b0000000000000000000001";

    /** FileProvider keeps its roots for the life of the process: a test is a new process. */
    @Before
    public void newFileProviderRoots() throws ReflectiveOperationException {
        // The field is private and static, so it is reached by reflection and read with a null
        // instance; clearing the map in place before each test drops any roots cached by an
        // earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A session as the app's POST /session sends it: big air, one air per height (metres). */
    private Store.Session session(Store.User user, String name, double... heights) {
        // The returned Session is the store's own object: later tests read session.name or set
        // far.spotId on it and see the app's changes, or make their own changes visible to the
        // app.
        return store.addSession(user.id, null, body("big_air", name, heights));
    }

    private static JsonObject body(String gameType, String name, double... heights) {
        // The session is stamped 7200 before Store.now(), so it lies in the past; the combine test
        // adds 1800 to this value for its second run.
        long time = Store.now() - 7200;
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("time", time);
        body.addProperty("wooid", "WOO-1");
        body.addProperty("fwv", "3.0.1");
        body.addProperty("fw_mode", 0);
        // Kept equal to the airs array built below, so the count and the list always agree.
        body.addProperty("numberOfAirs", heights.length);
        body.addProperty("spotId", TARIFA);
        body.addProperty("user_lat", 0);
        body.addProperty("user_lng", 0);
        body.addProperty("game_type", gameType);
        JsonArray airs = new JsonArray();
        for (int i = 0; i < heights.length; i++) {
            JsonObject air = new JsonObject();
            // Airs are spaced 60 apart in creation order: heights 8.5, 12.5, 10 get 60, 120 and
            // 180.
            air.addProperty("created", 60 * (i + 1));
            air.addProperty("height", heights[i]);
            // Airtime is derived from height, for example 12.5 gives 2 + 1.25 = 3.25.
            air.addProperty("airtime", 2 + heights[i] / 10);
            air.addProperty("crash_velocity", 2);
            air.addProperty("crash_power", 2);
            air.addProperty("pop", 1);
            air.addProperty("h_power", 1);
            JsonArray rotations = new JsonArray();
            // Three rotation values, all zero, one per entry the body's "rotations" array carries.
            rotations.add(0);
            rotations.add(0);
            rotations.add(0);
            air.add("rotations", rotations);
            air.addProperty("pl_noise", 0);
            air.addProperty("som_category", 0);
            // Every air is tagged "valid"; none is marked otherwise.
            air.addProperty("tag", "valid");
            airs.add(air);
        }
        body.add("_airs", airs);
        return body;
    }

    /** Signed in, then the session opened as a feed card opens it. */
    private AppHost openSession(Store.User user, Store.Session session) {
        // Signs the given user in with the "kite" argument before anything else runs.
        AppHost app = startSignedIn(user, "kite");
        // the rider opens it once the feed has loaded, as a person taps a card
        app.run(3000);
        // The session is addressed only by its id; ForbidProfile is passed as false.
        app.current().startActivity(new Intent(app.current(), SessionActivity.class)
                .putExtra("id_session", session.id).putExtra("ForbidProfile", false));
        // Waits up to 10000 until the session screen is current and its name is visible, which
        // shows the session loaded from the store.
        app.runUntil(10000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains(session.name));
        return app;
    }

    @Test
    public void viewSessionJumps() {
        Store.User user = rider();
        AppHost app = openSession(user, session(user, "Windy day", 8.5, 12.5, 10));
        // Tapping the header is how the jump list is reached from a session.
        app.click(R.id.layout_header);
        app.runUntil(5000, () -> app.current() instanceof JumpsActivity);
        ListView list = app.view(R.id.list_jumps);
        // Three heights in gives three rows in the list.
        assertEquals(3, list.getAdapter().getCount());
        List<String> texts = app.visibleTexts();
        // Each height is read as the text right after its index label, so the check follows
        // creation order; 10 is shown as "10.0m" because the height is a double.
        assertEquals(List.of("8.5m", "12.5m", "10.0m"), List.of(texts.get(texts.indexOf("1.") + 1),
                texts.get(texts.indexOf("2.") + 1), texts.get(texts.indexOf("3.") + 1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewAndShareMilestone() {
        Store.User user = rider();
        AppHost app = openSession(user, session(user, "Windy day", 8.5, 12.5, 10));
        // The first achievement thumbnail found in the session's window is the milestone to open.
        View thumbnail = find(app.current().getWindow().getDecorView(), AchievementThumbnailIconView.class);
        app.click(thumbnail);
        app.runUntil(5000, () -> app.current() instanceof MilestoneViewActivity);
        // the milestone's picture from the image server, in place of the placeholder
        ImageView picture = app.view(R.id.image_milestone);
        // The cast assumes the image view holds a BitmapDrawable while waiting; a width of 1000
        // marks the served picture.
        app.runUntil(5000, () -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 1000);
        app.click(R.id.button_share);
        app.runUntil(5000, () -> shared(app) != null);
        assertSharedImage(shared(app));
        // Reads back the PNG the share wrote, so the check is on the file another app would get.
        Bitmap file = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "session.png").getPath());
        // The milestone id comes from the intent that opened the screen, so the expected colour
        // matches the one actually shown.
        int served = Stats.milestoneColor(app.current().getIntent().getStringExtra(MilestoneViewActivity.ARG_MILESTONE_ID));
        int shared = file.getPixel(500, 500);
        // Each channel of the centre pixel may differ from the served colour by at most 8.
        assertEquals(Color.red(served), Color.red(shared), 8);
        assertEquals(Color.green(served), Color.green(shared), 8);
        assertEquals(Color.blue(served), Color.blue(shared), 8);
    }

    /** A shared PNG the other app can read through the app's FileProvider. */
    private static void assertSharedImage(Intent send) {
        // The shared intent must offer an image type and a content URI, not a file path.
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's "external" segment maps to the root of external storage, which is where the
        // file below is looked up.
        assertEquals("content://com.zalbevio.wooproject.provider/external/session.png", uri.toString());
        File file = new File(Environment.getExternalStorageDirectory(), "session.png");
        assertTrue(file.length() > 0);
    }

    @Test
    public void likeAndUnlikeSession() {
        Store.User user = rider();
        // The session belongs to another rider and already has one like from a third user, so the
        // count starts at 1.
        Store.User other = store.addUser("mia@rider.example", "x", "Mia", "Wave");
        Store.Session session = session(other, "Mia flies", 9);
        store.like(store.addUser("tom@rider.example", "x", "Tom", "Kite").id, session.id);
        AppHost app = openSession(user, session);
        app.click(R.id.session_social_tv_likes);
        // The first tap likes, taking the count from 1 to 2, and the store records it.
        app.runUntil(5000, () -> app.visibleTexts().contains("2 likes"));
        assertTrue(store.liked(user.id, session.id));
        app.click(R.id.session_social_tv_likes);
        // The second tap on the same view unlikes, taking it back to 1.
        app.runUntil(5000, () -> app.visibleTexts().contains("1 likes"));
        assertFalse(store.liked(user.id, session.id));
    }

    @Test
    public void readAddAndDeleteComments() {
        Store.User user = rider();
        Store.User other = store.addUser("mia@rider.example", "x", "Mia", "Wave");
        Store.Session session = session(other, "Mia flies", 9);
        store.comment(other.id, session.id, "First jump of the year");
        store.comment(other.id, session.id, "Wind picked up later");
        AppHost app = openSession(user, session);
        app.click(R.id.session_social_tv_comments);
        app.runUntil(5000, () -> app.current() instanceof CommentActivity
                && app.visibleTexts().contains("First jump of the year"));
        assertTrue(app.visibleTexts().contains("Wind picked up later"));
        // Sending with the field still empty must add nothing: the store keeps its two comments.
        app.click(R.id.activity_comment_button_iv);
        app.run(500);
        assertEquals(2, store.commentsOf(session.id).size());

        app.type(R.id.activity_comment_et, "Huge #boost");
        app.click(R.id.activity_comment_button_iv);
        app.runUntil(5000, () -> shows(app, "Huge #boost"));
        // The new comment comes first in the store's list, ahead of the two older ones.
        assertEquals("Huge #boost", store.commentsOf(session.id).get(0).text);
        // Only one trash icon is shown: the viewer's own new comment is deletable and the owner's
        // two are not.
        assertEquals(1, count(app.current().getWindow().getDecorView(), R.id.comment_item_view_iv_trash));
        // The input field is cleared after a send.
        assertEquals("", ((TextView) app.view(R.id.activity_comment_et)).getText().toString());
        // Back returns to the session the comments were opened from
        app.current().onBackPressed();
        app.runUntil(5000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains("Mia flies"));
        // Reopening the comments must still show the new one, so it was not kept only in the first
        // screen.
        app.click(R.id.session_social_tv_comments);
        app.runUntil(5000, () -> app.current() instanceof CommentActivity && shows(app, "Huge #boost"));

        app.click(R.id.comment_item_view_iv_trash);
        // Deleting asks for confirmation; "Yes" is what removes it.
        app.clickText("Yes");
        app.runUntil(5000, () -> !shows(app, "Huge #boost"));
        // After deletion the store is back to the two original comments.
        assertEquals(2, store.commentsOf(session.id).size());
        assertTrue(app.visibleTexts().contains("First jump of the year"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSessionAsImage() {
        Store.User user = rider();
        AppHost app = openSession(user, session(user, "Windy day", 8.5, 12.5));
        // The share action on the session writes the same session.png and offers it through a
        // chooser.
        app.click(R.id.session_social_tv_share);
        app.runUntil(10000, () -> shared(app) != null);
        assertSharedImage(shared(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editOwnSession() throws IOException {
        Store.User user = rider();
        Store.Session session = session(user, "Windy day", 8.5, 12.5);
        AppHost app = openSession(user, session);
        // The header's update button opens a popup menu; the edit item is chosen from it.
        app.click(R.id.button_update_session);
        clickPopupItem(app, R.id.menu_edit);
        app.runUntil(5000, () -> app.current() instanceof EditSessionActivity);
        app.type(R.id.edit_session_name, "Epic #tarifa #boost day");
        // the phone is at the beach; the rider let the app use the location before
        FakeLocation.setPosition(36.01, -5.60);
        shadowOf(app.current().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Opening the spot picker with a granted location lists spots, among them the one chosen
        // next.
        app.click(R.id.layout_select_spot);
        app.runUntil(10000, () -> app.current() instanceof SpotsActivity && app.visibleTexts().contains("Brouwersdam"));
        app.clickText("Brouwersdam");
        app.runUntil(5000, () -> app.current() instanceof EditSessionActivity);
        app.click(R.id.img_cover_image);
        // Choosing the cover opens a chooser; takePhoto answers it as the camera and then the crop
        // app would.
        takePhoto(app);
        app.click(R.id.button_save_session);
        // Saving returns to the session, which must show both the new name and the new spot with
        // its country.
        app.runUntil(10000, () -> app.current() instanceof SessionActivity && shows(app, "Epic #tarifa #boost day")
                && app.visibleTexts().contains("Brouwersdam (Netherlands)"));
        assertEquals("Epic #tarifa #boost day", session.name);
        // The store's session now holds the chosen spot's id instead of TARIFA.
        assertEquals("5b0000000000000000000002", session.spotId);
        byte[] cover = store.images.get(session.cover).bytes;
        // The stored cover is 640 wide, the width of the photo takePhoto wrote, so it was kept
        // whole.
        assertEquals(640, BitmapFactory.decodeByteArray(cover, 0, cover.length).getWidth());
    }

    /** The camera, chosen in the picker the app opened: it writes a photo where asked; the crop app keeps it whole. */
    private static void takePhoto(AppHost app) throws IOException {
        // Keeps only the last chooser the app opened, and throws if there is none.
        Intent chooser = app.externalIntents.stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction()))
                .reduce((a, b) -> b).orElseThrow();
        // The chooser's first initial intent is taken as the camera; the app must have given it a
        // content URI to write to.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A solid blue 640 by 360 image is written as JPEG at quality 90 to that URI, as a camera
        // would.
        Bitmap photo = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (java.io.OutputStream out = app.current().getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The chooser returns OK with no data: the photo is already at the output URI.
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, null);
        app.run(200);
        // Returning from the camera must make the app start a crop as its latest outside intent;
        // that crop then returns OK with no data too.
        Intent crop = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(app.current()).receiveResult(crop, Activity.RESULT_OK, null);
        app.run(500);
    }

    @Test
    public void deleteOwnSession() {
        Store.User user = rider();
        // A second session of the same rider, used to prove only the opened one is deleted.
        Store.Session kept = session(user, "Morning", 7);
        Store.Session session = session(user, "Windy day", 8.5, 12.5);
        AppHost app = openSession(user, session);
        // the toolbar's menu this time (the edit test takes the header's)
        Toolbar toolbar = app.view(R.id.toolbar);
        // The delete action is fired straight through the toolbar's menu and must be handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.delete, 0));
        app.run(200);
        app.clickText("Yes");
        // After confirming, the app leaves the deleted session for the main screen.
        app.runUntil(5000, () -> app.current() instanceof MainActivity);
        assertFalse(store.sessions.containsKey(session.id));
        assertTrue(store.sessions.containsKey(kept.id));
    }

    @Test
    public void spotLeaderboardFromSession() {
        Store.User user = rider();
        Store.User other = store.addUser("mia@rider.example", "x", "Mia", "Wave");
        Store.User elsewhere = store.addUser("tom@rider.example", "x", "Tom", "Kite");
        session(other, "Mia flies", 14);
        Store.Session session = session(user, "Windy day", 8.5, 12.5);
        // This session is moved to another spot after it is stored, so the leaderboard at TARIFA
        // must leave its rider out.
        Store.Session far = session(elsewhere, "Far away", 20);
        far.spotId = "5b0000000000000000000002";
        AppHost app = openSession(user, session);
        app.click(R.id.text_spot_name);
        // Tapping the spot name opens the explore screen, waited on until the other TARIFA rider
        // appears.
        app.runUntil(10000, () -> app.current() instanceof ExploreTabsActivity
                && app.visibleTexts().contains("Mia Wave"));
        assertTrue(app.visibleTexts().contains("Tarifa - Los Lances"));
        // The signed-in rider's own session at the same spot is listed as well.
        assertTrue(app.visibleTexts().contains("Kai Rider"));
        assertFalse(app.visibleTexts().contains("Tom Kite"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void doubleTapOnCoverOnlyLikesAndOthersSessionsHaveNoEditMenu() {
        Store.User user = rider();
        Store.User other = store.addUser("mia@rider.example", "x", "Mia", "Wave");
        Store.Session session = session(other, "Mia flies", 9);
        AppHost app = openSession(user, session);
        // For another rider's session the edit button is not shown.
        assertFalse(app.current().findViewById(R.id.button_update_session).isShown());
        doubleTap(app, app.view(R.id.image_rounded));
        // A double tap on the cover likes the session.
        app.runUntil(5000, () -> app.visibleTexts().contains("1 likes"));
        assertTrue(store.liked(user.id, session.id));
        doubleTap(app, app.view(R.id.image_rounded));
        app.run(1000);
        // A second double tap does not unlike: the like stays and the count stays at 1.
        assertTrue(store.liked(user.id, session.id));
        assertTrue(app.visibleTexts().contains("1 likes"));
    }

    @Test
    public void combinedTrickSessionJumpsAreListedByRun() {
        Store.User user = rider();
        // A tricks session with two airs, merged below with a later one holding one air.
        Store.Session session = store.addSession(user.id, null, body("tricks", "Freestyle", 2, 3));
        JsonObject later = body("tricks", "Freestyle", 4);
        // The second run starts 1800 after the first.
        later.addProperty("time", session.time + 1800);
        store.combine(session, later);
        AppHost app = openSession(user, session);
        app.click(R.id.layout_header);
        app.runUntil(5000, () -> app.current() instanceof JumpsActivity);
        ListAdapter rows = ((ListView) app.view(R.id.list_jumps)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            SectionListItem row = (SectionListItem) rows.getItem(i);
            // Section rows contribute their title, jump rows their index followed by a dot.
            shown.add(row.isSection() ? row.getTitle() : ((JumpSectionListItem) row).getIndex() + ".");
        }
        // Jumps are grouped by run and numbered from 1 again in each run.
        assertEquals(List.of("Run 1", "1.", "2.", "Run 2", "1."), shown);
    }

    @Test
    public void editWithoutNameAsksForOneAndSendsNothing() {
        Store.User user = rider();
        Store.Session session = session(user, "Windy day", 8.5);
        AppHost app = openSession(user, session);
        app.click(R.id.button_update_session);
        clickPopupItem(app, R.id.menu_edit);
        app.runUntil(5000, () -> app.current() instanceof EditSessionActivity);
        // A name of only spaces counts as no name.
        app.type(R.id.edit_session_name, "  ");
        app.click(R.id.button_save_session);
        app.runUntil(5000, () -> app.visibleTexts().contains("Type a session name."));
        app.clickText("OK");
        // After the message is dismissed the edit screen stays open and the store's name is
        // unchanged.
        assertTrue(app.current() instanceof EditSessionActivity);
        assertEquals("Windy day", session.name);
    }

    @Test
    public void sessionDeletedElsewhereClosesOnReturn() {
        Store.User user = rider();
        Store.User other = store.addUser("mia@rider.example", "x", "Mia", "Wave");
        Store.Session session = session(other, "Mia flies", 9);
        AppHost app = openSession(user, session);
        app.click(R.id.session_social_tv_comments);
        app.runUntil(5000, () -> app.current() instanceof CommentActivity);
        // The session is removed from the store while its comments are open.
        store.deleteSession(session.id);
        app.current().finish();
        // Returning to the session then closes it and lands on the main screen.
        app.runUntil(5000, () -> app.current() instanceof MainActivity);
    }

    private static void doubleTap(AppHost app, View view) {
        // All four events share a base time from the uptime clock, as real touch events do.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long at = t + 60 * i;
            // Events are 60 apart; the first tap's down time is t and the second tap's is t + 120,
            // so they arrive as two separate quick taps at the view's centre.
            MotionEvent event = MotionEvent.obtain(i < 2 ? t : t + 120, at, actions[i], x, y, 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled after it has been dispatched.
            event.recycle();
        }
        // Gives the app 300 of run time to act on the gesture.
        app.run(300);
    }

    private static void clickPopupItem(AppHost app, int id) {
        // Uses the most recent popup menu, which must be showing; the item is chosen by calling
        // its click listener directly.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        app.run(200);
    }

    /** Shown, as a hashtag text shows it (each word followed by a space). */
    private static boolean shows(AppHost app, String text) {
        // Visible texts are trimmed before comparison, so a trailing space after the last word
        // still matches.
        return app.visibleTexts().stream().anyMatch(t -> t.trim().equals(text));
    }

    /** The intent the last share sheet offers, or null. */
    private static Intent shared(AppHost app) {
        Intent send = null;
        // The loop keeps the inner intent of the last chooser in the list.
        for (Intent intent : app.externalIntents) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        // Returns it only when it is a send intent; otherwise the result is null.
        return send != null && Intent.ACTION_SEND.equals(send.getAction()) ? send : null;
    }

    /** How many views with this id are shown. */
    private static int count(View view, int id) {
        // Counts this view only when its id matches and it is shown, then adds the counts of all
        // its children recursively.
        int n = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
