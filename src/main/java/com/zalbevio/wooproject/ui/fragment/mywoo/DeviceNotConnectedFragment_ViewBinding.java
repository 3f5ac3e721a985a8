/*
 * Binds a DeviceNotConnectedFragment's error text, its three buttons and its device image to views
 * found in a given root view, and sets those five fields back to null on unbind.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DeviceNotConnectedFragment_ViewBinding implements Unbinder {
    private DeviceNotConnectedFragment target;

    public DeviceNotConnectedFragment_ViewBinding(DeviceNotConnectedFragment target, View source) {
        this.target = target;

        // Every lookup is required: ButterKnife's Utils throws if source lacks the id or the view
        // has another class, so the layout must contain all five ids before the fragment's
        // onCreateView can use them.
        target.textErrorMessage = Utils.findRequiredViewAsType(source, R.id.text_error_message, "field 'textErrorMessage'", TextView.class);
        target.buttonConnectTryAgain = Utils.findRequiredViewAsType(source, R.id.button_connect_try_again, "field 'buttonConnectTryAgain'", Button.class);
        target.buttonConnectAnotherWoo = Utils.findRequiredViewAsType(source, R.id.button_connect_another_woo, "field 'buttonConnectAnotherWoo'", Button.class);
        target.buttonSaveSessions = Utils.findRequiredViewAsType(source, R.id.button_save_sessions, "field 'buttonSaveSessions'", Button.class);
        target.imageWoo = Utils.findRequiredViewAsType(source, R.id.image_woo, "field 'imageWoo'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceNotConnectedFragment target = this.target;
        // A repeated unbind sees target already null and throws, so each binding is released once;
        // the local copy keeps the fields reachable for clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textErrorMessage = null;
        target.buttonConnectTryAgain = null;
        target.buttonConnectAnotherWoo = null;
        target.buttonSaveSessions = null;
        target.imageWoo = null;
    }
}
