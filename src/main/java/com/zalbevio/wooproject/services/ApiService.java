/*
 * Turns API replies posted on the default EventBus into local storage and follow-up events. The
 * onEvent handlers receive User, Login, Activities and ListNotification objects only between
 * registration in onCreate and unregistration in onDestroy. User and Login replies are handled on
 * the posting thread. Activity sessions are written on a single background executor and announced
 * through WooBus as an ActivitiesReceivedEvent. Notifications are filtered and written on a fresh
 * thread, then announced with the NOTIFICATION_INSERTED string. The service cannot be bound, and
 * it asks to be restarted if it is killed.
 */
package com.zalbevio.wooproject.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.NotificationRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.ListNotification;
import com.zalbevio.wooproject.models.Login;
import com.zalbevio.wooproject.models.Notification;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.rest.events.ActivitiesReceivedEvent;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiService extends Service {

    private static final String TAG = ApiService.class.getSimpleName();

    public static final String SESSION_INSERTED = "SESSION_INSERTED";

    public static final String ACTIVITY_LOGIN_CHANGED = "ACTIVITY_LOGIN_CHANGED";

    public static final String NOTIFICATION_INSERTED = "NOTIFICATION_INSERTED";

    /**
     * A single worker thread writes activity batches to the database one at a time, in the order
     * the replies arrive.
     */
    private final ExecutorService executorR = Executors.newFixedThreadPool(1);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which brings
        // back the bus registration made in onCreate.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");

        EventBus.getDefault().unregister(this);

        // shutdown lets activity batches already queued finish but refuses new ones.
        executorR.shutdown();
    }

    /**
     * Stores the user, then announces it again. The stance from the user's details is saved under
     * the currently selected sport, wake or snow, and not at all for any other sport.
     */
    public void onEvent(User user) {
        UserRepository.insertOrUpdate(getApplicationContext(), user);

        // Posting from the main looper makes EventBus deliver UserUpdated on the main thread,
        // because default onEvent handlers run on the posting thread.
        Handler h = new Handler(getApplicationContext().getMainLooper());
        h.post(() -> EventBus.getDefault().post(new User.UserUpdated(user)));

        if (PreferenceHelper.getSport().equals("wake")) {
            PreferenceHelper.setWakeStance(user.getDetails().getStance());
        }

        if (PreferenceHelper.getSport().equals("snow")) {
            PreferenceHelper.setSnowStance(user.getDetails().getStance());
        }
    }

    /**
     * Saves the new access and refresh tokens into the stored auth params, keeps the playable
     * games, requests the user profile and finally tells listeners that the login changed.
     */
    public void onEvent(Login resp) {
        AuthParams params = PreferenceHelper.getAuthParamsNEW();
        params.setToken(resp.getAccess_token());
        params.setRefreshToken(resp.getRefresh_token());
        PreferenceHelper.setAuthParamsNEW(params);

        List<Sport> sports = new ArrayList<>();

        List<Sport> gamesReceived = resp.getAvailable_games();

        // Drops games named all or lifestyle in any letter case. For example, a reply with "All",
        // "Wake" and "Lifestyle" stores only "Wake".
        for (int i = 0; i < gamesReceived.size(); i++) {
            if ((!gamesReceived.get(i).getGame_name().toLowerCase().equals("all")) &&
                    !gamesReceived.get(i).getGame_name().toLowerCase().equals("lifestyle")) {
                Log.v(TAG, "LOGIN RESPONSE, ADDING GAME = " + gamesReceived.get(i).getGame_name());
                sports.add(gamesReceived.get(i));
            }
        }

        PreferenceHelper.setAvailableGames(sports);

        List<Sport> gamesInPrefs = PreferenceHelper.getAvailableGames();

        for (int i = 0; i < gamesInPrefs.size(); i++) {
            Log.v(TAG, "LOGIN RESPONSE, AVAILABLE GAMES = " + gamesInPrefs.get(i).getGame_name());
        }

        RestClient.getInstance(this).getUserProfile(resp.getTAG(), PreferenceHelper.getCurrentGameType());

        EventBus.getDefault().post(ACTIVITY_LOGIN_CHANGED);
    }

    /**
     * Database writes happen on executorR, off the posting thread. Holding resp's monitor makes
     * any other code that synchronizes on the same reply object wait until all its items are
     * written.
     */
    public void onEvent(Activities resp) {
        executorR.submit(() -> {
            synchronized (resp) {
                List<SessionDB> sessions = new Vector<>();

                for (Session session : resp.getItems()) {
                    SessionDB sdb = SessionRepository
                            .insertOrUpdate(getApplicationContext(), session);
                    sessions.add(sdb);
                }

                // The event carries one stored row per session, in the reply's item order.
                WooBus.getInstance().wooEventChanged(new ActivitiesReceivedEvent(sessions));
            }
        });
    }

    /**
     * Each reply gets its own new thread, so two notification lists can be written at the same
     * time, unlike activity batches.
     */
    public void onEvent(ListNotification resp) {

        new Thread() {
            @Override
            public void run() {

                Log.d(TAG, "INSERT NOTIFICATIONS ON DB");

                List<Notification> finalList = cleanNotifDBList(resp.getItems());

                for (Notification notif : finalList) {
                    NotificationRepository.insertOrUpdate(getApplicationContext(), notif);
                }
                // Posted only after every kept notification has been written, so listeners can
                // read them back from the database.
                EventBus.getDefault().post(new String(NOTIFICATION_INSERTED));
            }
        }.start();
    }

    /**
     * Keeps notifications whose type exactly matches one of five names, case-sensitively, and
     * preserves their order. For types "like", "Like" and "other", only the first is kept.
     */
    private List<Notification> cleanNotifDBList(List<Notification> items) {
        List<Notification> finalList = new ArrayList<>();
        for (Notification notif : items) {
            if (notif.getType().equals("like") ||
                    notif.getType().equals("follow") ||
                    notif.getType().equals("comment") ||
                    notif.getType().equals("outstanding_session") ||
                    notif.getType().equals("comment_response")) {
                finalList.add(notif);
            }
        }
        return finalList;
    }
}
