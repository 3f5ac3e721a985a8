/*
 * Holds one session record as read from JSON by Gson and turns it into a Session. The
 * @SerializedName tags map server keys to fields; any field without a tag is matched by its own
 * field name. convertToSession copies the fields into a new Session. It passes most of them
 * through the Session constructor in a fixed order, then sets the personal record flag and maxPop
 * afterwards through setters.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionSave extends BasicModel {

    private List<Air> _airs;
    private long created;
    private String name;
    private long time;
    private int numberOfAirs;
    private float maxAirTime;
    private float highestAir;
    @SerializedName("_user")
    private IdValue userIdValue;
    @SerializedName("totalcomments")
    private int totalComments;
    @SerializedName("totallikes")
    private int totalLikes;
    @SerializedName("user_pictures")
    private List<Picture> userPictures;
    @SerializedName("_pictures")
    private List<Picture> pictures;
    @SerializedName("_id")
    private IdValue idValue;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("woo_fwv")
    private String wooFirmVersion;
    @SerializedName("woo_id")
    private String wooId;
    private boolean liked;
    @SerializedName("user_lastname")
    private String userLastname;
    @SerializedName("spot_name")
    private String spotName;
    @SerializedName("spot_country")
    private String spotCountry;
    @SerializedName("continent_name")
    private String continentName;
    private long duration;
    @SerializedName("_spot")
    private IdValue spotIdValue;
    /**
     * Filled from the JSON key "maxCrashPower" and handed to Session as its g-force value.
     */
    @SerializedName("maxCrashPower")
    private float maxGforce;
    /**
     * Starts as false, so a JSON object without a "drafted" key leaves it false. Gson builds the
     * object through the no-arg constructor, which runs field initializers.
     */
    private Boolean drafted = false;
    private float totalAirTime;
    private float totalHeight;
    @SerializedName("fw_mode")
    private int fw_mode;

    /**
     * Read from "maxAirtimeScore". It isn't one of the constructor arguments below, so
     * convertToSession sets it on the Session afterwards.
     */
    @SerializedName("maxAirtimeScore")
    private float maxPop;
    @SerializedName("personnal_record")
    private boolean personalRecord;

    private String game_type;

    private String best_trick;
    private float maxScore;
    private float session_score;
    private int different_tricks;
    private float spot_lat;
    private float spot_lng;
    private String spot_continent;


    /**
     * Gson needs this no-arg constructor so that the field defaults, such as drafted = false, take
     * effect.
     */
    public SessionSave() {
    }

    /**
     * Arguments are matched by position to Session's constructor. Many neighbours share a type,
     * for example the floats maxAirTime, maxGforce, highestAir and the run of Strings. Swapping
     * two of them still compiles but stores values in the wrong properties, so keep this order in
     * step with the constructor.
     */
    public Session convertToSession() {

        Session session = new Session( created,
                 time,
                 name,
                 numberOfAirs,
                 maxAirTime,
                 maxGforce,
                 highestAir,
                 userIdValue,
                 spotIdValue,
                 _airs,
                 totalComments,
                 totalLikes,
                 userPictures,
                 pictures,
                 idValue,
                 userName,
                 userLastname,
                 wooFirmVersion,
                 wooId,
                 spotName,
                 spotCountry,
                 continentName,
                 liked,
                 totalAirTime,
                 totalHeight,
                 fw_mode,
                 drafted,
                game_type,
                best_trick,
                maxScore,
                session_score,
                different_tricks,
                spot_lat,
                spot_lng,
                spot_continent
        );

        // personalRecord and maxPop have no constructor slot, so they are applied here before the
        // Session is returned.
        session.setPersonalRecord(personalRecord);
        session.setMaxPop(maxPop);

        return session;
    }



}
