/*
 * Binds and unbinds CommunityTabActivity's list view. The constructors look it up by id in the
 * window's decor view or in a given view, and unbind clears it.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class CommunityTabActivity_ViewBinding implements Unbinder {

    private CommunityTabActivity target;

    public CommunityTabActivity_ViewBinding(CommunityTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommunityTabActivity_ViewBinding(CommunityTabActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.activity_community_list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        CommunityTabActivity target = this.target;
        // A second unbind fails immediately instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
