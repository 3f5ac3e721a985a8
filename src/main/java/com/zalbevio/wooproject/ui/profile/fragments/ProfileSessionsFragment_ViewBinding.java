/*
 * Binds the paged session list view to a ProfileSessionsFragment's viewDataList field and clears
 * it in unbind.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.DataLoadRecyclerListView;

public class ProfileSessionsFragment_ViewBinding implements Unbinder {
    private ProfileSessionsFragment target;

    public ProfileSessionsFragment_ViewBinding(ProfileSessionsFragment target, View source) {
        this.target = target;

        // Fails with the quoted description if the id is missing or the view is of another type.
        target.viewDataList = Utils.findRequiredViewAsType(source, R.id.view_data_list, "field 'viewDataList'", DataLoadRecyclerListView.class);
    }

    @Override
    public void unbind() {
        ProfileSessionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call fail with the exception above.
        this.target = null;

        target.viewDataList = null;
    }
}
