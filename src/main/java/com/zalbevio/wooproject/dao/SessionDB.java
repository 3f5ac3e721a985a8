/*
 * Holds one stored session's statistics, spot, user, firmware and scoring values as a greenDAO
 * entity. It also exposes two to-many lists, pictures and airs, which are queried by idValue and
 * cached on first access. __setDaoSession must attach the entity before those lists can load or
 * delete, update and refresh can run; otherwise each throws DaoException. The air helpers read the
 * cached sessionAirs field directly, never the lazy getter, so they only see airs already loaded
 * through getSessionAirs or given to setSessionAirs. Achievements are kept as raw bytes and
 * decoded from UTF-8 JSON with Gson on request.
 */
package com.zalbevio.wooproject.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalbevio.wooproject.models.PunchCardTrick;
import com.zalbevio.wooproject.models.achievements.Achievements;

import de.greenrobot.dao.DaoException;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class SessionDB {

    /**
     * Key passed to both relationship queries; changing it after a list is cached does not reload
     * that list until the matching reset method clears it.
     */
    private String idValue;
    private Long created;
    private Long time;
    private String name;
    private Integer numberOfAirs;
    private Float maxAirTime;
    private Float maxGforce;
    private Float highestAir;
    private Integer totalComments;
    private Integer totalLikes;
    private String wooFirmVersion;
    private String wooId;
    private String spotId;
    private String spotName;
    private String spotCountry;
    private String continentName;
    private Boolean liked;
    private String userName;
    private String userLastname;
    private String userId;
    private Long duration;
    private Float totalAirTime;
    private Float totalHeight;
    private Boolean isDrafted;
    private Integer fw_mode;
    private String game_type;
    private String best_trick;
    private Float maxScore;
    private Float session_score;
    private Integer different_tricks;
    private Float spot_lat;
    private Float spot_lng;
    private String spot_continent;
    private Boolean personal_record;
    private Float max_pop;
    /**
     * Raw bytes that getSessionAchievements decodes as UTF-8 JSON; null or zero-length means the
     * session has no achievements.
     */
    private byte[] achievements;

    /**
     * Null means not yet loaded: getSessionImages queries and caches on first call, and
     * resetSessionImages sets it back to null to force a new query.
     */
    private List<PictureDB> sessionImages;
    /**
     * Null means not yet loaded; besides the lazy query in getSessionAirs, setSessionAirs can fill
     * this directly, and every air helper below reads it as it stands.
     */
    private List<AirsDB> sessionAirs;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SessionDBDao myDao;

    public SessionDB() {
    }

    /**
     * Sets only the key; every other field stays null, and both lists are loaded on first access
     * once the entity is attached.
     */
    public SessionDB(String idValue) {
        this.idValue = idValue;
    }

    /**
     * Copies each argument into the field of the same name; the two relationship lists are not
     * arguments and stay null until first loaded.
     */
    public SessionDB(String idValue, Long created, Long time, String name, Integer numberOfAirs, Float maxAirTime, Float maxGforce, Float highestAir, Integer totalComments, Integer totalLikes, String wooFirmVersion, String wooId, String spotId, String spotName, String spotCountry, String continentName, Boolean liked, String userName, String userLastname, String userId, Long duration, Float totalAirTime, Float totalHeight, Boolean isDrafted, Integer fw_mode, String game_type, String best_trick, Float maxScore, Float session_score, Integer different_tricks, Float spot_lat, Float spot_lng, String spot_continent, Boolean personal_record, Float max_pop, byte[] achievements) {
        this.idValue = idValue;
        this.created = created;
        this.time = time;
        this.name = name;
        this.numberOfAirs = numberOfAirs;
        this.maxAirTime = maxAirTime;
        this.maxGforce = maxGforce;
        this.highestAir = highestAir;
        this.totalComments = totalComments;
        this.totalLikes = totalLikes;
        this.wooFirmVersion = wooFirmVersion;
        this.wooId = wooId;
        this.spotId = spotId;
        this.spotName = spotName;
        this.spotCountry = spotCountry;
        this.continentName = continentName;
        this.liked = liked;
        this.userName = userName;
        this.userLastname = userLastname;
        this.userId = userId;
        this.duration = duration;
        this.totalAirTime = totalAirTime;
        this.totalHeight = totalHeight;
        this.isDrafted = isDrafted;
        this.fw_mode = fw_mode;
        this.game_type = game_type;
        this.best_trick = best_trick;
        this.maxScore = maxScore;
        this.session_score = session_score;
        this.different_tricks = different_tricks;
        this.spot_lat = spot_lat;
        this.spot_lng = spot_lng;
        this.spot_continent = spot_continent;
        this.personal_record = personal_record;
        this.max_pop = max_pop;
        this.achievements = achievements;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // daoSession serves the relationship queries and myDao serves delete, update and refresh;
        // passing null clears both, so later calls that need them throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSessionDBDao() : null;
    }

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumberOfAirs() {
        return numberOfAirs;
    }

    public void setNumberOfAirs(Integer numberOfAirs) {
        this.numberOfAirs = numberOfAirs;
    }

    public Float getMaxAirTime() {
        return maxAirTime;
    }

    public void setMaxAirTime(Float maxAirTime) {
        this.maxAirTime = maxAirTime;
    }

    public Float getMaxGforce() {
        return maxGforce;
    }

    public void setMaxGforce(Float maxGforce) {
        this.maxGforce = maxGforce;
    }

    public Float getHighestAir() {
        return highestAir;
    }

    public void setHighestAir(Float highestAir) {
        this.highestAir = highestAir;
    }

    public Integer getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getWooFirmVersion() {
        return wooFirmVersion;
    }

    public void setWooFirmVersion(String wooFirmVersion) {
        this.wooFirmVersion = wooFirmVersion;
    }

    public String getWooId() {
        return wooId;
    }

    public void setWooId(String wooId) {
        this.wooId = wooId;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public String getSpotCountry() {
        return spotCountry;
    }

    public void setSpotCountry(String spotCountry) {
        this.spotCountry = spotCountry;
    }

    public String getContinentName() {
        return continentName;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLastname() {
        return userLastname;
    }

    public void setUserLastname(String userLastname) {
        this.userLastname = userLastname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Float getTotalAirTime() {
        return totalAirTime;
    }

    public void setTotalAirTime(Float totalAirTime) {
        this.totalAirTime = totalAirTime;
    }

    public Float getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(Float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public Boolean getIsDrafted() {
        return isDrafted;
    }

    public void setIsDrafted(Boolean isDrafted) {
        this.isDrafted = isDrafted;
    }

    public Integer getFw_mode() {
        return fw_mode;
    }

    public void setFw_mode(Integer fw_mode) {
        this.fw_mode = fw_mode;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getBest_trick() {
        return best_trick;
    }

    public void setBest_trick(String best_trick) {
        this.best_trick = best_trick;
    }

    public Float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Float maxScore) {
        this.maxScore = maxScore;
    }

    public Float getSession_score() {
        return session_score;
    }

    public void setSession_score(Float session_score) {
        this.session_score = session_score;
    }

    public Integer getDifferent_tricks() {
        return different_tricks;
    }

    public void setDifferent_tricks(Integer different_tricks) {
        this.different_tricks = different_tricks;
    }

    public Float getSpot_lat() {
        return spot_lat;
    }

    public void setSpot_lat(Float spot_lat) {
        this.spot_lat = spot_lat;
    }

    public Float getSpot_lng() {
        return spot_lng;
    }

    public void setSpot_lng(Float spot_lng) {
        this.spot_lng = spot_lng;
    }

    public String getSpot_continent() {
        return spot_continent;
    }

    public void setSpot_continent(String spot_continent) {
        this.spot_continent = spot_continent;
    }

    public Boolean getPersonal_record() {
        return personal_record;
    }

    public void setPersonal_record(Boolean personal_record) {
        this.personal_record = personal_record;
    }

    public Float getMax_pop() {
        return max_pop;
    }

    public void setMax_pop(Float max_pop) {
        this.max_pop = max_pop;
    }

    public byte[] getAchievements() {
        return achievements;
    }

    public void setAchievements(byte[] achievements) {
        this.achievements = achievements;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PictureDB> getSessionImages() {
        // The query runs outside the lock, so two threads may both query; only the first result
        // assigned under the lock is kept and the other is discarded, which means callers always
        // share one list.
        if (sessionImages == null) {
            if (daoSession == null) {
                // Only reached when nothing is cached; a list loaded earlier is still returned
                // after the entity is detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<PictureDB> sessionImagesNew = daoSession.getPictureDBDao()._querySessionDB_SessionImages(idValue);
            synchronized (this) {
                if(sessionImages == null) {
                    sessionImages = sessionImagesNew;
                }
            }
        }
        return sessionImages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessionImages() {
        // Synchronized on the same monitor the getter uses, so a reset cannot interleave with its
        // assignment.
        sessionImages = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AirsDB> getSessionAirs() {
        // Same lazy, first-writer-wins loading as getSessionImages; a list given to setSessionAirs
        // is returned without any query.
        if (sessionAirs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AirsDB> sessionAirsNew = daoSession.getAirsDBDao()._querySessionDB_SessionAirs(idValue);
            synchronized (this) {
                if(sessionAirs == null) {
                    sessionAirs = sessionAirsNew;
                }
            }
        }
        return sessionAirs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSessionAirs() {
        sessionAirs = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs myDao from __setDaoSession; a never-attached or detached entity fails here instead
        // of reaching the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public String getCompleteName(){
        // String.format prints null as "null", so a set first name with a null last name yields
        // the first name followed by " null".
        return String.format("%s %s", userName, userLastname);
    }

    public void toggleLike(){
        // Null counts as not liked, so the first toggle gives true; after that each call flips the
        // value.
        if(liked == null)
            liked = true;
        else
            liked = !liked;
    }

    /**
     * Reads the field rather than getSessionAirs, so it returns null when airs were never loaded
     * or the list is empty, and never triggers a query.
     */
    public AirsDB findBestScoreAir() {
        if((sessionAirs == null) || (sessionAirs.size() == 0))
            return null;

        AirsDB theOne = null;

        for(AirsDB tempAir:sessionAirs){
            // Strict less-than keeps the earliest air on ties: for scores 5, 8, 8 the first air
            // scoring 8 is returned.
            if((theOne == null) || (theOne.getScore() < tempAir.getScore())){
                theOne = tempAir;
            }
        }
        return theOne;
    }

    public List<AirsDB> sortAirsByScoreDesc(){
        if((sessionAirs == null) || (sessionAirs.size() == 0))
            return null;

        // Sorts a copy so the cached sessionAirs order is left unchanged for other callers.
        List<AirsDB> sortedList = new Vector<>(sessionAirs.size());
        sortedList.addAll(sessionAirs);

        // Arguments are compared right against left, giving descending order: scores 3, 7, 5
        // become 7, 5, 3. Collections.sort is stable, so equal scores keep their original order.
        Collections.sort(sortedList, (left, right) -> {
            return right.getScore().compareTo(left.getScore());
        });
        return sortedList;
    }

    public Achievements getSessionAchievements(){
        Gson myGson = new Gson();
        // Null or empty bytes return null before any parsing; the Gson instance is only used on
        // the path below.
        if((this.achievements == null) || (this.achievements.length <= 0))
            return null;

        // Decodes the stored bytes as UTF-8 text and maps that JSON onto an Achievements object.
        Achievements theSessionAchievements = myGson.fromJson(new String(this.achievements, Charset.forName("UTF-8")), Achievements.class);
        return theSessionAchievements;
    }

    public List<PunchCardTrick> getLandedTricks(){
        if((sessionAirs == null) || (sessionAirs.size() == 0))
            return null;

        // Builds one entry per distinct trick name in air order, so for each name the score of its
        // first qualifying air is kept.
        List<PunchCardTrick> landedTricks = new Vector<>();

        for(AirsDB tempAir:sessionAirs){
            boolean isNew = true;
            for(PunchCardTrick tempTrick:landedTricks){
                // Matches on exact name; a null trick result never equals a stored name, and null
                // results are excluded below in any case.
                if(tempTrick.getName().equals(tempAir.getTrick_result())){
                    isNew = false;
                    break;
                }
            }
            // isNew stays true unless a trick with the same name was already added from an earlier
            // air.
            if((isNew) || (landedTricks.size() == 0)) {
                // Airs with no trick name, or with the name "Floaty", add nothing.
                if(!TextUtils.isEmpty(tempAir.getTrick_result()) && !"Floaty".equals(tempAir.getTrick_result())) {
                    // Score is truncated to int and a null score becomes 0; for airs A scoring
                    // 6.7, A scoring 9 and B scoring 4, the list is A at 6 then B at 4.
                    PunchCardTrick newLandedTrick = new PunchCardTrick((tempAir.getScore() != null) ? tempAir.getScore().intValue() : 0, tempAir.getTrick_result());
                    landedTricks.add(newLandedTrick);
                }
            }
        }
        return landedTricks;
    }

    /**
     * Returns true as soon as any cached air has a run above zero; with no airs loaded or an empty
     * list it returns false.
     */
    public boolean isCombinedSession() {
        if((sessionAirs == null) || (sessionAirs.size() == 0))
            return false;

        for(AirsDB tempAir:sessionAirs){
            if(tempAir.getRun() > 0)
                return true;
        }
        return false;
    }

    /**
     * Replaces the cached list without touching the database; getSessionAirs then returns this
     * list, and passing null makes the next getSessionAirs call query again.
     */
    public void setSessionAirs(List<AirsDB> sessionAirs) {
        this.sessionAirs = sessionAirs;
    }
}
