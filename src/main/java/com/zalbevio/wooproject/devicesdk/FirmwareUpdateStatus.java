/*
 * A mutable holder for firmware update progress, with a state, a progress number and a title and
 * description for a dialogue. Callers update it step by step and read it back through
 * FirmwareManager.getFirmwareUpdateStatus or the updateFirmware streams.
 */
package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;

public class FirmwareUpdateStatus {
    /**
     * Starts as FirmwareProgressStatus.NONE from the constructor, so it is never null unless set
     * to null.
     */
    private FirmwareProgressStatus progressStatus;
    /**
     * Defaults to 0.0 and is stored without any range check.
     */
    private double progress;
    private String dialogueTitle;
    private String dialogueDescription;

    // Same value as getProgress()
    public double getProgressPercentage() {
        return this.progress;
    }

    public double getProgress() {
        return this.progress;
    }

    /**
     * Overwrites the stored value, which both progress getters then return.
     */
    public void updateProgress(double progress) {
        this.progress = progress;
    }

    public FirmwareProgressStatus getProgressStatus() {
        return progressStatus;
    }

    public FirmwareUpdateStatus() {
        progressStatus = FirmwareProgressStatus.NONE;
    }

    public void setProgressStatus(FirmwareProgressStatus progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getDialogueTitle() {
        return dialogueTitle;
    }

    public void setDialogueTitle(String dialogueTitle) {
        this.dialogueTitle = dialogueTitle;
    }

    public String getDialogueDescription() {
        return dialogueDescription;
    }

    public void setDialogueDescription(String dialogueDescription) {
        this.dialogueDescription = dialogueDescription;
    }
}
