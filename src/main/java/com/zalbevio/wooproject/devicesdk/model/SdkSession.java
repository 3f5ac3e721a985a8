/*
 * Groups the airs of one session and keeps running statistics over them. addAir appends each air,
 * then updates maximum airtime, g-force, height and the air count only for airs that pass the
 * AirFilter checks. The sport given at construction decides whether the wake check can override
 * the kite check. Duration and created can be set later, while time and sport stay fixed.
 */
package com.zalbevio.wooproject.devicesdk.model;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.util.AirFilter;

import java.util.List;
import java.util.Vector;

public class SdkSession {

    private int numberOfAirs;
    private long time;
    private float maxAirTime;
    private float maxGForce;
    private float highestAir;
    private long duration;
    private long created;
    private List<SdkAir> sdkAirs;
    private final FirmwareSport firmwareSport;


    public SdkSession(long time, long created, FirmwareSport firmwareSport) {
        this.time = time;
        this.created = created;
        // Vector is a synchronized List; airs are kept in the order they were added.
        sdkAirs = new Vector<>();
        this.firmwareSport = firmwareSport;
    }

    public void addAir(SdkAir sdkAir) {
        // The air is stored before filtering, so getSdkAirs can hold more airs than
        // getNumberOfAirs counts.
        sdkAirs.add(sdkAir);

        // Stats are only updated for airs passing the kite filters, or wake airs passing the wake check
        if (AirFilter.applyInvalidKiteAirFilters(sdkAir.getCrashPower(), sdkAir.getHeight(), sdkAir.getAirtime())
             && !(firmwareSport == FirmwareSport.WAKE && !AirFilter.wakeInvalidJump(sdkAir.getHeight(), sdkAir.getAirtime()))) {
            // Reached when applyInvalidKiteAirFilters returns true, unless the sport is WAKE and
            // wakeInvalidJump returns false. In that wake case, the stats still update.
            return;
        }

        // Maxima start at 0, so values at or below 0 never change them; airtimes of 1.2 and then
        // 0.8 leave maxAirTime at 1.2.
        if (sdkAir.getAirtime() > maxAirTime) {
            maxAirTime = sdkAir.getAirtime();
        }

        if (sdkAir.getCrashPower() > maxGForce) {
            maxGForce = sdkAir.getCrashPower();
        }

        if (sdkAir.getHeight() > highestAir) {
            highestAir = sdkAir.getHeight();
        }

        numberOfAirs++;
    }


    public int getNumberOfAirs() {
        return numberOfAirs;
    }

    public long getTime() {
        return time;
    }

    public float getMaxAirTime() {
        return maxAirTime;
    }

    public float getMaxGForce() {
        return maxGForce;
    }

    public float getHighestAir() {
        return highestAir;
    }

    public List<SdkAir> getSdkAirs() {
        return sdkAirs;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * duration stays 0 until this setter is called; nothing in this class derives it from the
     * airs.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
