/*
 * Holds one user's profile and statistics as a greenDAO entity, along with lazily loaded lists of
 * followers, followings and pictures. Once __setDaoSession attaches a session, each relation
 * getter queries its DAO by idValue on first use and caches the list until the matching reset
 * method clears it. The delete, update and refresh methods hand the entity to the UserDBDao taken
 * from that same session. Helper methods derive display values from the fields: quoted id arrays,
 * a picture URL by type, the decoded progression JSON and a profile completeness score out of 100.
 */
package com.zalbevio.wooproject.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalbevio.wooproject.models.ProfileProgression;

import de.greenrobot.dao.DaoException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class UserDB {

    private String idValue;
    private String email;
    private String password;
    private String username;
    private Integer followingNum;
    private Integer followersNum;
    private Boolean imFollowingHim;
    private String birthday;
    private String country;
    private String gender;
    private Float highestAir;
    private String homeSpot;
    private String homespot_name;
    private String homespot_country;
    private String lastname;
    private Float longestRotation;
    private Float maxAirTime;
    private Float maxGforce;
    private String modified;
    private String name;
    private Integer numberOfAirs;
    private Integer numberOfSessions;
    private Float weight;
    private String fullname;
    private Float totalHeight;
    private Float totalAirTime;
    private Float totalTimeInWater;
    private Boolean enableNotifications;
    private String game_type;
    private Float maxsession_score;
    private Float totalsession_score;
    private Float maxscore;
    private Float max_pop;
    /**
     * Holds UTF-8 JSON text that getProfileProgression parses; a null or zero-length array means
     * no progression.
     */
    private byte[] progression;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDBDao myDao;

    /**
     * Null means not loaded yet or reset, so the next getter call runs a query; a non-null list is
     * returned as it stands.
     */
    private List<FollowerDB> followers;
    private List<FollowingDB> followings;
    private List<PictureDB> images;

    /**
     * Builds a placeholder for the given id with empty strings, zero numbers, false flags and an
     * empty progression array. As a result, getProfileProgression returns null and
     * getProfileCompletenessPercentage returns 0. The three lists are set to empty ones, so the
     * relation getters return them without querying, even with no session attached.
     */
    public static UserDB emptyUser(String userId) {
        UserDB userDB = new UserDB(userId, "", "", "", 0, 0, false, "", "", "", 0f, "", "", "", "", 0f, 0f, 0f, "", "", 0, 0, 0f, "", 0f, 0f, 0f, false, "", 0f, 0f, 0f, 0f, new byte[0]);
        userDB.followers = new ArrayList<>();
        userDB.followings = new ArrayList<>();
        userDB.images= new ArrayList<>();

        return userDB;
    }

    public UserDB() {
    }

    /**
     * Only the id is set; every other field and all three lists stay null.
     */
    public UserDB(String idValue) {
        this.idValue = idValue;
    }

    /**
     * Arguments are assigned one to one in field order, so a caller must pass them in exactly this
     * sequence.
     */
    public UserDB(String idValue, String email, String password, String username, Integer followingNum, Integer followersNum, Boolean imFollowingHim, String birthday, String country, String gender, Float highestAir, String homeSpot, String homespot_name, String homespot_country, String lastname, Float longestRotation, Float maxAirTime, Float maxGforce, String modified, String name, Integer numberOfAirs, Integer numberOfSessions, Float weight, String fullname, Float totalHeight, Float totalAirTime, Float totalTimeInWater, Boolean enableNotifications, String game_type, Float maxsession_score, Float totalsession_score, Float maxscore, Float max_pop, byte[] progression) {
        this.idValue = idValue;
        this.email = email;
        this.password = password;
        this.username = username;
        this.followingNum = followingNum;
        this.followersNum = followersNum;
        this.imFollowingHim = imFollowingHim;
        this.birthday = birthday;
        this.country = country;
        this.gender = gender;
        this.highestAir = highestAir;
        this.homeSpot = homeSpot;
        this.homespot_name = homespot_name;
        this.homespot_country = homespot_country;
        this.lastname = lastname;
        this.longestRotation = longestRotation;
        this.maxAirTime = maxAirTime;
        this.maxGforce = maxGforce;
        this.modified = modified;
        this.name = name;
        this.numberOfAirs = numberOfAirs;
        this.numberOfSessions = numberOfSessions;
        this.weight = weight;
        this.fullname = fullname;
        this.totalHeight = totalHeight;
        this.totalAirTime = totalAirTime;
        this.totalTimeInWater = totalTimeInWater;
        this.enableNotifications = enableNotifications;
        this.game_type = game_type;
        this.maxsession_score = maxsession_score;
        this.totalsession_score = totalsession_score;
        this.maxscore = maxscore;
        this.max_pop = max_pop;
        this.progression = progression;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is derived from the session, so passing null detaches both at once.
        myDao = daoSession != null ? daoSession.getUserDBDao() : null;
    }

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getFollowingNum() {
        return followingNum;
    }

    public void setFollowingNum(Integer followingNum) {
        this.followingNum = followingNum;
    }

    public Integer getFollowersNum() {
        return followersNum;
    }

    public void setFollowersNum(Integer followersNum) {
        this.followersNum = followersNum;
    }

    public Boolean getImFollowingHim() {
        return imFollowingHim;
    }

    public void setImFollowingHim(Boolean imFollowingHim) {
        this.imFollowingHim = imFollowingHim;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Float getHighestAir() {
        return highestAir;
    }

    public void setHighestAir(Float highestAir) {
        this.highestAir = highestAir;
    }

    public String getHomeSpot() {
        return homeSpot;
    }

    public void setHomeSpot(String homeSpot) {
        this.homeSpot = homeSpot;
    }

    public String getHomespot_name() {
        return homespot_name;
    }

    public void setHomespot_name(String homespot_name) {
        this.homespot_name = homespot_name;
    }

    public String getHomespot_country() {
        return homespot_country;
    }

    public void setHomespot_country(String homespot_country) {
        this.homespot_country = homespot_country;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public Float getLongestRotation() {
        return longestRotation;
    }

    public void setLongestRotation(Float longestRotation) {
        this.longestRotation = longestRotation;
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

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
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

    public Integer getNumberOfSessions() {
        return numberOfSessions;
    }

    public void setNumberOfSessions(Integer numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public Float getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(Float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public Float getTotalAirTime() {
        return totalAirTime;
    }

    public void setTotalAirTime(Float totalAirTime) {
        this.totalAirTime = totalAirTime;
    }

    public Float getTotalTimeInWater() {
        return totalTimeInWater;
    }

    public void setTotalTimeInWater(Float totalTimeInWater) {
        this.totalTimeInWater = totalTimeInWater;
    }

    public Boolean getEnableNotifications() {
        return enableNotifications;
    }

    public void setEnableNotifications(Boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public Float getMaxsession_score() {
        return maxsession_score;
    }

    public void setMaxsession_score(Float maxsession_score) {
        this.maxsession_score = maxsession_score;
    }

    public Float getTotalsession_score() {
        return totalsession_score;
    }

    public void setTotalsession_score(Float totalsession_score) {
        this.totalsession_score = totalsession_score;
    }

    public Float getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(Float maxscore) {
        this.maxscore = maxscore;
    }

    public Float getMax_pop() {
        return max_pop;
    }

    public void setMax_pop(Float max_pop) {
        this.max_pop = max_pop;
    }

    public byte[] getProgression() {
        return progression;
    }

    public void setProgression(byte[] progression) {
        this.progression = progression;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FollowerDB> getFollowers() {
        if (followers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both query. Only the first
            // result stored in the field is kept, and both callers return that field.
            List<FollowerDB> followersNew = daoSession.getFollowerDBDao()._queryUserDB_Followers(idValue);
            synchronized (this) {
                if(followers == null) {
                    followers = followersNew;
                }
            }
        }
        return followers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFollowers() {
        // Only clears the cache; the next getFollowers call queries again and throws if the entity
        // is detached by then.
        followers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FollowingDB> getFollowings() {
        if (followings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same pattern as getFollowers: the unlocked query and the locked assignment keep the
            // first list stored.
            List<FollowingDB> followingsNew = daoSession.getFollowingDBDao()._queryUserDB_Followings(idValue);
            synchronized (this) {
                if(followings == null) {
                    followings = followingsNew;
                }
            }
        }
        return followings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFollowings() {
        // The next getFollowings call reloads the list from FollowingDBDao.
        followings = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PictureDB> getImages() {
        if (images == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Pictures are loaded by the same user id and cached like the other relations;
            // getImageUrl depends on this list.
            List<PictureDB> imagesNew = daoSession.getPictureDBDao()._queryUserDB_Images(idValue);
            synchronized (this) {
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        images = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Each of delete, update and refresh requires an attached session; otherwise it throws
        // before touching the database.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Scans the pictures in query order and returns the URL of the first one whose type equals the
     * argument, or null if none match. It loads the images if they are not cached, so it throws on
     * a detached entity with no cached list.
     */
    public String getImageUrl(String type) {
        for(PictureDB picture:this.getImages()) {
            if(picture.getType().equals(type)) {
                return picture.getUrl();
            }
        }
        return null;
    }

    public String getCompleteName() {
        // String.format prints a null field as the text null, so a lastname of null with name A
        // gives "A null".
        return String.format("%s %s", name, lastname);
    }

    /**
     * Builds a JSON-style array of quoted following ids; ids a and b give ["a","b"], and an empty
     * list gives [].
     */
    public String getFollowingsAsString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        int count = 0;
        for(FollowingDB followingDB : this.getFollowings()) {
            sb.append("\"").append(followingDB.getFollowingId()).append("\"");
            count++;
            // The field is non-null here because getFollowings has just filled it. A comma follows
            // every id except the last: with 2 ids, count 1 differs from 2 so a comma is added,
            // while count 2 equals 2 so none is.
            if(count != followings.size())
                sb.append(",");
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Same format as getFollowingsAsString, but built from the follower ids.
     */
    public String getFollowersAsString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        int count = 0;
        for(FollowerDB followerDB: this.getFollowers()) {
            sb.append("\"").append(followerDB.getFollowerId()).append("\"");
            count++;
            // As above, the comma is skipped only after the last follower.
            if(count != followers.size())
                sb.append(",");
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Decodes the progression bytes as UTF-8 and lets Gson map the JSON onto ProfileProgression. A
     * null or empty array returns null without parsing, and malformed JSON makes Gson throw.
     */
    public ProfileProgression getProfileProgression() {
        Gson gson=new Gson();
        if(this.getProgression() != null && this.getProgression().length> 0)
            return gson.fromJson(new String(this.getProgression(), Charset.forName("UTF-8")), ProfileProgression.class);
        else {
            return null;
        }
    }

    /**
     * Adds fixed weights: name 20, lastname 20, gender 20, birthday 10, positive weight 10 and
     * home spot 20, for a maximum of 100. For example, a name, a lastname, gender "other" and
     * weight 70 give 20 + 20 + 10 = 50.
     */
    public int getProfileCompletenessPercentage() {
        int progressBar = 0;

        if(!TextUtils.isEmpty(this.name))
            progressBar += 20;
        if(!TextUtils.isEmpty(this.lastname))
            progressBar += 20;
        // Only male or female, in any letter case, counts; any other non-empty gender adds
        // nothing.
        if(!TextUtils.isEmpty(this.gender) && (this.gender.equalsIgnoreCase("male") ||
                this.gender.equalsIgnoreCase("female")))
            progressBar += 20;
        if(!TextUtils.isEmpty(this.getBirthday()))
            progressBar += 10;
        // weight is unboxed only when non-null. A null weight adds nothing.
        if(this.weight != null && this.weight > 0)
            progressBar += 10;
        // homeSpot is checked here, not homespot_name; an empty string counts as missing.
        if(!TextUtils.isEmpty(this.homeSpot))
            progressBar += 20;

        return progressBar;
    }
}
