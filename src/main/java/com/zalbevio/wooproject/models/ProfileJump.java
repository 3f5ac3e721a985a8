/*
 * Gson model of one jump as shown on a profile. It holds measured values (height, airtime, crash
 * power), result strings (landing, trick result, stance), the overall score, part scores for
 * airtime, landing, rotation and stance, and optional trick feedback. SerializedName maps the
 * camelCase fields to snake_case JSON keys, the same keys Air uses. When a key is absent, numbers
 * stay 0 and strings and objects stay null.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

public class ProfileJump {

	/**
	 * Held as a double here, while Air stores crash_power as a float; both read the same JSON
	 * number.
	 */
	@SerializedName("crash_power")
	private double crashPower;
	@SerializedName("airtime_score")
	private float airtimeScore;
	@SerializedName("landing")
	private String landing;
	@SerializedName("landing_score")
	private float landingScore;
	@SerializedName("airtime")
	private float airtime;
	@SerializedName("score")
	private float score;
	/**
	 * Also a double, unlike the other part scores, which are floats.
	 */
	@SerializedName("rotation_score")
	private double rotationScore;
	@SerializedName("height")
	private float height;
	@SerializedName("trick_result")
	private String trickResult;
	@SerializedName("stance")
    private String stance;
	@SerializedName("stance_score")
    private float stanceScore;
	/**
	 * Nested JSON object parsed into TrickFeedback; null when the JSON omits it.
	 */
	@SerializedName("trick_feedback")
    private TrickFeedback trickFeedback;

    public double getCrashPower() {
		return crashPower;
	}

	public void setCrashPower(double crashPower) {
		this.crashPower = crashPower;
	}

	public float getAirtimeScore() {
		return airtimeScore;
	}

	public void setAirtimeScore(float airtimeScore) {
		this.airtimeScore = airtimeScore;
	}

	public String getLanding() {
		return landing;
	}

	public void setLanding(String landing) {
		this.landing = landing;
	}

	public float getLandingScore() {
		return landingScore;
	}

	public void setLandingScore(float landingScore) {
		this.landingScore = landingScore;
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

	public double getRotationScore() {
		return rotationScore;
	}

	public void setRotationScore(double rotationScore) {
		this.rotationScore = rotationScore;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getTrickResult() {
		return trickResult;
	}

	public void setTrickResult(String trickResult) {
		this.trickResult = trickResult;
	}

	public String getStance() {
		return stance;
	}

	public void setStance(String stance) {
		this.stance = stance;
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
}
