/*
 * Mutable row bean whose fields are all boxed types or arrays, so any value can be null to mean
 * absent, and each one is read and written through a plain getter and setter. Two byte-array
 * fields hold raw payloads, and getTrickFeedback turns the trick_feedback bytes into a
 * TrickFeedback by decoding them as UTF-8 JSON with Gson. The all-field constructor fills every
 * field in declaration order, while the one-argument form sets only the id.
 */
package com.zalbevio.wooproject.dao;

import com.google.gson.Gson;
import com.zalbevio.wooproject.models.TrickFeedback;

import java.nio.charset.Charset;

public class AirsDB {

    private Long id;
    private Long created;
    private Float height;
    private Float airtime;
    private Float gforce;
    private Float h_power;
    private String tag;
    /**
     * Rotation counts are Integer rather than int, so an unset axis reads as null, not 0, and
     * unboxing it without a check throws NullPointerException.
     */
    private Integer rotationsX;
    private Integer rotationsY;
    private Integer rotationsZ;
    private Float pop;
    private Float crash_velocity;
    private Float crash_power;
    /**
     * The getter and setter hand out and keep the same array reference, so a change made through
     * either side also changes this record.
     */
    private byte[] qh_data;
    private Integer pl_noise;
    private Integer som_category;
    private String trick_result;
    private String landing;
    private Float score;
    /**
     * Boxed Boolean: getAsk_feedback can return null, and using that directly in a condition
     * throws NullPointerException when the value was never set.
     */
    private Boolean ask_feedback;
    /**
     * This is the only score held as Double while the other scores are Float, so the constructor
     * and the accessors must keep that type.
     */
    private Double rotation_score;
    private Float airtime_score;
    private Float landing_score;
    private Float stance_score;
    /**
     * Holds UTF-8 JSON text for a TrickFeedback, stored as bytes and parsed back only on demand by
     * getTrickFeedback.
     */
    private byte[] trick_feedback;
    private Integer run;
    private String stance;
    private String sessionId;

    /**
     * Leaves every field null, so each getter returns null until the matching setter is called.
     */
    public AirsDB() {
    }

    /**
     * Sets only id, leaving every other field null.
     */
    public AirsDB(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the field declarations; swapping same-typed neighbours such as
     * rotationsX and rotationsY, or two Float scores, still compiles but stores values in the
     * wrong fields.
     */
    public AirsDB(Long id, Long created, Float height, Float airtime, Float gforce, Float h_power, String tag, Integer rotationsX, Integer rotationsY, Integer rotationsZ, Float pop, Float crash_velocity, Float crash_power, byte[] qh_data, Integer pl_noise, Integer som_category, String trick_result, String landing, Float score, Boolean ask_feedback, Double rotation_score, Float airtime_score, Float landing_score, Float stance_score, byte[] trick_feedback, Integer run, String stance, String sessionId) {
        this.id = id;
        this.created = created;
        this.height = height;
        this.airtime = airtime;
        this.gforce = gforce;
        this.h_power = h_power;
        this.tag = tag;
        this.rotationsX = rotationsX;
        this.rotationsY = rotationsY;
        this.rotationsZ = rotationsZ;
        this.pop = pop;
        this.crash_velocity = crash_velocity;
        this.crash_power = crash_power;
        // Keeps the caller's array itself rather than a copy, and the same holds for
        // trick_feedback below.
        this.qh_data = qh_data;
        this.pl_noise = pl_noise;
        this.som_category = som_category;
        this.trick_result = trick_result;
        this.landing = landing;
        this.score = score;
        this.ask_feedback = ask_feedback;
        this.rotation_score = rotation_score;
        this.airtime_score = airtime_score;
        this.landing_score = landing_score;
        this.stance_score = stance_score;
        this.trick_feedback = trick_feedback;
        this.run = run;
        this.stance = stance;
        this.sessionId = sessionId;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getAirtime() {
        return airtime;
    }

    public void setAirtime(Float airtime) {
        this.airtime = airtime;
    }

    public Float getGforce() {
        return gforce;
    }

    public void setGforce(Float gforce) {
        this.gforce = gforce;
    }

    public Float getH_power() {
        return h_power;
    }

    public void setH_power(Float h_power) {
        this.h_power = h_power;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getRotationsX() {
        return rotationsX;
    }

    public void setRotationsX(Integer rotationsX) {
        this.rotationsX = rotationsX;
    }

    public Integer getRotationsY() {
        return rotationsY;
    }

    public void setRotationsY(Integer rotationsY) {
        this.rotationsY = rotationsY;
    }

    public Integer getRotationsZ() {
        return rotationsZ;
    }

    public void setRotationsZ(Integer rotationsZ) {
        this.rotationsZ = rotationsZ;
    }

    public Float getPop() {
        return pop;
    }

    public void setPop(Float pop) {
        this.pop = pop;
    }

    public Float getCrash_velocity() {
        return crash_velocity;
    }

    public void setCrash_velocity(Float crash_velocity) {
        this.crash_velocity = crash_velocity;
    }

    public Float getCrash_power() {
        return crash_power;
    }

    public void setCrash_power(Float crash_power) {
        this.crash_power = crash_power;
    }

    public byte[] getQh_data() {
        return qh_data;
    }

    public void setQh_data(byte[] qh_data) {
        this.qh_data = qh_data;
    }

    public Integer getPl_noise() {
        return pl_noise;
    }

    public void setPl_noise(Integer pl_noise) {
        this.pl_noise = pl_noise;
    }

    public Integer getSom_category() {
        return som_category;
    }

    public void setSom_category(Integer som_category) {
        this.som_category = som_category;
    }

    public String getTrick_result() {
        return trick_result;
    }

    public void setTrick_result(String trick_result) {
        this.trick_result = trick_result;
    }

    public String getLanding() {
        return landing;
    }

    public void setLanding(String landing) {
        this.landing = landing;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Boolean getAsk_feedback() {
        return ask_feedback;
    }

    public void setAsk_feedback(Boolean ask_feedback) {
        this.ask_feedback = ask_feedback;
    }

    public Double getRotation_score() {
        return rotation_score;
    }

    public void setRotation_score(Double rotation_score) {
        this.rotation_score = rotation_score;
    }

    public Float getAirtime_score() {
        return airtime_score;
    }

    public void setAirtime_score(Float airtime_score) {
        this.airtime_score = airtime_score;
    }

    public Float getLanding_score() {
        return landing_score;
    }

    public void setLanding_score(Float landing_score) {
        this.landing_score = landing_score;
    }

    public Float getStance_score() {
        return stance_score;
    }

    public void setStance_score(Float stance_score) {
        this.stance_score = stance_score;
    }

    /**
     * Returns the raw bytes; getTrickFeedback gives the parsed object.
     */
    public byte[] getTrick_feedback() {
        return trick_feedback;
    }

    public void setTrick_feedback(byte[] trick_feedback) {
        this.trick_feedback = trick_feedback;
    }

    public Integer getRun() {
        return run;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

    public String getStance() {
        return stance;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Parses again on every call, so each call returns a fresh object, and edits to it are never
     * written back into trick_feedback; malformed JSON makes Gson throw JsonSyntaxException, which
     * is not caught here.
     */
    public TrickFeedback getTrickFeedback() {
        if (trick_feedback == null)
            return null;
        else {
            // Decoding with UTF-8 explicitly keeps the result independent of the platform default
            // charset; JSON members that TrickFeedback has no field for are skipped by Gson.
            return new Gson().fromJson(new String(trick_feedback, Charset.forName("UTF-8")), TrickFeedback.class);
        }
    }
}
