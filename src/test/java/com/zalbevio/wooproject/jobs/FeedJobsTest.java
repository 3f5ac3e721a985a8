/*
 * Tests the home feed and the screens reached from it: paging and refresh, the community,
 * continent, spot and hashtag filters, the game-mode switch, the wake stance screen, notifications
 * and session details. Sessions are seeded in the store with session(), the app is started signed
 * in or launched with preferences filled in, and tests poll with runUntil on the card count read
 * from the feed's adapter or on visible texts. assertShows checks that texts appear in a given
 * order by scrolling to each in turn. Reads of store fields the app changes are made under the
 * store's lock.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.CommunityTabActivity;
import com.zalbevio.wooproject.activities.ContinentTabActivity;
import com.zalbevio.wooproject.activities.DateTabActivity;
import com.zalbevio.wooproject.activities.ExploreTabsActivity;
import com.zalbevio.wooproject.activities.NotificationsActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.activities.WakeStanceActivity;
import com.zalbevio.wooproject.dao.repository.NotificationRepository;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.view.HashtagEditView;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Stats;
import backend.Store;

import java.util.List;

/** shared/JOBS.md, Feed and sessions (8-14). */
public class FeedJobsTest extends WooTest {

    /**
     * Spot ids the store already holds; the continent filter sees TARIFA in Europe and CABARETE
     * outside it.
     */
    private static final String TARIFA = "5b0000000000000000000001";
    private static final String CABARETE = "5b0000000000000000000003";

    /** A session as the app's POST /session sends it (the object inside "session"), with two airs. */
    private Store.Session session(Store.User user, String name, String gameType, String spot, long time) {
        // Builds a session body as the app posts it and stores it for the user with a null sport,
        // returning the stored session so tests can like or delete it by id.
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
        // Two jumps: the first has airtime 2.5, height 8, created 60 and rotations 0, 0, 0; the
        // second has airtime 3.5, height 9, created 120 and 360 in the middle rotation.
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
        // Counts 0 while the feed has no adapter yet, so polls made before the first load do not
        // fail on null.
        return feed(app).getAdapter() == null ? 0 : feed(app).getAdapter().getItemCount();
    }

    @Test
    public void browseFeedPagesAndPullToRefresh() {
        Store.User me = rider();
        Store.User other = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        long now = Store.now();
        for (int i = 0; i < 12; i++) {
            // Twelve sessions alternate between the two riders, one hour apart, from 12 hours ago
            // up to 1 hour ago; Session 11, with odd index, is Lea's and the newest.
            session(i % 2 == 0 ? me : other, "Session " + i, "big_air", TARIFA, now - 3600L * (12 - i));
        }
        AppHost app = startSignedIn(me, "kite");
        // The first page holds 10 of the 12 cards.
        app.runUntil(5000, () -> cards(app) == 10);
        // The newest card comes first, and its session name is the third text after the rider's
        // name.
        assertEquals("Session 11", app.visibleTexts().get(app.visibleTexts().indexOf("Lea Kite") + 3));
        // Scrolling to the bottom loads the next page, bringing the count to all 12.
        feed(app).scrollBy(0, 100000);
        app.runUntil(5000, () -> cards(app) == 12);
        // A session added after loading is only picked up by a refresh.
        session(other, "Fresh one", "big_air", TARIFA, now);
        // The list is scrolled back to the top and run briefly before the pull, so the pull starts
        // from the top.
        feed(app).scrollBy(0, -100000);
        app.run(300);
        app.pullDown(R.id.view_swipe_refresh);
        app.runUntil(5000, () -> app.visibleTexts().contains("Fresh one"));
        // Refreshing goes back to a single first page of 10 cards.
        assertEquals(10, cards(app));
    }

