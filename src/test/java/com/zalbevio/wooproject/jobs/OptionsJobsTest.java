/*
 * Robolectric tests that drive the signed-in app through an AppHost to check the options screen,
 * its outside links and mails, push notifications, the offline dialog and the rate-the-app prompt.
 * Each test seeds the shared backend store with riders and sessions, starts the app, taps views by
 * id or by text and lets the looper run for a while. It then asserts on the visible texts, the
 * stored preferences, the store's contents or the intents the app sent outside itself. The helpers
 * reach the options list through the profile tab, tap preference rows by key, fire a
 * notification's tap intent and switch the shadowed network with a broadcast. Direct field reads
 * and writes on the store happen inside synchronized blocks on it.
 */
package com.zalbevio.wooproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.AppHost;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.WooTest;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.activities.TutorialActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.options.OptionsActivity;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.Store;
import gms.FakeFirebase;

/** shared/JOBS.md, Options and the rest (41-47). */
public class OptionsJobsTest extends WooTest {

    /**
     * Prompt text that the three rate-the-app tests wait for, or check is absent before the
     * triggering action.
     */
    private static final String RECOMMEND = "Would you recommend the app to a friend?";

    /**
     * The Robolectric application, used to fetch the notification and connectivity services and to
     * send the network broadcast.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void howToWooTutorialFromMyWooAndOptions() {
        AppHost app = startSignedIn(rider(), "kite");
        app.click(R.id.action_my_woo);
        app.click(R.id.toolbar_tutorial_button);
        app.runUntil(3000, () -> app.current() instanceof TutorialActivity);
        assertTrue(app.visibleTexts().contains("How to WOO"));
        // The tutorial plays its video in a WebView, so the shadow's last loaded URL shows which
        // page it opened.
        assertTrue(shadowOf((WebView) app.view(R.id.activity_web_view)).getLastLoadedUrl().contains("player.vimeo.com"));
        // Finishing the tutorial and running 200 ms brings the main screen back before the second
        // route through the options is tried.
        app.current().finish();
        app.run(200);

        openOptions(app);
        clickPreference(app, "support_how_to_woo");
        app.runUntil(3000, () -> app.current() instanceof TutorialActivity);
    }

    @Test
    public void settingsUnitsTimeFormatAndPush() {
        Store.User user = rider();
        // One session with a 9.5 m jump, so the profile has a highest jump to convert into feet
        // later.
        addSession(user);
        AppHost app = startSignedIn(user, "kite");
        openOptions(app);
        clickPreference(app, "settings_units");
        app.clickText("Imperial");
        clickPreference(app, "settings_time_format");
        app.clickText("12 hours");
        clickPreference(app, "settings_push_notifications");

        // Choosing Imperial and 12 hours stores 1 in each preference, and one tap on the push row
        // leaves it on.
        assertEquals(1, PreferenceHelper.getUnits());
        assertEquals(1, PreferenceHelper.getTimeFormat());
        assertTrue(PreferenceHelper.getPush());
        // The push choice is also written to the rider's record in the local repository, not only
        // to the preferences.
        assertTrue(UserRepository.getUserForId(context, user.id).getEnableNotifications());
        assertTrue(app.visibleTexts().containsAll(List.of("Imperial", "12 hours")));
        // Closing the options and running 1000 ms lets the profile reload with the new units.
        app.current().finish();
        app.run(1000);
        // back on the profile, the highest jump (9.5 m) shows in feet
        assertTrue(app.visibleTexts().contains("31.2ft"));
    }

    @Test
    public void tricktionaryAndBuyAWooPages() {
        AppHost app = startSignedIn(rider(), "kite");
        openOptions(app);
        clickPreference(app, "support_tricktionary");
        // The tricktionary URL ends with the sport passed at sign-in, here kite.
        assertEquals("http://company.example/tricktionary/kite/", loadedUrl(app));
        // Back returns to the options so the next preference row can be tapped.
        app.current().onBackPressed();
        app.run(200);
        clickPreference(app, "support_buy");
        assertEquals("http://company.example/shop/", loadedUrl(app));
    }

    @Test
    public void buyAWooFromTheLoginSpeechBubble() {
        // Registers a handler for browser intents; without it, links send nothing (see
        // linksWithoutABrowserOpenNothing).
        AppHost.addBrowser();
        AppHost app = AppHost.launch();
        app.runUntil(5000, () -> app.current() instanceof AuthenticationActivity);
        app.click(R.id.layout_speech_bubble);
        // The bubble opens the shop in an outside browser instead of the in-app WebView used from
        // the options.
        assertEquals(List.of("http://company.example/shop/"), sent(app, Intent.ACTION_VIEW));
    }

    @Test
    public void legalFaqBlogGuideLinksAndSupportMails() {
        AppHost.addBrowser();
        AppHost app = startSignedIn(rider(), "kite");
        openOptions(app);
        // These five rows open outside links, and the expected list below is in the same order as
        // the clicks.
        String[] keys = {"about_terms_conditions", "about_privacy", "support_faq", "about_blog", "support_user_guide"};
        for (String key : keys) {
            clickPreference(app, key);
        }
        clickPreference(app, "support_report_problem");
        clickPreference(app, "support_feedback");

        assertEquals(List.of("http://company.example/legal/terms-conditions/", "http://company.example/legal/privacy-policy/",
                "http://company.example/faq/", "http://company.example/blog/", "http://company.example/user-guide/"),
                sent(app, Intent.ACTION_VIEW));
        // Both mails go through a chooser, so the real send intent is unwrapped from each
        // chooser's EXTRA_INTENT; report comes first because it was tapped first.
        List<Intent> mails = app.externalIntents.stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction()))
                .map(i -> (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).collect(Collectors.toList());
        Intent report = mails.get(0);
        Intent feedback = mails.get(1);
        assertEquals("support@company.example", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The problem report's body names the rider's sport.
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("Kite"));
        assertEquals("feedback@company.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void pushNotificationOpensTheUser() {
        AppHost app = startSignedIn(rider(), "kite");
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Lopez");
        // Pushes only become notifications once the setting is on, so it is switched on first.
        turnPushOn(app);

        // The data carries the object type and id, which decide the screen that tapping the
        // notification opens.
        FakeFirebase.deliverPush("WOO", "Ana Lopez follows you", Map.of("type", "user", "object_id", ana.id));
        // Fails unless exactly one notification was posted.
        Notification shown = onlyNotification();
        assertEquals("Ana Lopez follows you", shown.extras.getString(Notification.EXTRA_TEXT));
        // Fires the notification's content intent, as a tap would.
        send(shown);
        app.runUntil(5000, () -> app.current() instanceof UserActivity && app.visibleTexts().contains("Ana Lopez"));
    }

    @Test
    public void offlineDialogComesAndGoesWithTheNetwork() {
        AppHost app = startSignedIn(rider(), "kite");
        // Setting the shadow network down and running 200 ms lets the broadcast reach the app's
        // listener.
        setNetwork(false);
        app.run(200);
        assertTrue(app.visibleTexts().contains("No internet connection."));
        setNetwork(true);
        app.run(200);
        assertFalse(app.visibleTexts().contains("No internet connection."));
    }

    @Test
    public void rateTheAppPromptAfterFiveLikesInTheFeed() {
        Store.User user = rider();
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Lopez");
        // Five sessions by another rider, so the feed holds at least five cards to like.
        for (int i = 0; i < 5; i++) {
            addSession(ana);
        }
        AppHost app = startSignedIn(user, "kite");
        // The adapter is null until the feed first binds, so it is checked before the count.
        app.runUntil(5000, () -> feed(app).getAdapter() != null && feed(app).getAdapter().getItemCount() >= 5);
        // Four likes stay below the threshold, so the prompt must not show yet; the fifth like
        // brings it up.
        for (int i = 0; i < 4; i++) {
            likeCard(app, i);
        }
        assertFalse(app.visibleTexts().contains(RECOMMEND));
        likeCard(app, 4);
        app.runUntil(3000, () -> app.visibleTexts().contains(RECOMMEND));
        app.clickText("Yes");
        app.clickText("Rate now");
        assertEquals(List.of("market://details?id=com.zalbevio.wooproject"), sent(app, Intent.ACTION_VIEW));
        // All five likes also reached the server.
        synchronized (store) {
            assertEquals(5, store.likes.size());
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void serviceDownAnswersShowTheServiceDownDialog() {
        AppHost app = startSignedIn(rider(), "kite");
        synchronized (store) {
            // From now on the fake backend answers every request as down, and opening the profile
            // makes one.
            store.serviceDown = true;
        }
        app.click(R.id.action_profile);
        app.runUntil(5000, () -> app.visibleTexts().contains("The service is down. Try again later."));
        app.clickText("OK");
        assertFalse(app.visibleTexts().contains("The service is down. Try again later."));
    }

    @Test
    public void linksWithoutABrowserOpenNothing() {
        AppHost app = startSignedIn(rider(), "kite");
        openOptions(app);
        clickPreference(app, "support_faq");
        // With no browser registered, the tap leaves the options open and no view intent is
        // recorded.
        assertTrue(app.current() instanceof OptionsActivity);
        assertEquals(List.of(), sent(app, Intent.ACTION_VIEW));
    }

    @Test
    public void pushesOnlyWhenOnAndSessionPushOpensTheSession() {
        Store.User user = rider();
        Store.Session session = addSession(user);
        AppHost app = startSignedIn(user, "kite");
        // Delivered while push is still off, so no notification may appear.
        FakeFirebase.deliverPush("WOO", "Ana likes your session", Map.of("type", "like", "object_id", session.id));
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

        turnPushOn(app);
        FakeFirebase.deliverPush("WOO", "Ana likes your session", Map.of("type", "like", "object_id", session.id));
        send(onlyNotification());
        // Tarifa is the session name that addSession gives, so it shows the opened session is the
        // one liked.
        app.runUntil(5000, () -> app.current() instanceof SessionActivity && app.visibleTexts().contains("Tarifa"));
    }

    @Test
    public void rateTheAppPromptForATop25RiderAndNoLeadsToTheFeedbackMail() {
        Store.User user = rider();
        // One session gives the rider a jump to rank on the leaderboards.
        addSession(user);
        AppHost app = startSignedIn(user, "kite");
        app.click(R.id.action_leaderboards);
        app.runUntil(5000, () -> app.visibleTexts().contains(RECOMMEND));
        app.clickText("No");
        app.clickText("E-mail us");
        // The feedback mail goes out as SENDTO with a mailto address, not through a chooser.
        assertEquals(List.of("mailto:feedback@company.example"), sent(app, Intent.ACTION_SENDTO));
    }

    @Test
    public void rateTheAppPromptAfterCommentingASession() {
        Store.User user = rider();
        synchronized (store) {
            // Stores a one-byte image under the rider's id and sets it as their profile picture
            // before sign-in.
            user.pictures.put("user", store.putImage(user.id, new byte[]{1}, "image/png").id);
        }
        Store.User ana = store.addUser("ana@rider.example", "x", "Ana", "Lopez");
        addSession(ana);
        addSession(ana);
        AppHost app = startSignedIn(user, "kite");
        app.runUntil(5000, () -> feed(app).getAdapter() != null && feed(app).getAdapter().getItemCount() >= 2);
        // Taps the comments counter on the first card to open the comment screen.
        app.click(card(app, 0).findViewById(R.id.session_social_tv_comments));
        app.runUntil(3000, () -> app.current() instanceof CommentActivity);
        assertFalse(app.visibleTexts().contains(RECOMMEND));
        app.type(R.id.activity_comment_et, "Huge one!");
        app.click(R.id.activity_comment_button_iv);
        app.runUntil(5000, () -> app.visibleTexts().contains(RECOMMEND));
        synchronized (store) {
            // The first stored comment holds the typed text.
            assertEquals("Huge one!", store.comments.values().iterator().next().text);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The addresses of the intents of this action the app sent outside itself. */
    private static List<String> sent(AppHost app, String action) {
        // Keeps the recorded outside intents with this action, in their recorded order, and maps
        // each to its data string; an intent without data gives null.
        return app.externalIntents.stream().filter(i -> action.equals(i.getAction())).map(Intent::getDataString)
                .collect(Collectors.toList());
    }

