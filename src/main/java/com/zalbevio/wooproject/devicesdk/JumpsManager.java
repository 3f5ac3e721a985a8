/*
 * Base for classes that download jumps from one peripheral, keeping the peripheral they were built
 * with for subclasses.
 */
package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.model.DownloadJumps;

import io.reactivex.subjects.PublishSubject;

public abstract class JumpsManager <P extends DevicePeripheral> {

    protected P devicePeripheral;

    public JumpsManager(P  devicePeripheral) {
        this.devicePeripheral = devicePeripheral;
    }
    /**
     * Subclasses return a subject that emits the downloaded jump data.
     */
    public abstract PublishSubject<DownloadJumps> startDownloadJumps();
}
