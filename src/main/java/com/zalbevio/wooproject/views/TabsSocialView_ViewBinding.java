/*
 * Binder that fills the three annotated TextView fields of a TabsSocialView from a source view and
 * later clears them. The single-argument constructor uses the view itself as the source.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TabsSocialView_ViewBinding implements Unbinder {
    private TabsSocialView target;

    public TabsSocialView_ViewBinding(TabsSocialView target) {
        this(target, target);
    }

    public TabsSocialView_ViewBinding(TabsSocialView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or of another type, and the quoted
        // field name appears in that error message.
        target.mFollowersTv = Utils.findRequiredViewAsType(source, R.id.tabs_social_view_followers, "field 'mFollowersTv'", TextView.class);
        target.mFollowingTv = Utils.findRequiredViewAsType(source, R.id.tabs_social_view_following, "field 'mFollowingTv'", TextView.class);
        target.mFacebookTv = Utils.findRequiredViewAsType(source, R.id.tabs_social_view_facebook, "field 'mFacebookTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TabsSocialView target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowersTv = null;
        target.mFollowingTv = null;
        target.mFacebookTv = null;
    }
}
