/*
 * ButterKnife binding for SpotView: the constructor assigns the three text fields by id from the
 * given view, and unbind sets them back to null.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class SpotView_ViewBinding implements Unbinder {
    private SpotView target;

    public SpotView_ViewBinding(SpotView target) {
        this(target, target);
    }

    public SpotView_ViewBinding(SpotView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, so the
        // layout must contain all three TextViews.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.view_spot_item_name, "field 'nameTv'", TextView.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.view_spot_item_city, "field 'cityTv'", TextView.class);
        target.countryTv = Utils.findRequiredViewAsType(source, R.id.view_spot_item_country, "field 'countryTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SpotView target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTv = null;
        target.cityTv = null;
        target.countryTv = null;
    }
}
