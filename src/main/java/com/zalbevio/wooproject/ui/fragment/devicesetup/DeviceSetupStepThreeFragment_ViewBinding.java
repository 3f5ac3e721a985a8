/*
 * Assigns the fragment's textWooId from the view with id text_woo_id and clears it again in
 * unbind. Because the target reference is dropped on unbind, a second unbind throws.
 */
package com.zalbevio.wooproject.ui.fragment.devicesetup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DeviceSetupStepThreeFragment_ViewBinding implements Unbinder {
    private DeviceSetupStepThreeFragment target;

    public DeviceSetupStepThreeFragment_ViewBinding(DeviceSetupStepThreeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView.
        target.textWooId = Utils.findRequiredViewAsType(source, R.id.text_woo_id, "field 'textWooId'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceSetupStepThreeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textWooId = null;
    }
}
