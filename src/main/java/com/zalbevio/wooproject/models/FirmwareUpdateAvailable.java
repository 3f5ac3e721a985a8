package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply telling whether a newer firmware exists for the device.
 */
public class FirmwareUpdateAvailable {

    @SerializedName("update_available")
    private boolean updateAvailable;

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
}
