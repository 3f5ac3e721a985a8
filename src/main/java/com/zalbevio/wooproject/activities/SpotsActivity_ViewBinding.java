/*
 * Holds ButterKnife's bindings for the four annotated views of SpotsActivity: it fills them from a
 * root view when created and nulls them on unbind.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class SpotsActivity_ViewBinding implements Unbinder {
    private SpotsActivity target;

    @UiThread
    public SpotsActivity_ViewBinding(SpotsActivity target) {
        // The one-argument form searches the window's decor view, which contains the whole
        // inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpotsActivity_ViewBinding(SpotsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name appears in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.activity_spots_list, "field 'listView'", ListView.class);
        target.textempty = Utils.findRequiredViewAsType(source, R.id.activity_spots_empty, "field 'textempty'", TextView.class);
        target.spotTitle = Utils.findRequiredViewAsType(source, R.id.row_spot_title, "field 'spotTitle'", TextView.class);
        target.spotSubtitle = Utils.findRequiredViewAsType(source, R.id.row_spot_subtitle, "field 'spotSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SpotsActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.textempty = null;
        target.spotTitle = null;
        target.spotSubtitle = null;
    }
}
