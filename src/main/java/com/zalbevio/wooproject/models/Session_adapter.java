/*
 * Holds a session for display and for Java serialization, since the class is Serializable. Fields
 * can be filled through either constructor or through the setters. The shorter constructor
 * forwards to the longer one with drafted set to false. The photo is kept twice: as a transient
 * Uri and as a String copy. setPhotoUri writes both, and getPhotoUri rebuilds the Uri from the
 * String when the transient copy is gone, for example after the object has been deserialized. A
 * few getters add derived views: the full name and the counts as text.
 */
package com.zalbevio.wooproject.models;

import android.net.Uri;

import com.zalbevio.wooproject.models.achievements.Achievements;

import java.io.Serializable;
import java.util.List;

public class Session_adapter implements Serializable {

    private long created;
    private String name;
    private long time;
    private int numberOfAirs;
    private float maxAirTime;
    private float highestAir;
    /**
     * Java serialization requires the IdValue objects held here, and in idValue and spotIdValue,
     * to be serializable too. A non-null value that isn't makes writing this object throw
     * NotSerializableException.
     */
    private IdValue userIdValue;
    private int totalComments;
    private int totalLikes;
    private IdValue idValue;
    /**
     * Marked transient, so Java serialization skips it and it comes back null. photoUriString
     * carries the same value across serialization instead.
     */
    private transient Uri photoUri;
    /**
     * Kept in step with photoUri only by setPhotoUri. Assigning photoUri any other way would leave
     * this String stale.
     */
    private String photoUriString;
    private String userName;
    private String wooFirmVersion;
    /**
     * No constructor sets this. It stays false until setMarkedForDelete is called.
     */
    private boolean markedForDelete = false;
    private String wooId;
    private boolean liked;
    private String userLastname;
    private String spotName;
    private String spotCountry;
    private String continentName;
    /**
     * Neither constructor takes a duration, so it stays 0 until setDuration is called.
     */
    private long duration;
    private IdValue spotIdValue;
    private float maxGforce;
    /**
     * Set only through setAchievements. Serialization fails if a non-null value held here isn't
     * serializable itself.
     */
    private Achievements achievements;
    /**
     * Every assignment shown stores a primitive boolean: the initializer, both constructors and
     * setDrafted. So isDrafted's unboxing never meets null through this code.
     */
    private Boolean drafted = false;
    private int fw_mode;

    private String game_type;

    private String best_trick;
    /**
     * Boxed Float fields, like spot_lat and spot_lng below. The full constructor stores non-null
     * values from primitive floats, but the no-arg constructor leaves them null. Callers that
     * unbox the getters' results must handle that case.
     */
    private Float maxScore;
    private Float session_score;
    private int different_tricks;
    private Float spot_lat;
    private Float spot_lng;
    private String spot_continent;


    /**
     * Leaves object fields null, numbers 0 and both booleans false. Everything is then filled
     * through setters.
     */
    public Session_adapter() {
    }

    /**
     * Copies each scalar and reference argument into its field, renaming trick to best_trick and
     * sessionScore to session_score. The primitive maxScore and sessionScore are boxed into the
     * Float fields. The photo, duration, achievements and markedForDelete are not set here.
     */
    public Session_adapter(long created,
                           long time,
                           String name,
                           int numberOfAirs,
                           float maxAirTime,
                           float maxGforce,
                           float highestAir,
                           IdValue userIdValue,
                           IdValue spotIdValue,
                           List<Air> _airs,
                           int totalComments,
                           int totalLikes,
                           List<Picture> userPictures,
                           List<Picture> pictures,
                           IdValue idValue,
                           String userName,
                           String userLastname,
                           String wooFirmVersion,
                           String wooId,
                           String spotName,
                           String spotCountry,
                           String continentName,
                           boolean liked,
                           int fw_mode,
                           boolean drafted,
                           String game_type,
                           String trick,
                           float maxScore,
                           float sessionScore,
                           int different_tricks,
                           Float spot_lat,
                           Float spot_lng,
                           String spot_continent) {


        this.created = created;
        this.time = time;
        this.name = name;
        this.numberOfAirs = numberOfAirs;
        this.maxAirTime = maxAirTime;
        this.maxGforce = maxGforce;
        this.highestAir = highestAir;
        this.userIdValue = userIdValue;
        this.spotIdValue = spotIdValue;
        this.totalComments = totalComments;
        this.totalLikes = totalLikes;
        this.idValue = idValue;
        this.userName = userName;
        this.userLastname = userLastname;
        this.wooFirmVersion = wooFirmVersion;
        this.wooId = wooId;
        this.spotName = spotName;
        this.spotCountry = spotCountry;
        this.continentName = continentName;
        this.liked = liked;
        this.drafted = drafted;
        this.fw_mode = fw_mode;

        this.game_type = game_type;
        this.best_trick = trick;
        this.maxScore = maxScore;
        this.session_score = sessionScore;
        this.different_tricks = different_tricks;

        this.spot_lat = spot_lat;
        this.spot_lng = spot_lng;
        this.spot_continent = spot_continent;
    }