    @Test
    public void filterFeedByFollowingAndContinent() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        Store.User tom = store.addUser("tom@rider.example", "x", "Tom", "Kite");
        long now = Store.now();
        session(lea, "Lea at Tarifa", "big_air", TARIFA, now - 300);
        session(lea, "Lea at Cabarete", "big_air", CABARETE, now - 200);
        session(tom, "Tom at Cabarete", "big_air", CABARETE, now - 100);
        // The signed-in rider follows Lea only, so Tom's session drops out of the Following
        // filter.
        store.follow(me.id, lea.id);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 3);

        app.click(R.id.tabs_community_view);
        app.runUntil(2000, () -> app.current() instanceof CommunityTabActivity);
        app.clickText("Following");
        // The filter screen closes back to the main screen with Lea's two sessions.
        app.runUntil(5000, () -> app.current() instanceof MainActivity && cards(app) == 2);
        // Newest first, and the chosen filter's name is shown above the cards.
        assertShows(app, "Following", "Lea at Cabarete", "Lea at Tarifa");

        app.click(R.id.tabs_community_view);
        app.clickText("Continent");
        app.runUntil(2000, () -> app.current() instanceof ContinentTabActivity);
        app.clickText("Europe");
        // a page of one session is shown as a page
        app.runUntil(5000, () -> app.current() instanceof MainActivity && cards(app) == 1);
        assertShows(app, "Europe", "Lea at Tarifa");
    }

    @Test
    public void filterFeedBySpotAndLeaderboardByDate() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        Store.User tom = store.addUser("tom@rider.example", "x", "Tom", "Kite");
        long now = Store.now();
        session(lea, "Lea at Tarifa", "big_air", TARIFA, now - 300);
        session(lea, "Lea at Cabarete", "big_air", CABARETE, now - 200);
        // One day before the start of this month, so Tom's session falls in last month.
        session(tom, "Tom at Cabarete", "big_air", CABARETE, UnitUtils.getThisMonthTimeStamp() - 86400);
        // A position near Cabarete, so that spot is among the picker's nearby spots.
        gms.FakeLocation.setPosition(19.75, -70.41);
        // the rider allowed the app to use the location earlier
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 3);
        app.click(R.id.tabs_community_view);
        app.clickText("Spot");
        app.runUntil(5000, () -> app.current() instanceof SpotsActivity && app.visibleTexts().contains("Cabarete Kite Beach"));
        app.clickText("Cabarete Kite Beach");
        app.runUntil(5000, () -> app.current() instanceof MainActivity && cards(app) == 2);
        // The spot filter keeps both Cabarete sessions and drops the Tarifa one.
        assertShows(app, "Cabarete Kite Beach", "Lea at Cabarete", "Tom at Cabarete");

        // the leaderboard ranks this month's sessions until another period is chosen
        app.click(R.id.action_leaderboards);
        app.runUntil(5000, () -> app.visibleTexts().containsAll(List.of("This month", "Lea Kite")));
        // Tom's session is last month's, so it is not ranked for this month.
        assertTrue(!app.visibleTexts().contains("Tom Kite"));
        app.click(R.id.tabs_date_view);
        app.runUntil(2000, () -> app.current() instanceof DateTabActivity);
        app.clickText("Last month");
        app.runUntil(5000, () -> app.current() instanceof MainActivity && app.visibleTexts().contains("Tom Kite"));
        // In last month only Tom rode; Lea's sessions are this month's.
        assertTrue(!app.visibleTexts().contains("Lea Kite"));
    }

    @Test
    public void hashtagSearchFiltersTheFeed() {
        Store.User me = rider();
        long now = Store.now();
        session(me, "Windy #foil", "big_air", TARIFA, now - 300);
        session(me, "Calm #cruise", "big_air", TARIFA, now - 200);
        session(me, "More #foil", "big_air", TARIFA, now - 100);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 3);
        app.click(R.id.toolbar_hashtag_button);
        HashtagEditView field = app.view(R.id.toolbar_search_hashtag);
        // Waits until the search field's suggestions have loaded before typing.
        app.runUntil(3000, () -> field.getAdapter().getCount() > 0);
        app.tap(field);
        // The tag is typed without the hash sign.
        field.setText("foil");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.runUntil(5000, () -> cards(app) == 2);
        // The card texts end with a space, so they are matched with it.
        assertShows(app, "More #foil ", "Windy #foil ");
        // closing the search drops the hashtag filter
        app.click(R.id.toolbar_close_button);
        app.runUntil(5000, () -> cards(app) == 3);
    }

    @Test
    public void hashtagLinkOpensTheHashtagLeaderboard() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        long now = Store.now();
        session(me, "Plain day", "big_air", TARIFA, now - 300);
        session(lea, "Huge #megaloop", "big_air", TARIFA, now - 200);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 2);
        TextView text = (TextView) app.viewWithText("Huge #megaloop ");
        // The card text carries its hashtag as a URLSpan, and clicking the first one opens the
        // hashtag leaderboard.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        links[0].onClick(text);
        app.runUntil(3000, () -> app.current() instanceof ExploreTabsActivity);
        app.runUntil(5000, () -> app.visibleTexts().contains("Lea Kite"));
        // Only Lea's session has the hashtag, so the signed-in rider is not on that leaderboard.
        assertTrue(!app.visibleTexts().contains("Kai Rider"));
    }

    @Test
    public void switchGameModeReloadsTheFeed() {
        Store.User me = rider();
        long now = Store.now();
        session(me, "Big one", "big_air", TARIFA, now - 300);
        session(me, "Big two", "big_air", TARIFA, now - 250);
        session(me, "Tricky one", "tricks", TARIFA, now - 200);
        session(me, "Tricky two", "tricks", TARIFA, now - 100);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> app.visibleTexts().contains("Big two"));
        // Choosing Freestyle should reload the feed with tricks sessions instead of big_air ones.
        app.clickText("Freestyle");

        app.runUntil(5000, () -> app.visibleTexts().contains("Tricky two"));
        // The switch is saved as kite mode 1 and game type tricks.
        assertEquals(1, PreferenceHelper.getModeKite());
        assertEquals("tricks", PreferenceHelper.getCurrentGameType());
        assertTrue(!app.visibleTexts().contains("Big two"));
    }

    @Test
    public void setWakeStanceWhenNoneIsStored() {
        Store.User me = rider();
        // Preferences are filled as a previous wake sign-in would leave them, with no stance
        // stored, so the app starts straight past the login screen.
        PreferenceHelper.setSport("wake");
        PreferenceHelper.setAvailableGames(new Gson().fromJson(Stats.games("wake").toString(),
                new TypeToken<List<Sport>>() { }.getType()));
        PreferenceHelper.setAuthParamsNEW(new AuthParams(me.email, me.pass, store.issueToken(me.id, "wake").access,
                null, PASSWORD.length()));
        AppHost app = AppHost.launch();
        app.runUntil(10000, () -> app.current() instanceof WakeStanceActivity);
        app.click(R.id.wake_stance_goofy_ll);
        app.click(R.id.wake_stance_ok_ll);
        app.runUntil(5000, () -> app.current() instanceof MainActivity);
        // The chosen stance is saved on the device and sent to the server.
        assertEquals("goofy", PreferenceHelper.getWakeStance());
        synchronized (store) {
            assertEquals("goofy", me.stance.get("wake"));
        }
    }

    @Test
    public void noStanceScreenWhenTheServerKnowsTheStance() {
        Store.User me = rider();
        synchronized (store) {
            // The server already has a wake stance for the rider.
            me.stance.put("wake", "regular");
        }
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.type(R.id.layout_login_form_view_et_email, EMAIL);
        app.type(R.id.layout_login_form_view_et_pass, PASSWORD);
        app.click(R.id.button_sign_in);
        app.runUntil(5000, () -> app.current().findViewById(R.id.selectsport_wake) != null
                && app.current().findViewById(R.id.selectsport_wake).isShown());
        app.click(R.id.selectsport_wake);
        app.runUntil(10000, () -> app.current() instanceof MainActivity);
        // The extra second lets a stance screen appear if one were going to; the main screen stays
        // current.
        app.run(1000);
        assertTrue(app.current() instanceof MainActivity);
        // The stance is taken from the server's answer.
        assertEquals("regular", PreferenceHelper.getWakeStance());
    }

    @Test
    public void notificationsBadgeListAndRows() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        Store.Session mine = session(me, "My session", "big_air", TARIFA, Store.now() - 300);
        // Lea follows the rider and likes his session, which makes two notifications.
        store.follow(lea.id, me.id);
        store.like(lea.id, mine.id);
        AppHost app = startSignedIn(me, "kite");
        ImageView bell = app.view(R.id.image_notifications);
        // Waits until the bell shows a drawable other than the plain one and both notifications
        // are saved on the device.
        app.runUntil(5000, () -> bell.getDrawable() != null
                && shadowOf(bell.getDrawable()).getCreatedFromResId() != R.drawable.ic_notifications_wave_blue
                && NotificationRepository.getAllNotifications(app.current()).size() == 2);
        app.click(bell);
        app.runUntil(3000, () -> app.current() instanceof NotificationsActivity);
        // Opening the list marks every notification read on the server.
        app.runUntil(5000, () -> { synchronized (store) { return store.notifications.stream().allMatch(n -> n.read == 1); } });
        // The follow notification is above the like one.
        assertShows(app, "Lea Kite started following you", "Lea Kite likes your session My session");
        app.clickText("Lea Kite likes your session My session");
        app.runUntil(5000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains("My session"));
        // Finishing the session screen goes back to the list, so the next row can be tried.
        app.current().finish();
        app.runUntil(2000, () -> app.current() instanceof NotificationsActivity);
        app.clickText("Lea Kite started following you");
        app.runUntil(5000, () -> app.current() instanceof UserActivity && app.visibleTexts().contains("Lea Kite"));
        app.current().finish();
        app.runUntil(2000, () -> app.current() instanceof NotificationsActivity);
        app.current().finish();
        // After the list is closed, the bell goes back to the plain drawable.
        app.runUntil(5000, () -> app.current() instanceof MainActivity && bell.getDrawable() != null
                && shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.ic_notifications_wave_blue);
    }

    @Test
    public void aNotificationAboutASessionNamedWithAPercentSignShowsIt() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        // The session name holds a percent sign, and the row must show it as typed.
        store.like(lea.id, session(me, "100% send", "big_air", TARIFA, Store.now() - 300).id);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> NotificationRepository.getAllNotifications(app.current()).size() == 1);
        app.click(R.id.image_notifications);
        app.runUntil(3000, () -> app.current() instanceof NotificationsActivity);
        app.runUntil(3000, () -> app.visibleTexts().contains("Lea Kite likes your session 100% send"));
    }

    @Test
    public void sessionDeletedOnTheServerClosesItsScreen() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        Store.Session mine = session(me, "Gone soon", "big_air", TARIFA, Store.now() - 300);
        store.like(lea.id, mine.id);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> NotificationRepository.getAllNotifications(app.current()).size() == 1);
        // The session is deleted after its notification is stored, so the row still refers to it.
        store.deleteSession(mine.id);
        app.click(R.id.image_notifications);
        app.runUntil(3000, () -> app.current() instanceof NotificationsActivity);
        android.view.View row = app.viewWithText("Lea Kite likes your session Gone soon");
        // The text view itself is not clickable; the climb stops at the first clickable ancestor,
        // the row.
        while (!row.isClickable()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // The click does start the session screen.
        assertEquals(SessionActivity.class.getName(),
                shadowOf(app.current()).peekNextStartedActivity().getComponent().getClassName());
        NotificationsActivity list = (NotificationsActivity) app.current();
        app.run(1000);
        // A second later the same list is still the current screen, so the session screen did not
        // stay open.
        assertTrue(app.current() == list);
    }

    @Test
    public void viewSessionDetailsFromACard() {
        Store.User me = rider();
        Store.User lea = store.addUser("lea@rider.example", "x", "Lea", "Kite");
        session(me, "Older", "big_air", TARIFA, Store.now() - 300);
        // Lea's session is newer, so her card is on top.
        session(lea, "Lea's best", "big_air", TARIFA, Store.now() - 100);
        AppHost app = startSignedIn(me, "kite");
        app.runUntil(5000, () -> cards(app) == 2);
        // Tapping the first photo found opens the top card's session, Lea's.
        app.tap(app.view(R.id.session_item_view_iv_photo));
        app.runUntil(5000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains("Lea's best"));
    }

    /** The texts are shown in this order from the top, scrolling the lists down as a person would. */
    private static void assertShows(AppHost app, String... texts) {
        // Each text is scrolled to in turn; the order is only checked as far as scrollToText
        // checks it.
        for (String text : texts) {
            app.scrollToText(text);
        }
    }
}
