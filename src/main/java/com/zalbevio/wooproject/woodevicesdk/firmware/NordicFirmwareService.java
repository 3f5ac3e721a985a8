/*
 * Configures the DFU library's service for this app: it sets no notification target activity and
 * turns debug logging off.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class NordicFirmwareService extends DfuBaseService
{
    @Override protected Class<? extends Activity> getNotificationTarget()
    {
        return null;
    }

    @Override protected boolean isDebug()
    {
        return false;
    }
}
