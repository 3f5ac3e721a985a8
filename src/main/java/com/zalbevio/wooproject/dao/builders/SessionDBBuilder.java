/*
 * Converts session data between the Session model and the SessionDB storage record in both
 * directions, with a third method that reads a record into a Session_adapter. On the way to
 * storage, IdValue wrappers are unwrapped to raw ids and the achievements object is serialized
 * with Gson into UTF-8 JSON bytes. On the way back, ids are rewrapped in fresh IdValue objects and
 * achievements come from SessionDB's own getSessionAchievements. All three methods are static,
 * build a new object per call and share no state, so they can be called in any order.
 */
package com.zalbevio.wooproject.dao.builders;

import com.google.gson.Gson;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.models.IdValue;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.Session_adapter;

import java.nio.charset.Charset;

/*
*   Class to build a SessionDB class from a Session and a Session_adapter object, and vice versa.
* */

public class SessionDBBuilder {

    /**
     * Builds a new SessionDB from a session; the session's id, spot id and user wrappers must be
     * non-null, since each is unwrapped with getIdValue.
     */
    public static SessionDB buildFromSession(Session session) {

        // A new Gson instance is made per call and is used only when achievements are present.
        Gson gson = new Gson();
        SessionDB db = new SessionDB();

        db.setIdValue(session.getIdValue().getIdValue());
        db.setCreated(session.getCreated());
        db.setTime(session.getTime());
        db.setName(session.getName());
        db.setNumberOfAirs(session.getNumberOfAirs());
        db.setMaxAirTime(session.getMaxAirTime());
        db.setMaxGforce(session.getMaxGforce());
        db.setHighestAir(session.getHighestAir());
        db.setTotalComments(session.getTotalComments());
        db.setTotalLikes(session.getTotalLikes());
        db.setWooFirmVersion(session.getWooFirmVersion());
        db.setWooId(session.getWooId());
        db.setSpotId(session.getSpotIdValue().getIdValue());
        db.setSpotName(session.getSpotName());
        db.setSpotCountry(session.getSpotCountry());
        db.setContinentName(session.getContinentName());
        db.setUserId(session.getUser().getIdValue());
        db.setUserName(session.getUserName());
        db.setUserLastname(session.getUserLastname());
        db.setIsDrafted(session.isDrafted());
        db.setLiked(session.isLiked());
        db.setDuration(session.getDuration());
        db.setTotalAirTime(session.getTotalAirTime());
        db.setTotalHeight(session.getTotalHeight());
        db.setFw_mode(session.getFw_mode());
        db.setGame_type(session.getGame_type());
        db.setBest_trick(session.getBest_trick());
        db.setMaxScore(session.getMaxScore());
        db.setSession_score(session.getSession_score());
        db.setDifferent_tricks(session.getDifferent_tricks());
        db.setSpot_lat(session.getSpot_lat());
        db.setSpot_lng(session.getSpot_lng());
        db.setSpot_continent(session.getSpot_continent());
        db.setPersonal_record(session.isPersonalRecord());
        db.setMax_pop(session.getMaxPop());

        // Achievements are stored as Gson JSON encoded in UTF-8; when they are null, the
        // achievements field of the new record is not set at all.
        if (session.getAchievements() != null) {
            db.setAchievements(gson.toJson(session.getAchievements()).getBytes(Charset.forName("UTF-8")));
        }

        return db;
    }

