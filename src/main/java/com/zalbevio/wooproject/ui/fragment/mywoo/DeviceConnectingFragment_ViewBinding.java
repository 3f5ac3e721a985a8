/*
 * Binds a DeviceConnectingFragment's advertising-name text, circular progress bar and device image
 * to views found in a given root view, and clears those three fields again on unbind.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DeviceConnectingFragment_ViewBinding implements Unbinder {
    private DeviceConnectingFragment target;

    /**
     * Each lookup is required: ButterKnife's Utils throws if source lacks the id or the view is
     * not of the stated class, so the layout must hold all three ids.
     */
    public DeviceConnectingFragment_ViewBinding(DeviceConnectingFragment target, View source) {
        this.target = target;

        target.textWooAdvertisingName = Utils.findRequiredViewAsType(source, R.id.text_woo_advertising_name, "field 'textWooAdvertisingName'", TextView.class);
        target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circular_progressbar, "field 'circularProgressbar'", ProgressBar.class);
        target.imageWoo = Utils.findRequiredViewAsType(source, R.id.image_woo, "field 'imageWoo'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceConnectingFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textWooAdvertisingName = null;
        target.circularProgressbar = null;
        target.imageWoo = null;
    }
}
