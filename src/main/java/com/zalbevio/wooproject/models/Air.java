/*
 * Describes one recorded air: its measured values (height, airtime, rotations, crash figures) and
 * scoring fields. Gson serializes it under the snake_case keys in the annotations. It is filled
 * either by Gson or from a device SDK SdkAir through convertFromSdkAir, which copies the fields
 * the SDK object provides. Two accessor pairs read and write the same created timestamp.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;
import com.zalbevio.wooproject.devicesdk.model.SdkAir;

public class Air {

	@SerializedName("pl_noise")
	private int pl_noise;
	@SerializedName("som_category")
	private int som_category;
	@SerializedName("h_power")
	private float h_power;
	@SerializedName("rotations")
	private int[] rotations = new int[3];
	@SerializedName("pop")
	private float pop;
	@SerializedName("crash_velocity")
	private float crash_velocity;
	@SerializedName("crash_power")
	private float crash_power;
	/**
	 * Defaults to "valid", and convertFromSdkAir sets it back to "valid".
	 */
	@SerializedName("tag")
	private String tag = "valid";
	/**
	 * Has no SerializedName, so Gson uses the field name. It starts as a 192-byte buffer, and
	 * getQhdata returns this same array, so changes to it made through that reference show up
	 * here.
	 */
	private byte[] qhdata = new byte[192];

	public int getPl_noise() {
		return pl_noise;
	}
	public void setPl_noise(int pl_noise) {
		this.pl_noise = pl_noise;
	}
	public int getSom_category() {
		return som_category;
	}
	public void setSom_category(int som_category) {
		this.som_category = som_category;
	}
	public byte[] getQhdata() {
		return qhdata;
	}
	public void setQhdata(byte[] qhdata) {
		this.qhdata = qhdata;
	}
	public float getH_power() {
		return h_power;
	}
	public void setH_power(float h_power) {
		this.h_power = h_power;
	}
	public int[] getRotations() {
		return rotations;
	}
	public void setRotations(int[] rotations) {
		this.rotations = rotations.clone();
	}
	public float getPop() {
		return pop;
	}
	public void setPop(float pop) {
		this.pop = pop;
	}

	public float getCrash_velocity() {
		return crash_velocity;
	}
	public void setCrash_velocity(float crash_velocity) {
		this.crash_velocity = crash_velocity;
	}
	public float getCrash_power() {
		return crash_power;
	}
	public void setCrash_power(float crash_power) {
		this.crash_power = crash_power;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	@SerializedName("created")
	private long _created;
	@SerializedName("height")
	private float height;
	@SerializedName("airtime")
	private float airtime;
	@SerializedName("score")
	private float score;
	@SerializedName("landing")
	private String landing;
	@SerializedName("trick_result")
	private String trick_result;
	@SerializedName("run")
	private int run;
	@SerializedName("ask_feedback")
	private boolean askFeedback;
	@SerializedName("rotation_score")
	private double rotationScore;
	@SerializedName("airtime_score")
	private float airtimeScore;
	@SerializedName("landing_score")
	private float landingScore;
	@SerializedName("stance")
	private String stance;
	@SerializedName("stance_score")
	private float stanceScore;
	@SerializedName("trick_feedback")
	private TrickFeedback trickFeedback;

	/**
	 * getCreated/setCreated delegate to get_created/set_created, so both pairs act on the single
	 * _created field.
	 */
	public long getCreated() {
		return get_created();
	}

	public void setCreated(long created) {
		set_created(created);
	}

	public long get_created() {
		return _created;
	}

	public void set_created(long _created) {
		this._created = _created;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getAirtime() {
		return airtime;
	}

	public void setAirtime(float airtime) {
		this.airtime = airtime;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getLanding() {
		return landing;
	}

	public void setLanding(String landing) {
		this.landing = landing;
	}

	public String getTrick_result() {
		return trick_result;
	}

	public void setTrick_result(String trick_result) {
		this.trick_result = trick_result;
	}

	public int getRun() {
		return run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public boolean isAskFeedback() {
		return askFeedback;
	}

	public void setAskFeedback(boolean askFeedback) {
		this.askFeedback = askFeedback;
	}

	public double getRotationScore() {
		return rotationScore;
	}

	public void setRotationScore(double rotationScore) {
		this.rotationScore = rotationScore;
	}

	public float getAirtimeScore() {
		return airtimeScore;
	}

	public void setAirtimeScore(float airtimeScore) {
		this.airtimeScore = airtimeScore;
	}

	public float getLandingScore() {
		return landingScore;
	}

	public void setLandingScore(float landingScore) {
		this.landingScore = landingScore;
	}

	public float getStanceScore() {
		return stanceScore;
	}

	public void setStanceScore(float stanceScore) {
		this.stanceScore = stanceScore;
	}

	public TrickFeedback getTrickFeedback() {
		return trickFeedback;
	}

	public void setTrickFeedback(TrickFeedback trickFeedback) {
		this.trickFeedback = trickFeedback;
	}

	public String getStance() {
		return stance;
	}

	public void setStance(String stance) {
		this.stance = stance;
	}


    /**
     * Overwrites the measured and scored fields from the SDK object and resets tag to "valid".
     * run, askFeedback, stance, the rotation, airtime, landing and stance scores, and
     * trickFeedback keep their current values because nothing is read for them. rotations and
     * qhdata take the arrays returned by the SDK getters without cloning them here. A null sdkAir
     * throws NullPointerException on the first read.
     */
    public void convertFromSdkAir(SdkAir sdkAir) {
        _created = sdkAir.getCreated();
        height = sdkAir.getHeight();
        airtime = sdkAir.getAirtime();
        h_power = sdkAir.gethPower();
        rotations = sdkAir.getRotations();
        pop = sdkAir.getPop();
        crash_velocity = sdkAir.getCrashVelocity();
        crash_power = sdkAir.getCrashPower();
        tag = "valid";
        pl_noise = sdkAir.getPlNoise();
        som_category = sdkAir.getSomCategory();
        trick_result = sdkAir.getTrickResult();
        score =  sdkAir.getScore();
        landing = sdkAir.getLanding();
        qhdata  = sdkAir.getQhData();
    }

}
