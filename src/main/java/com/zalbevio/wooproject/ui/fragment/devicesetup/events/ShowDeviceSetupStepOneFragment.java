/*
 * Field-less event whose type alone is the message when posted on WooBus.
 */
package com.zalbevio.wooproject.ui.fragment.devicesetup.events;

public class ShowDeviceSetupStepOneFragment {

    public ShowDeviceSetupStepOneFragment() {
    }
}