    /** The activity feed's list. */
    private static RecyclerView feed(AppHost app) {
        return app.view(R.id.list_items);
    }

    private static View card(AppHost app, int position) {
        // Scrolling and running 100 ms lays the card out; findViewByPosition returns null for a
        // position that is not laid out.
        feed(app).scrollToPosition(position);
        app.run(100);
        return feed(app).getLayoutManager().findViewByPosition(position);
    }

    private static void likeCard(AppHost app, int position) {
        app.click(card(app, position).findViewById(R.id.session_social_tv_likes));
        // The 500 ms run lets each like finish before the next card is scrolled to.
        app.run(500);
    }

    private void openOptions(AppHost app) {
        app.click(R.id.action_profile);
        app.click(R.id.toolbar_overflow_button);
        app.runUntil(5000, () -> app.current() instanceof OptionsActivity);
    }

    /** Scrolls the options list to the entry and taps its row. */
    private void clickPreference(AppHost app, String key) {
        // Keeps the last PreferenceFragmentCompat attached to the current activity; with none,
        // options stays null and the scroll below throws.
        PreferenceFragmentCompat options = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                options = (PreferenceFragmentCompat) f;
            }
        }
        // Scrolling first binds the row, so its title is on screen for clickText to find.
        options.scrollToPreference(key);
        app.run(100);
        app.clickText(options.findPreference(key).getTitle().toString());
    }

    private void turnPushOn(AppHost app) {
        openOptions(app);
        clickPreference(app, "settings_push_notifications");
        // Finishing the options and running 200 ms returns to the screen the test was on.
        app.current().finish();
        app.run(200);
    }

    private String loadedUrl(AppHost app) {
        // Runs 200 ms so the WebView has loaded before its last URL is read from the current
        // activity.
        app.run(200);
        return shadowOf((WebView) app.current().findViewById(R.id.buyawoo_webview)).getLastLoadedUrl();
    }

    private Store.Session addSession(Store.User user) {
        // One jump of 9.5 m with 3.1 s of airtime, so every session made here shows the same
        // highest jump.
        JsonObject air = new JsonObject();
        air.addProperty("height", 9.5);
        air.addProperty("airtime", 3.1);
        JsonArray airs = new JsonArray();
        airs.add(air);
        JsonObject body = new JsonObject();
        body.addProperty("game_type", "big_air");
        body.addProperty("name", "Tarifa");
        // Epoch seconds one minute ago, e.g. 1,700,000,060,000 ms becomes 1,700,000,000.
        body.addProperty("time", System.currentTimeMillis() / 1000 - 60);
        body.add("_airs", airs);
        synchronized (store) {
            // The first spot in the store's map is taken as the session's spot.
            body.addProperty("_spot", store.spots.keySet().iterator().next());
        }
        return store.addSession(user.id, "kite", body);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        // Fails if zero or several notifications are posted, so a push that went out twice would
        // show up.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static void send(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            // A cancelled intent fails the test instead of forcing every caller to declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The network goes down or up, and the system tells the apps that listen for it. */
    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up is CONNECTED and connected, down is DISCONNECTED and not connected; both report Wi-Fi
        // and stay available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up));
        // Apps learn of the change only through this broadcast, so setting the shadow alone would
        // not bring up the offline dialog.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
