/*
 * Holds a user's profile and lifetime statistics. Gson fills the fields either by field name or by
 * the @SerializedName key. Accessors are mostly plain, with a few exceptions. getImageUrl searches
 * the picture list by type. Weight is stored as text but read and written as a Float.
 * getCompleteName joins the first and last names.
 */
package com.zalbevio.wooproject.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetails {

    private String homespot_country;
    private String homespot_name;
    /**
     * Without a tag, Gson fills this from a JSON key spelled exactly "_homespot". The other
     * untagged fields are matched by their literal names the same way.
     */
    private IdValue _homespot;
    private String birthday;
    private String country;
    private String fullname;
    private String gender;
    private float highestAir;
    private String lastname;
    private float longestRotation;
    private float maxAirTime;
    /**
     * Read from the JSON key "maxCrashPower".
     */
    @SerializedName("maxCrashPower")
    private float maxGForce;
    private String modeified;
    private String name;
    private int numberOfAirs;
    private int numberOfSessions;
    @SerializedName("_pictures")
    private List<Picture> pictures;
    private float totalAirTime;
    private float totalHeight;
    private float totalTimeInWater;
    private String stance;
    /**
     * Read from the JSON key "maxAirtimeScore".
     */
    @SerializedName("maxAirtimeScore")
    private float maxPop;

    private float maxsession_score;
    private float totalsession_score;
    private float maxscore;


    /**
     * Kept as a String. getWeight and setWeight convert between it and Float.
     */
    private String weight;

    public UserDetails() {
    }

    public float getMaxsession_score() {
        return maxsession_score;
    }

    public void setMaxsession_score(float maxsession_score) {
        this.maxsession_score = maxsession_score;
    }

    public float getTotalsession_score() {
        return totalsession_score;
    }

    public void setTotalsession_score(float totalsession_score) {
        this.totalsession_score = totalsession_score;
    }

    public float getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(float maxscore) {
        this.maxscore = maxscore;
    }

    public String getHomespot_country() {
        return homespot_country;
    }

    public void setHomespot_country(String homespot_country) {
        this.homespot_country = homespot_country;
    }

    public String getHomespot_name() {
        return homespot_name;
    }

    public void setHomespot_name(String homespot_name) {
        this.homespot_name = homespot_name;
    }

    public IdValue get_homespot() {
        return _homespot;
    }

    public void set_homespot(IdValue _homespot) {
        this._homespot = _homespot;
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

    public float getHighestAir() {
        return highestAir;
    }

    public void setHighestAir(float highestAir) {
        this.highestAir = highestAir;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public float getLongestRotation() {
        return longestRotation;
    }

    public void setLongestRotation(float longestRotation) {
        this.longestRotation = longestRotation;
    }

    public float getMaxAirTime() {
        return maxAirTime;
    }

    public void setMaxAirTime(float maxAirTime) {
        this.maxAirTime = maxAirTime;
    }

    public float getMaxGForce() {
        return maxGForce;
    }

    public void setMaxGForce(float maxGForce) {
        this.maxGForce = maxGForce;
    }

    public String getModeified() {
        return modeified;
    }

    public void setModeified(String modeified) {
        this.modeified = modeified;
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

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public void setNumberOfSessions(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    /**
     * Scans pictures in list order and returns the URL of the first one whose type equals the
     * argument. Pictures with a null type are skipped. If nothing matches, or the list is empty,
     * it returns null. The list must be non-null, because the for-each loop dereferences it.
     */
    public String getImageUrl(String type) {

        for (Picture picture : pictures) {
            if (picture.getType() != null && picture.getType().equals(type)) {
                return picture.getUrl();
            }
        }

        return null;
    }

    /**
     * A null or empty weight yields 0. Otherwise the text is parsed, so "72.5" gives 72.5f, while
     * text that isn't a number makes Float.valueOf throw NumberFormatException.
     */
    public Float getWeight() {

        if (TextUtils.isEmpty(weight)){
            return new Float(0);
        }
        return Float.valueOf(weight);
    }

    /**
     * Stores the Float's text form, so 72.5f becomes "72.5". A null argument throws
     * NullPointerException on toString.
     */
    public void setWeight(Float weight) {
        this.weight = weight.toString();
    }


    /**
     * String.format writes a null part as "null". For example, name "X" with lastname null gives
     * "X null".
     */
    public String getCompleteName() {
        return String.format("%s %s", name, lastname);
    }

    public float getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(float totalHeight) {
        this.totalHeight = totalHeight;
    }

    public float getTotalAirTime() {
        return totalAirTime;
    }

    public void setTotalAirTime(float totalAirTime) {
        this.totalAirTime = totalAirTime;
    }

    public float getTotalTimeInWater() {
        return totalTimeInWater;
    }

    public void setTotalTimeInWater(float totalTimeInWater) {
        this.totalTimeInWater = totalTimeInWater;
    }

    public String getStance() {
        return stance;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public float getMaxPop() {
        return maxPop;
    }

    public void setMaxPop(float maxPop) {
        this.maxPop = maxPop;
    }
}
