/*
 * Binds two views from a fragment's layout into its fields under ButterKnife's Unbinder contract:
 * the constructor looks each view up in the given root view and assigns it, and unbind releases
 * both.
 */
package com.zalbevio.wooproject.ui.activities.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.DataLoadRecyclerListView;
import com.zalbevio.wooproject.views.TabsCommunityDateView;

public class ActivitiesFragment_ViewBinding implements Unbinder
{
    private ActivitiesFragment target;

    public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type, and
        // the quoted text names the field in that error.
        target.viewDataList = Utils.findRequiredViewAsType(source, R.id.view_data_list, "field 'viewDataList'", DataLoadRecyclerListView.class);
        target.mTabComm     = Utils.findRequiredViewAsType(source, R.id.frag_activity_tab_community, "field 'mTabComm'", TabsCommunityDateView.class);
    }

    @Override
    public void unbind()
    {
        ActivitiesFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before the fields makes any later unbind hit the exception above.
        this.target = null;

        target.viewDataList = null;
        target.mTabComm     = null;
    }
}