    /**
     * Same parameter list as the constructor above minus drafted, which is forced to false by
     * delegation.
     */
    public Session_adapter(long created,
                           long time,
                           String name,
                           int numberOfAirs,
                           float maxAirTime,
                           float maxGforce,
                           float highestAir,
                           IdValue userIdValue,
                           IdValue spotIdValue,
                           List<Air> _airs,
                           int totalComments,
                           int totalLikes,
                           List<Picture> userPictures,
                           List<Picture> pictures,
                           IdValue idValue,
                           String userName,
                           String userLastname,
                           String wooFirmVersion,
                           String wooId,
                           String spotName,
                           String spotCountry,
                           String continentName,
                           boolean liked,
                           int fw_mode,
                           String game_type,
                           String trick,
                           float maxScore,
                           float sessionScore,
                           int different_tricks,
                           Float spot_lat,
                           Float spot_lng,
                           String spot_continent) {

        // The literal false sits in the drafted slot, between fw_mode and game_type. Inserting a
        // parameter into the full constructor shifts these positions, so the two lists must be
        // kept aligned.
        this(created, time, name, numberOfAirs, maxAirTime, maxGforce, highestAir,
                userIdValue, spotIdValue, _airs, totalComments,
                totalLikes, userPictures, pictures, idValue, userName, userLastname,
                wooFirmVersion, wooId, spotName, spotCountry, continentName, liked, fw_mode, false,game_type,trick,maxScore,sessionScore,different_tricks,spot_lat,spot_lng,spot_continent);


    }


    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumberOfAirs() {
        return numberOfAirs;
    }

    public void setNumberOfAirs(int numberOfAirs) {
        this.numberOfAirs = numberOfAirs;
    }

    public float getMaxAirTime() {
        return maxAirTime;
    }

    public void setMaxAirTime(float maxAirTime) {
        this.maxAirTime = maxAirTime;
    }

    public float getMaxGforce() {
        return maxGforce;
    }

    public void setMaxGforce(float maxGforce) {
        this.maxGforce = maxGforce;
    }

    public float getHighestAir() {
        return highestAir;
    }

    public void setHighestAir(float highestAir) {
        this.highestAir = highestAir;
    }

    /**
     * userIdValue is exposed under the shorter name getUser/setUser.
     */
    public IdValue getUser() {
        return userIdValue;
    }

    public void setUser(IdValue userIdValue) {
        this.userIdValue = userIdValue;
    }


    public IdValue getSpotIdValue() {
        return spotIdValue;
    }

    public void setSpotIdValue(IdValue spotIdValue) {
        this.spotIdValue = spotIdValue;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public IdValue getIdValue() {
        return idValue;
    }

    public void setIdValue(IdValue idValue) {
        this.idValue = idValue;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Sets userName, although the method is named setUser_name.
     */
    public void setUser_name(String userName) {
        this.userName = userName;
    }

    public String getUserLastname() {
        return userLastname;
    }

    public void setUserLastname(String userLastname) {
        this.userLastname = userLastname;
    }

    /**
     * Plain concatenation turns a missing part into the text "null". For example, userName "X"
     * with userLastname null gives "X null".
     */
    public String getCompleteName() {
        return userName + " " + userLastname;
    }

    /**
     * String.valueOf turns the int into decimal text, so 12 comments gives "12". The likes getter
     * below works the same way.
     */
    public String getTotalCommentsAsString() {
        return String.valueOf(totalComments);
    }

    public String getTotalLikesAsString() {
        return String.valueOf(totalLikes);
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setDrafted(boolean drafted) {
        this.drafted = drafted;
    }

    public boolean isDrafted() {
        return drafted;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Parses photoUriString once and caches the result in the transient field. It returns null
     * when both fields are null.
     */
    public Uri getPhotoUri() {
        if (photoUri == null && photoUriString != null) {
            photoUri = Uri.parse(photoUriString);
        }
        return photoUri;
    }

    /**
     * Writes both copies together. A null argument clears both, so getPhotoUri then returns null.
     */
    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
        this.photoUriString = photoUri == null ? null : photoUri.toString();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isMarkedForDelete() {
        return markedForDelete;
    }

    public void setMarkedForDelete(boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
    }

    public int getFw_mode() {
        return fw_mode;
    }

    public void setFw_mode(int fw_mode) {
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

    /**
     * May return null when the object came from the no-arg constructor and setMaxScore hasn't been
     * called.
     */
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

    public int getDifferent_tricks() {
        return different_tricks;
    }

    public void setDifferent_tricks(int different_tricks) {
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

    public Achievements getAchievements() {
        return achievements;
    }

    public void setAchievements(Achievements achievements) {
        this.achievements = achievements;
    }
}
