/*
 * Robolectric tests for the people side of the app: own and other riders' profiles, following and
 * unfollowing, the follow lists and their paging, friend search, invitations and profile editing
 * with camera and gallery pictures. Each test seeds the shared backend store with riders, follows
 * and sessions, signs in and drives the screens through AppHost, mostly entering through
 * openOption from the profile's overflow menu. Assertions read the texts of the current ViewPager
 * page, list rows, the local user repository and the store's users and images. Native graphics
 * mode makes bitmaps really encode and decode, so the colour a test writes into a picture can be
 * read back from the upload.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.MediaProvider;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.EditProfileActivity;
import com.zalbevio.wooproject.activities.SocialActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.ui.options.OptionsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** shared/JOBS.md, People (23-29). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleJobsTest extends WooTest {

    @Test
    public void ownProfileShowsStatsOrTricktionaryAchievementsAndSessions() {
        Store.User user = rider();
        // Two big_air sessions and one in another game type; the profile's stats count only the
        // two, and the highest is 8.4 m.
        session(user, "Morning #tarifa", 6.2);
        session(user, "Evening storm", 8.4);
        // The one session in the tricks game type is what the tricktionary later counts as landed.
        session(user, "tricks", "Loops", 3.0);
        AppHost app = startSignedIn(user, "kite");
        app.click(R.id.action_profile);
        app.runUntil(5000, () -> page(app, R.id.pager_content).contains("Last 2 sessions"));
        assertTrue(app.visibleTexts().contains("Kai Rider"));
        assertTrue(page(app, R.id.pager_content).contains("8.4m"));
        app.clickText("Achievements");
        // the highest jump, 8.4 m, is 1.6 m from the 10 m milestone
        assertTrue(page(app, R.id.pager_content).toString(), page(app, R.id.pager_content).contains("1.6m to go"));
        app.clickText("sessions");
        List<String> sessions = page(app, R.id.pager_content);
        // The list gives this session name with a trailing space, so it is matched exactly that
        // way.
        assertTrue(sessions.toString(), sessions.contains("Evening storm") && sessions.contains("Morning #tarifa "));
        // freestyle: the tricktionary instead of the stats
        app.click(R.id.button_game_type_right);
        app.clickText("tricktionary");
        app.runUntil(5000, () -> page(app, R.id.pager_content).contains("1 / 11 tricks landed"));
    }

    @Test
    public void anotherRidersProfileFromLeaderboard() {
        Store.User user = rider();
        Store.User mara = store.addUser("mara@rider.example", "x", "Mara", "Wave");
        // Only Mara's 9.1 m session should appear on her profile; the signed-in rider's 4.0 m
        // session must not.
        session(mara, "Big day", 9.1);
        session(user, "Small day", 4.0);
        AppHost app = startSignedIn(user, "kite");
        app.click(R.id.action_leaderboards);
        app.runUntil(5000, () -> app.visibleTexts().contains("Mara Wave"));
        app.clickText("Mara Wave");
        app.runUntil(5000, () -> app.current() instanceof UserActivity && page(app, R.id.pager_content).contains("9.1m"));
        app.clickText("sessions");
        List<String> sessions = page(app, R.id.pager_content);
        assertTrue(sessions.toString(), sessions.contains("Big day") && !sessions.contains("Small day"));
    }

    @Test
    public void followAndUnfollowFromProfile() {
        Store.User user = rider();
        Store.User mara = store.addUser("mara@rider.example", "x", "Mara", "Wave");
        // follow(follower, followed): Mara follows the rider, so she is listed under Followers.
        store.follow(mara.id, user.id);
        AppHost app = openOption(startSignedIn(user, "kite"), "Followers");
        app.clickText("Mara Wave");
        app.runUntil(5000, () -> app.current() instanceof UserActivity);
        // First tap follows: wait for the store, then for the local repository to mirror it.
        app.click(R.id.toolbar_profile_button);
        app.runUntil(5000, () -> store.isFollowing(user.id, mara.id));
        app.runUntil(5000, () -> UserRepository.getUserForId(app.current(), mara.id).getImFollowingHim());
        // The second tap asks for confirmation before unfollowing.
        app.click(R.id.toolbar_profile_button);
        app.clickText("OK");
        app.runUntil(5000, () -> !store.isFollowing(user.id, mara.id));
        app.runUntil(5000, () -> !UserRepository.getUserForId(app.current(), mara.id).getImFollowingHim());
    }

    @Test
    public void followersAndFollowingLists() {
        Store.User user = rider();
        Store.User mara = store.addUser("mara@rider.example", "x", "Mara", "Wave");
        Store.User ann = store.addUser("ann@rider.example", "x", "Ann", "Marx");
        Store.User leo = store.addUser("leo@rider.example", "x", "Leo", "Loop");
        // The rider follows Mara and Ann, while Leo and Mara follow the rider, so Mara is on both
        // lists, Ann only on Following and Leo only on Followers.
        store.follow(user.id, mara.id);
        store.follow(user.id, ann.id);
        store.follow(leo.id, user.id);
        store.follow(mara.id, user.id);
        AppHost app = openOption(startSignedIn(user, "kite"), "Following");
        app.runUntil(5000, () -> page(app, R.id.activity_follow_vp).contains("Ann Marx"));
        List<String> following = page(app, R.id.activity_follow_vp);
        assertTrue(following.toString(), following.contains("Mara Wave") && !following.contains("Leo Loop"));
        app.clickText("Followers");
        app.runUntil(5000, () -> page(app, R.id.activity_follow_vp).contains("Leo Loop"));
        List<String> followers = page(app, R.id.activity_follow_vp);
        assertTrue(followers.toString(), followers.contains("Mara Wave") && !followers.contains("Ann Marx"));
    }

    @Test
    public void findFriendsAndFollowOne() {
        Store.User user = rider();
        Store.User mara = store.addUser("mara@rider.example", "x", "Mara", "Wave");
        Store.User ann = store.addUser("ann@rider.example", "x", "Ann", "Marx");
        store.addUser("leo@rider.example", "x", "Leo", "Loop");
        store.follow(user.id, mara.id);
        AppHost app = openOption(startSignedIn(user, "kite"), "Find friends");
        // mar matches Mara Wave by first name and Ann Marx by last name but not Leo Loop; Mara is
        // already followed.
        app.typeAndSubmit(R.id.toolbar_search_spot, "mar");
        app.runUntil(5000, () -> app.visibleTexts().contains("Ann Marx"));
        List<String> found = app.visibleTexts();
        assertTrue(found.toString(), found.contains("Mara Wave") && !found.contains("Leo Loop"));
        // Taps the follow button inside Ann's row, not the row itself, so the search list stays
        // open.
        app.click(rowOf(app, "Ann Marx").findViewById(R.id.row_follow_button_iv));
        app.runUntil(5000, () -> store.isFollowing(user.id, ann.id));
        // The row's button label turns to following once the store has the follow.
        assertTrue(AppHost.textsOf(rowOf(app, "Ann Marx")).contains("following"));
    }

    @Test
    public void inviteFriendsSharesTheInvitation() {
        AppHost app = openOption(startSignedIn(rider(), "kite"), "Invite friends");
        // The invitation is a chooser wrapping a plain SEND intent that carries the app link in
        // its text.
        Intent chooser = app.lastExternal(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://company.example/app/"));
    }

    @Test
    public void editProfile() throws IOException {
        Store.User user = rider();
        AppHost app = openOption(startSignedIn(user, "kite"), "Edit profile");
        app.type(R.id.activity_edit_profile_name, "Kaia");
        app.type(R.id.activity_edit_profile_surname, "Reef");
        app.type(R.id.activity_edit_profile_weight, "72");
        ((Spinner) app.view(R.id.activity_edit_profile_gender)).setSelection(2);
        app.click(R.id.activity_edit_profile_birthday_view);
        DatePicker picker = find(app.view(R.id.dialog_date_frame_layout), DatePicker.class);
        // DatePicker months start at 0, so month 5 is June and the saved birthday formats as
        // 1995-06-15.
        picker.updateDate(1995, 5, 15);
        app.click(R.id.dialog_date_picker_save_button);
        app.click(R.id.activity_edit_profile_homespot_view);
        app.typeAndSubmit(R.id.toolbar_search_spot, "Tarifa");
        app.runUntil(5000, () -> app.visibleTexts().contains("Tarifa - Los Lances"));
        app.clickText("Tarifa - Los Lances");
        // avatar: the camera app takes a picture into the file the app names
        app.click(R.id.activity_edit_profile_profile_image_edit);
        Intent chooser = app.lastExternal(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        // The camera intent is the chooser's first initial intent, and its EXTRA_OUTPUT names
        // where the picture must be written.
        Intent camera = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]);
        writeJpeg((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 0xff3366cc);
        // The camera result carries no data; the app reads the file it named, then sends its own
        // crop intent, which is answered too.
        app.answer(chooser, Activity.RESULT_OK, null);
        app.answer(app.lastExternal(i -> "com.android.camera.action.CROP".equals(i.getAction())), Activity.RESULT_OK, null);
        // cover: the gallery app hands back one of its pictures
        app.click(R.id.activity_edit_profile_cover_image_edit);
        // A gallery picture in a second colour, exposed through MediaProvider so its Uri can come
        // back as the chooser's result data.
        File galleryPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-7.jpg");
        writeJpeg(galleryPicture, 0xffcc6633);
        Uri picture = MediaProvider.add(galleryPicture);
        app.answer(app.lastExternal(i -> Intent.ACTION_CHOOSER.equals(i.getAction())), Activity.RESULT_OK,
                new Intent().setData(picture));
        app.answer(app.lastExternal(i -> "com.android.camera.action.CROP".equals(i.getAction())), Activity.RESULT_OK, null);
        app.click(R.id.activity_profile_edit_save);
        // Saving uploads the fields and both pictures, then shows this dialog; OK leads back to
        // the options and Back to the profile.
        app.runUntil(5000, () -> app.visibleTexts().contains("Your profile and picture were saved."));
        app.clickText("OK");
        app.runUntil(2000, () -> app.current() instanceof OptionsActivity);
        app.current().onBackPressed();
        app.runUntil(5000, () -> app.visibleTexts().contains("Kaia Reef"));
        synchronized (store) {
            assertEquals("Kaia", user.name);
            assertEquals("Reef", user.lastname);
            assertEquals("female", user.gender);
            // Weight is stored as a string and compared as a number.
            assertEquals(72.0, Double.parseDouble(user.weight), 0.01);
            assertEquals("5b0000000000000000000001", user.homespot);
            assertEquals("1995-06-15", android.text.format.DateFormat.format("yyyy-MM-dd",
                    Long.parseLong(user.birthday) * 1000).toString());
            // JPEG is lossy, so the centre pixel is checked within a tolerance rather than for
            // equality.
            assertTrue("avatar is the camera's picture", near(0xff3366cc, colorOf(user.pictures.get("user"))));
            assertTrue("cover is the gallery's picture", near(0xffcc6633, colorOf(user.pictures.get("cover"))));
        }
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void editProfileRefusesATooShortNameAndKeepsEditsWhenTheServerRefuses() {
        Store.User user = rider();
        AppHost app = openOption(startSignedIn(user, "kite"), "Edit profile");
        // A one-letter name is refused on the device before any request is made.
        app.type(R.id.activity_edit_profile_name, "K");
        app.click(R.id.activity_profile_edit_save);
        assertTrue(app.visibleTexts().contains("Name too short"));
        app.clickText("OK");
        // the home spot picked is gone from the server when the profile is saved
        app.type(R.id.activity_edit_profile_name, "Kaia");
        app.click(R.id.activity_edit_profile_homespot_view);
        app.typeAndSubmit(R.id.toolbar_search_spot, "Tarifa");
        app.runUntil(5000, () -> app.visibleTexts().contains("Tarifa - Los Lances"));
        app.clickText("Tarifa - Los Lances");
        Store.Spot tarifa;
        synchronized (store) {
            // Removing the picked spot from the store makes the save request fail; the spot is put
            // back in finally even when the wait times out.
            tarifa = store.spots.remove("5b0000000000000000000001");
        }
        try {
            app.click(R.id.activity_profile_edit_save);
            app.runUntil(5000, () -> app.visibleTexts().contains("Download error"));
        } finally {
            synchronized (store) {
                store.spots.put(tarifa.id, tarifa);
            }
        }
        // After the failure the editor stays open with the typed name, and the server still has
        // the old name Kai.
        assertTrue(app.current() instanceof EditProfileActivity);
        assertTrue(app.visibleTexts().contains("Kaia"));
        synchronized (store) {
            assertEquals("Kai", user.name);
        }
    }

    @Test
    public void followListLoadsTheNextPageAtItsEnd() {
        Store.User user = rider();
        for (int i = 1; i <= 12; i++) {
            // Twelve riders named Rider N01 to Rider N12 (%02d pads 1 to 01), each following the
            // signed-in rider.
            store.follow(store.addUser("r" + i + "@rider.example", "x", "Rider", String.format("N%02d", i)).id, user.id);
        }
        AppHost app = openOption(startSignedIn(user, "kite"), "Followers");
        app.runUntil(5000, () -> page(app, R.id.activity_follow_vp).contains("Rider N12"));
        // The first page holds N12 but not N01; scrolling to N01 only succeeds if reaching the
        // list's end loads the next page.
        assertFalse(page(app, R.id.activity_follow_vp).contains("Rider N01"));
        app.scrollToText("Rider N01");
    }

    @Test
    public void searchWithoutMatchesSaysSo() {
        AppHost app = openOption(startSignedIn(rider(), "kite"), "Find friends");
        app.typeAndSubmit(R.id.toolbar_search_spot, "nobody");
        app.runUntil(5000, () -> app.visibleTexts().contains("No riders found"));
    }

    @Test
    public void aSearchSubmittedWhileTheLastOneLoadsShowsOnlyItsOwnRiders() {
        store.addUser("ann@rider.example", "x", "Ann", "Marx");
        store.addUser("leo@rider.example", "x", "Leo", "Loop");
        AppHost app = openOption(startSignedIn(rider(), "kite"), "Find friends");
        android.widget.EditText field = app.view(R.id.toolbar_search_spot);
        // Both searches are submitted before the looper runs, so the answer for ann may still
        // arrive after the one for leo.
        field.setText("ann");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        field.setText("leo");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.runUntil(5000, () -> app.visibleTexts().contains("Leo Loop"));
        // An extra second gives the earlier answer time to land; Ann must still not appear.
        app.run(1000);
        assertFalse(app.visibleTexts().contains("Ann Marx"));
    }

    @Test
    public void followingInAProfileOpenedFromSearchUpdatesTheRow() {
        Store.User user = rider();
        Store.User ann = store.addUser("ann@rider.example", "x", "Ann", "Marx");
        AppHost app = openOption(startSignedIn(user, "kite"), "Find friends");
        app.typeAndSubmit(R.id.toolbar_search_spot, "ann");
        app.runUntil(5000, () -> app.visibleTexts().contains("Ann Marx"));
        app.clickText("Ann Marx");
        app.runUntil(5000, () -> app.current() instanceof UserActivity);
        app.click(R.id.toolbar_profile_button);
        app.runUntil(5000, () -> UserRepository.getUserForId(app.current(), ann.id) != null
                && UserRepository.getUserForId(app.current(), ann.id).getImFollowingHim());
        // The toolbar's only ImageButton is taken as the up arrow; it returns to the search list,
        // whose row must reflect the follow.
        app.click(find(app.view(R.id.activity_user_toolbar), ImageButton.class)); // up arrow
        app.runUntil(2000, () -> !(app.current() instanceof UserActivity));
        assertTrue(AppHost.textsOf(rowOf(app, "Ann Marx")).contains("following"));
        assertTrue(store.isFollowing(user.id, ann.id));
    }

    @Test
    public void searchFromTheFollowListOpensTheResults() {
        Store.User user = rider();
        store.addUser("leo@rider.example", "x", "Leo", "Loop");
        store.addUser("ann@rider.example", "x", "Ann", "Marx");
        AppHost app = openOption(startSignedIn(user, "kite"), "Following");
        // The magnifier on the follow list opens a search whose results show in SocialActivity.
        app.click(R.id.toolbar_lupa_button);
        app.typeAndSubmit(R.id.toolbar_search_spot, "loo");
        app.runUntil(5000, () -> app.current() instanceof SocialActivity
                && app.visibleTexts().contains("Leo Loop"));
        assertFalse(app.visibleTexts().contains("Ann Marx"));
        app.clickText("Leo Loop");
        app.runUntil(5000, () -> app.current() instanceof UserActivity && app.visibleTexts().contains("Leo Loop"));
    }

    // ------------------------------------------------------------------ helpers

    /** From the main screen: profile tab, its overflow button, then this entry of the options. */
    private static AppHost openOption(AppHost app, String title) {
        app.click(R.id.action_profile);
        app.click(R.id.toolbar_overflow_button);
        // Scrolls first because entries lower in the options list may not be laid out.
        app.scrollToText(title);
        app.clickText(title);
        // 500 ms lets the chosen screen open before the caller acts on it.
        app.run(500);
        return app;
    }

    /** The texts of the page a ViewPager shows (the pages beside it are laid out too). */
    private static List<String> page(AppHost app, int pagerId) {
        androidx.viewpager.widget.ViewPager pager = app.view(pagerId);
        try {
            // ViewPager keeps neighbouring pages laid out, so the current page is found through
            // the child's private LayoutParams position field, read by reflection.
            java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class
                    .getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
                    return AppHost.textsOf(child);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // No child at the current position gives an empty list instead of an error.
        return new ArrayList<>();
    }

    /** The list row showing this name. */
    private static View rowOf(AppHost app, String name) {
        View view = app.viewWithText(name);
        // Climbs from the text view to the ancestor whose parent is the list, which is the whole
        // row; a text outside any AdapterView ends in a null parent and fails.
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The colour in the middle of an uploaded picture. */
    private int colorOf(String imageId) {
        // The centre pixel avoids edge artefacts from JPEG compression and any crop around the
        // borders.
        byte[] jpeg = store.images.get(imageId).bytes;
        Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        // Compares only the blue, green and red bytes (shifts 0, 8 and 16), so alpha is ignored;
        // e.g. 0x33 against 0x3f differs by 12 and passes, 0x40 differs by 13 and fails.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static void writeJpeg(File file, int color) throws IOException {
        writeJpeg(Uri.fromFile(file), color);
    }

    /** A picture as an app writes it where it is told (a file, or a content Uri through its provider). */
    private static void writeJpeg(Uri uri, int color) throws IOException {
        // A 64 × 48 picture filled with one colour and saved as JPEG at quality 90 through the
        // content resolver, which opens file and content Uris alike.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Store.Session session(Store.User user, String name, double height) {
        // Sessions default to the big_air game type.
        return session(user, "big_air", name, height);
    }

    /** A kite session of the rider, uploaded earlier, with one back roll of this height. */
    private Store.Session session(Store.User user, String gameType, String name, double height) {
        JsonArray backRoll = new JsonArray();
        // Rotations of 0, −360 and 0: one full turn in the middle component.
        backRoll.add(0);
        backRoll.add(-360);
        backRoll.add(0);
        JsonObject air = new JsonObject();
        air.add("rotations", backRoll);
        air.addProperty("height", height);
        // Airtime is a third of the height, e.g. 8.4 m gives 2.8 s.
        air.addProperty("airtime", height / 3);
        air.addProperty("crash_power", 3.0);
        air.addProperty("created", 60);
        JsonArray airs = new JsonArray();
        airs.add(air);
        JsonObject body = new JsonObject();
        body.addProperty("game_type", gameType);
        body.addProperty("name", name);
        // 86400 seconds is one day, so the session is dated a day before Store.now().
        body.addProperty("time", Store.now() - 86400);
        // The same spot id as the Tarifa home spot used in the edit tests.
        body.addProperty("spotId", "5b0000000000000000000001");
        body.add("_airs", airs);
        return store.addSession(user.id, "kite", body);
    }
}
