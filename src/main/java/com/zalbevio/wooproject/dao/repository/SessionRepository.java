/*
 * Persists sessions together with their pictures and air records, and reads drafted sessions back
 * for the sport and mode chosen in preferences. A full save writes the session row, then replaces
 * the user's profile pictures, the session's picture and all of its airs, each by deleting old
 * rows before inserting new ones. Reads filter on the drafted flag, the user and game type strings
 * derived from the sport, then turn each row into an adapter model. Every DAO is fetched through
 * the application's greenDAO session.
 */
package com.zalbevio.wooproject.dao.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.zalbevio.wooproject.WooProject;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.AirsDBDao;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.PictureDBDao;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.SessionDBDao;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.devicesdk.model.SdkSession;
import com.zalbevio.wooproject.models.Air;
import com.zalbevio.wooproject.models.Picture;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SessionRepository {

    /**
     * Each device session is converted with the same user, device and sport data and fully saved
     * one at a time; there is no shared transaction, so if one fails the sessions saved before it
     * stay stored.
     */
    public static void insertOrUpdateDeviceSessions(Context context,
                                                    LinkedList<SdkSession> sessions,
                                                    UserDB user,
                                                    String deviceAddress,
                                                    String deviceName,
                                                    String sport,
                                                    int fw_mode) {
        for (SdkSession s : sessions) {
            Session session = new Session();
            session.convertFromSdkSession(s, user, deviceAddress,
                    deviceName, sport, fw_mode);
            insertOrUpdate(context, session);
        }
    }

    public static SessionDB insertOrUpdate(Context context, Session session) {
        SessionDB sessionDB = SessionDBBuilder.buildFromSession(session);
        // The session row goes first; pictures and airs are written afterwards under the same
        // session id.
        SessionRepository.getSessionDBDao(context).insertOrReplace(sessionDB);
        insertUserPicture(context, session);
        insertSessionPicture(context, session);
        List<AirsDB> airsDBList = insertSessionAirs(context, session);
        // Attaches the freshly built air rows to the returned object so callers can read them
        // without a second query.
        sessionDB.setSessionAirs(airsDBList);

        return sessionDB;
    }

    /**
     * Stores an already built row as it is; no pictures or airs are touched.
     */
    public static SessionDB insertOrUpdate(Context context, SessionDB sessionDB) {
        SessionRepository.getSessionDBDao(context).insertOrReplace(sessionDB);
        return sessionDB;
    }

    /**
     * Like the full save but skips user pictures and airs, so air rows already stored for the
     * session remain.
     */
    public static SessionDB insertOrUpdateOnlySession(Context context, Session session) {
        SessionDB sessionDB = SessionDBBuilder.buildFromSession(session);
        SessionRepository.getSessionDBDao(context).insertOrReplace(sessionDB);
        insertSessionPicture(context, session);
        return sessionDB;
    }


    private static void insertUserPicture(Context context, Session session) {

        //insert picture
        List<Picture> pictures = session.getUserPictures();
        // A null or empty list leaves the stored pictures untouched; only a non-empty list
        // triggers replacement.
        if (pictures != null && pictures.size() >= 1) {
            //deleting old pictures with current user id and insert new  profile picture to DB
            PictureRepository.deletePicturesFromUser(context, session.getUser().getIdValue());
            for (Picture k : pictures) {
                PictureDB pictureDB = new PictureDB();
                pictureDB.setUserId(session.getUser().getIdValue());
                pictureDB.setType(k.getType());
                pictureDB.setUrl(k.getUrl());
                SessionRepository.getPictureDBDao(context).insertOrReplace(pictureDB);
            }
        }
    }

    private static void insertSessionPicture(Context context, Session session) {

        //insert picture
        List<Picture> pictures = session.getPictures();
        // Same rule as for user pictures: nothing changes unless at least one picture is given.
        if (pictures != null && pictures.size() >= 1) {
            //deleting old pictures with current session id and insert new session picture to DB
            PictureRepository.deletePicturesFromSession(context, session.getIdValue().getIdValue());
            PictureDB pictureDB = new PictureDB();
            // Only the first picture is stored and any further ones are ignored; it is saved with
            // both the user id and the session id.
            Picture picture = pictures.get(0);
            pictureDB.setUserId(session.getUser().getIdValue());
            pictureDB.setSessionId(session.getIdValue().getIdValue());
            pictureDB.setType(picture.getType());
            pictureDB.setUrl(picture.getUrl());
            SessionRepository.getPictureDBDao(context).insertOrReplace(pictureDB);

        }
    }

    private static List<AirsDB> insertSessionAirs(Context context, Session session) {

        Gson gson = new Gson();
        //insert airs
        //delete all airs from session
        AirsRepository.deleteAirsFromSession(context, session.getIdValue().getIdValue());

        //add new airs and return it
        List<Air> airList = session.get_airs();
        List<AirsDB> airsDB = new ArrayList<>();
        // Returns an empty list rather than null so the caller can attach it directly.
        if (airList == null) return airsDB;
        for (Air air : airList) {
            AirsDB airDB = new AirsDB();
            // The object is added before its fields are set; the list holds the same reference, so
            // it ends up complete.
            airsDB.add(airDB);
            airDB.setSessionId(session.getIdValue().getIdValue());
            airDB.setAirtime(air.getAirtime());
            airDB.setCreated(air.get_created());
            airDB.setCrash_velocity(air.getCrash_velocity());
            airDB.setGforce(air.getCrash_power());
            airDB.setHeight(air.getHeight());
            airDB.setPop(air.getPop());
            airDB.setTag(air.getTag());
            airDB.setCrash_power(air.getCrash_power());

            // Rotations are kept only when exactly three values exist, read as x, y, z; any other
            // length, for example two values, stores 0 for all three.
            if (air.getRotations().length == 3) {
                airDB.setRotationsX(air.getRotations()[0]);
                airDB.setRotationsY(air.getRotations()[1]);
                airDB.setRotationsZ(air.getRotations()[2]);
            } else {
                airDB.setRotationsX(0);
                airDB.setRotationsY(0);
                airDB.setRotationsZ(0);
            }
            airDB.setH_power(air.getH_power());
            airDB.setQh_data(air.getQhdata());
            airDB.setPl_noise(air.getPl_noise());
            airDB.setSom_category(air.getSom_category());
            airDB.setTrick_result(air.getTrick_result());
            airDB.setScore(air.getScore());
            airDB.setLanding(air.getLanding());
            airDB.setAsk_feedback(air.isAskFeedback());

            airDB.setRotation_score(air.getRotationScore());
            airDB.setLanding_score(air.getLandingScore());
            airDB.setAirtime_score(air.getAirtimeScore());
            airDB.setStance_score(air.getStanceScore());

            airDB.setRun(air.getRun());

            airDB.setStance(air.getStance());

            // Feedback is stored as JSON text encoded to UTF-8 bytes; without feedback the column
            // stays unset.
            if (air.getTrickFeedback() != null) {
                String feedbackJSON = gson.toJson(air.getTrickFeedback());
                airDB.setTrick_feedback(feedbackJSON.getBytes(Charset.forName("UTF-8")));
            }

            //insert air to db
            SessionRepository.getAirsDBDao(context).insertOrReplace(airDB);

        }
        return airsDB;
    }


    public static void clearSession(Context context) {
        // Removes every session row; picture and air rows are left in their tables.
        SessionRepository.getSessionDBDao(context).deleteAll();
    }

    public static void deleteSessionWithId(Context context, String sessionId) {

        // The session row is removed only if found, but the air and picture deletes below run
        // either way, so rows left under the id are still cleared.
        SessionDB sessionDB = SessionRepository.getSessionForId(context, sessionId);
        if (sessionDB != null)
            SessionRepository.getSessionDBDao(context).delete(sessionDB);
        AirsRepository.deleteAirsFromSession(context, sessionId);
        PictureRepository.deletePicturesFromSession(context, sessionId);
        PictureRepository.deletePicturesFromUser(context, sessionId);
    }

    public static List<SessionDB> getAllSession(Context context) {
        // Newest first by creation time, across all users and drafted states.
        return SessionRepository.getSessionDBDao(context).queryBuilder().orderDesc(SessionDBDao.Properties.Created).list();
    }

    public static SessionDB getSessionForId(Context context, String sessionId) {
        return SessionRepository.getSessionDBDao(context).load(sessionId);
    }

    public static List<SessionDB> getSessionsByUserId(Context context, String user_id) {
        return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.UserId.eq(user_id))
                .orderDesc(SessionDBDao.Properties.Created)
                .list();
    }

    public static List<SessionDB> getSessionsByDrafted(Context context, String user_id, int mode, String game_type_snow, String game_type_wake) {
        // Chained where calls are ANDed, and whereOr adds one OR group ANDed with them: drafted,
        // this user, this mode, and either game type.
        return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.IsDrafted.eq(1))
                .where(SessionDBDao.Properties.UserId.eq(user_id))
                .where(SessionDBDao.Properties.Fw_mode.eq(mode))
                .whereOr(SessionDBDao.Properties.Game_type.eq(game_type_snow), SessionDBDao.Properties.Game_type.eq(game_type_wake))
                .orderDesc(SessionDBDao.Properties.Created).list();
    }

    public static List<SessionDB> getSessionsByDrafted(Context context, String user_id, String game_type_snow, String game_type_wake) {
        // Same filter as the overload above, without the mode condition.
        return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.IsDrafted.eq(1))
                .where(SessionDBDao.Properties.UserId.eq(user_id))
                    .whereOr(SessionDBDao.Properties.Game_type.eq(game_type_snow), SessionDBDao.Properties.Game_type.eq(game_type_wake))
                    .orderDesc(SessionDBDao.Properties.Created).list();
    }

    public static List<SessionDB> getSessionsByDraftedSnow(Context context, String user_id, int mode, String game_type_snow, String game_type_wake) {
            // Uses only the drafted flag, the user and the two game types; the mode argument does
            // not enter the query.
            return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.IsDrafted.eq(1))
                    .where(SessionDBDao.Properties.UserId.eq(user_id))
                    .whereOr(SessionDBDao.Properties.Game_type.eq(game_type_snow), SessionDBDao.Properties.Game_type.eq(game_type_wake))
                    .orderDesc(SessionDBDao.Properties.Created).list();
    }

    public static int getAllDraftedSessionsCount(Context ctx) {
        // Counts by loading every drafted row into a list and taking its size.
        return SessionRepository.getSessionDBDao(ctx).queryBuilder().
                where(SessionDBDao.Properties.IsDrafted.eq(1)).list().size();
    }

    public static List<SessionDB> getAllDraftedSessions(Context context) {
        return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.IsDrafted.eq(1)).list();
    }

    public static List<SessionDB> getSessionsByUserIdLimit(Context context, String user_id, int count) {
        // greenDAO emits ORDER BY before LIMIT, so this returns the newest count sessions.
        return SessionRepository.getSessionDBDao(context).queryBuilder().where(SessionDBDao.Properties.UserId.eq(user_id))
                .limit(count)
                .orderDesc(SessionDBDao.Properties.Created)
                .list();
    }

    public static List<AirsDB> getAirsByIdSession(Context context, String idSession) {
        // Unlike AirsRepository.getAirsBySession, no tag filter is applied, so every air of the
        // session comes back in creation order.
        return SessionRepository.getAirsDBDao(context).queryBuilder().where(AirsDBDao.Properties.SessionId.eq(idSession))
                .orderAsc(AirsDBDao.Properties.Created).list();
    }

    public static ArrayList<Session_adapter> getSessionsForCurrentAppSportAndMode(Context context, String sport, int mode) {
        // Expects a stored user for the id in preferences, since current_user is dereferenced
        // below without a check.
        UserDB current_user = UserRepository.getUserForId(context, PreferenceHelper.getUserId());
        String game_type_s = "big_air";

        // Trace: kite with mode 0 keeps "big_air" and any other mode gives "tricks"; wake sets
        // "tricks" plus "boat_tricks"; other sports keep "big_air" with an empty second type,
        // which matches only rows whose game type is empty.
        if (sport.equals("kite"))
            if (mode != 0)
                game_type_s = "tricks";

        String game_type_w = "";
        if (sport.equals("wake")) {
            game_type_w = "boat_tricks";
            game_type_s = "tricks";
        }

        List<SessionDB> sessions;
        // Snow ignores the computed types and asks for "ski_tricks" or "snowboard_tricks" instead.
        if (sport.equals("snow"))
            sessions = SessionRepository.getSessionsByDraftedSnow(context, current_user.getIdValue(), 0, "ski_tricks", "snowboard_tricks");
        else
            sessions = SessionRepository.getSessionsByDrafted(context, current_user.getIdValue(), game_type_s, game_type_w);

        ArrayList<Session_adapter> list = new ArrayList<>();
        // Each row becomes a Session_adapter, keeping the newest-first order of the query.
        for (int i = 0; i < sessions.size(); i++) {
            list.add(SessionDBBuilder.buildFromSessionDB(sessions.get(i)));
        }
        return list;
    }

    /**
     * Same selection, but sport and mode come from preferences and the mode is part of the query
     * for every sport except snow; wake here matches only "tricks", since the second game type is
     * passed as an empty string.
     */
    public static ArrayList<Session_adapter> getSessionsForCurrentAppSportAndMode(Context context) {
        UserDB current_user = UserRepository.getUserForId(context, PreferenceHelper.getUserId());
        int current_mode = PreferenceHelper.getMode();
        String game_type_s = "big_air";

        String sport = PreferenceHelper.getSport();

        if (sport.equals("kite"))
            if (current_mode != 0)
                game_type_s = "tricks";

        if (sport.equals("wake")) {
            game_type_s = "tricks";
        }

        List<SessionDB> sessions;
        if (sport.equals("snow"))
            sessions = SessionRepository.getSessionsByDraftedSnow(context, current_user.getIdValue(), 0, "ski_tricks", "snowboard_tricks");
        else
            sessions = SessionRepository.getSessionsByDrafted(context, current_user.getIdValue(), current_mode, game_type_s, "");

        ArrayList<Session_adapter> list = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            list.add(SessionDBBuilder.buildFromSessionDB(sessions.get(i)));
        }
        return list;
    }

    private static SessionDBDao getSessionDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getSessionDBDao();
    }

    private static PictureDBDao getPictureDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getPictureDBDao();
    }

    private static AirsDBDao getAirDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getAirsDBDao();
    }

    private static AirsDBDao getAirsDBDao(Context context) {
        return ((WooProject) context.getApplicationContext()).getDaoSession().getAirsDBDao();
    }
}
