/*
 * Holds the measured values of one jump and the date and time it happened. Each field is set one
 * at a time through its setter and read back through its getter, and nothing is computed or
 * checked here, so unset numbers stay 0 and unset arrays stay null.
 */
package com.zalbevio.wooproject.devicesdk.model;

/**
 * One jump record as the WOO reports it (PdiCmdGetJumpResponse); the QH data arrives in later
 * packets and is set afterwards. The date fields are plain numbers, the year counted from 2000.
 */
public class Jump {
	private long timeStamp;
	private double maxHeight;
	private double airTime;
	private double heightError;
	private double maxHorPower;
	/**
	 * The array passed to setNumRots is kept itself, not a copy, so later changes the caller makes
	 * to it show through getNumRots.
	 */
	private int[] numRots;
	private int second;
	private int minute;
	private int hour;
	private int day;
	private int week;
	private int month;
	/**
	 * The year counts from 2000, so a stored 15 stands for 2015; add 2000 before building a
	 * calendar date.
	 */
	private int year;
	private int plNoise;
	private double popKe;
	private double crashVelocity;
	private double crashGForce;
	private int somCategory;
	/**
	 * Stays null until setQhData is called, since the QH bytes arrive after the jump record.
	 */
	private byte[] qhData;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public double getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(double maxHeight) {
		this.maxHeight = maxHeight;
	}

	public double getAirTime() {
		return airTime;
	}

	public void setAirTime(double airTime) {
		this.airTime = airTime;
	}

	public void setHeightError(double heightError) {
		this.heightError = heightError;
	}

	public double getMaxHorPower() {
		return maxHorPower;
	}

	public void setMaxHorPower(double maxHorPower) {
		this.maxHorPower = maxHorPower;
	}

	public int[] getNumRots() {
		return numRots;
	}

	public void setNumRots(int[] numRots) {
		this.numRots = numRots;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getPlNoise() {
		return plNoise;
	}

	public void setPlNoise(int plNoise) {
		this.plNoise = plNoise;
	}

	public double getPopKe() {
		return popKe;
	}

	public void setPopKe(double popKe) {
		this.popKe = popKe;
	}

	public double getCrashVelocity() {
		return crashVelocity;
	}

	public void setCrashVelocity(double crashVelocity) {
		this.crashVelocity = crashVelocity;
	}

	public double getCrashGForce() {
		return crashGForce;
	}

	public void setCrashGForce(double crashGForce) {
		this.crashGForce = crashGForce;
	}

	public int getSomCategory() {
		return somCategory;
	}

	public byte[] getQhData() {
		return qhData;
	}

	/**
	 * Keeps the given array rather than a copy, so later writes to it change this jump's QH data.
	 */
	public void setQhData(byte[] qhData) {
		this.qhData = qhData;
	}
}