    /**
     * Reads a record into a Session_adapter and copies fewer fields than
     * buildSessionFromSessionDB: liked, total air time, total height, personal record and max pop
     * are not set, so they keep whatever Session_adapter starts with.
     */
    public static Session_adapter buildFromSessionDB(SessionDB db) {
        Session_adapter session = new Session_adapter();

        // Each stored id is rewrapped in a new IdValue, mirroring the unwrapping done in
        // buildFromSession.
        session.setIdValue(new IdValue(db.getIdValue()));
        session.setCreated(db.getCreated());
        session.setTime(db.getTime());
        session.setName(db.getName());
        session.setNumberOfAirs(db.getNumberOfAirs());
        session.setMaxAirTime(db.getMaxAirTime());
        session.setMaxGforce(db.getMaxGforce());
        session.setHighestAir(db.getHighestAir());
        session.setTotalComments(db.getTotalComments());
        session.setTotalLikes(db.getTotalLikes());
        session.setWooFirmVersion(db.getWooFirmVersion());
        session.setWooId(db.getWooId());
        session.setSpotIdValue(new IdValue(db.getSpotId()));
        session.setSpotName(db.getSpotName());
        session.setSpotCountry(db.getSpotCountry());
        session.setContinentName(db.getContinentName());
        session.setUser(new IdValue(db.getUserId()));
        session.setUser_name(db.getUserName());
        session.setUserLastname(db.getUserLastname());
        session.setDrafted(db.getIsDrafted());
        session.setDuration(db.getDuration());
        session.setFw_mode(db.getFw_mode());
        session.setGame_type(db.getGame_type());
        session.setBest_trick(db.getBest_trick());
        session.setMaxScore(db.getMaxScore());
        session.setSession_score(db.getSession_score());
        // A missing trick count is stored in the adapter as 0, so a record with no value reads
        // back as 0 rather than null.
        session.setDifferent_tricks(db.getDifferent_tricks() != null ? db.getDifferent_tricks() : 0);
        session.setSpot_lat(db.getSpot_lat());
        session.setSpot_lng(db.getSpot_lng());
        session.setSpot_continent(db.getSpot_continent());

        // Achievements are restored only when stored bytes exist; the decoding itself is left to
        // SessionDB.getSessionAchievements.
        if (db.getAchievements() != null) {
            session.setAchievements(db.getSessionAchievements());
        }

        return session;
    }

    /**
     * Reads a record back into a full Session as the counterpart of buildFromSession, including
     * liked, the totals, personal record and max pop.
     */
    public static Session buildSessionFromSessionDB(SessionDB db) {
        Session session = new Session();

        session.setIdValue(new IdValue(db.getIdValue()));
        session.setCreated(db.getCreated());
        session.setTime(db.getTime());
        session.setName(db.getName());
        session.setNumberOfAirs(db.getNumberOfAirs());
        session.setMaxAirTime(db.getMaxAirTime());
        session.setMaxGforce(db.getMaxGforce());
        session.setHighestAir(db.getHighestAir());
        session.setTotalComments(db.getTotalComments());
        session.setTotalLikes(db.getTotalLikes());
        session.setWooFirmVersion(db.getWooFirmVersion());
        session.setWooId(db.getWooId());
        session.setSpotIdValue(new IdValue(db.getSpotId()));
        session.setSpotName(db.getSpotName());
        session.setSpotCountry(db.getSpotCountry());
        session.setContinentName(db.getContinentName());
        session.setUser(new IdValue(db.getUserId()));
        session.setUser_name(db.getUserName());
        session.setUserLastname(db.getUserLastname());
        session.setDrafted(db.getIsDrafted());
        session.setDuration(db.getDuration());
        session.setLiked(db.getLiked());
        session.setTotalAirTime(db.getTotalAirTime());
        session.setTotalHeight(db.getTotalHeight());
        session.setFw_mode(db.getFw_mode());
        session.setGame_type(db.getGame_type());
        session.setBest_trick(db.getBest_trick());
        session.setMaxScore(db.getMaxScore());
        session.setSession_score(db.getSession_score());
        // Unlike the adapter path, the trick count is passed through as stored, with no null
        // default.
        session.setDifferent_tricks(db.getDifferent_tricks());
        session.setSpot_lat(db.getSpot_lat());
        session.setSpot_lng(db.getSpot_lng());
        session.setSpot_continent(db.getSpot_continent());
        session.setPersonalRecord(db.getPersonal_record());
        session.setMaxPop(db.getMax_pop());

        // With no stored bytes, the session's achievements are left unset, the same guard as in
        // buildFromSessionDB.
        if (db.getAchievements() != null) {
            session.setAchievements(db.getSessionAchievements());
        }

        return session;
    }

}
