/*
 * Per-jump measurements copied from a Jump into float and int fields for SDK callers. An instance
 * is built empty and then filled by populateFromJump; until that call, every number is 0 and every
 * reference is null.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class SdkAir {
	private long created;
	private float height;
	private float crashPower;
	private float hPower;
	private float pop;
	private float crashVelocity;
	private float airtime;
	private int[] rotations;
	private int plNoise;
	private int somCategory;
	private String trickResult;
	private float score;
	private String landing;
	private byte[] qhData;

	public SdkAir() {
	}

	/**
	 * Casts each Jump measurement to float and takes created from the caller's epoch second rather
	 * than from the jump. trickResult and landing are always set to empty strings and score to
	 * -1.0f, whatever the jump holds.
	 */
	public void populateFromJump(Jump jump, long epochSecond) {
		created = epochSecond;
		crashVelocity = (float)jump.getCrashVelocity();
		airtime = (float)jump.getAirTime();
		height = (float)jump.getMaxHeight();
		pop = (float)jump.getPopKe();
		crashPower = (float)jump.getCrashGForce();
		hPower = (float)jump.getMaxHorPower();
		somCategory = jump.getSomCategory();
		trickResult = "";
		landing = "";
		score = -1.0f;
		// rotations and qhData are stored as the references that Jump returns, with no copy made
		// here.
		rotations = jump.getNumRots();
		plNoise = jump.getPlNoise();
        qhData = jump.getQhData();
	}

	public long getCreated() {
		return created;
	}

	public float getHeight() {
		return height;
	}

	public float getAirtime() {
		return airtime;
	}

	public float gethPower() {
		return hPower;
	}

	public int[] getRotations() {
		return rotations;
	}

	public float getPop() {
		return pop;
	}

	public float getCrashVelocity() {
		return crashVelocity;
	}

	public float getCrashPower() {
		return crashPower;
	}

	public int getPlNoise() {
		return plNoise;
	}

	public int getSomCategory() {
		return somCategory;
	}

	public String getTrickResult() {
		return trickResult;
	}

	public float getScore() {
		return score;
	}

	public String getLanding() {
		return landing;
	}

    public byte[] getQhData() {
        return qhData;
    }
}
