/*
 * ButterKnife binding for ContinentTabView: it finds the three required children in the source
 * view, assigns them to the target's public fields, and unbind clears them again.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class ContinentTabView_ViewBinding implements Unbinder {
    private ContinentTabView target;

    public ContinentTabView_ViewBinding(ContinentTabView target) {
        this(target, target);
    }

    /**
     * Each lookup throws if the id is absent or the view has another type; the quoted string names
     * the field in that error.
     */
    public ContinentTabView_ViewBinding(ContinentTabView target, View source) {
        this.target = target;

        target.nameTv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_name, "field 'nameTv'", TextView.class);
        target.subNameTv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_subname, "field 'subNameTv'", TextView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_image, "field 'iconIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContinentTabView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTv = null;
        target.subNameTv = null;
        target.iconIv = null;
    }
}
