/*
 * Fills the navigation drawer. Each row is a TextView showing a title from the constructor's
 * array, with an icon on its left taken from a fixed array of six drawables at the same index.
 * Rows are inflated from view_drawer_item only when no row is passed in for reuse.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Icons are matched to titles by index, so the title array must have no more than six entries,
     * in this order, or getView reads past the end.
     */
    private int[] mDrawableList = {R.drawable.ic_menu_activity, R.drawable.ic_menu_new, R.drawable.ic_menu_profile, R.drawable.ic_menu_explore, R.drawable.ic_menu_settings, R.drawable.ic_menu_logout};
    private String[] mDrawerList;
    private LayoutInflater mInflater;

    public DrawerAdapter(Context context, String[] drawerList) {

        mInflater = LayoutInflater.from(context);
        mDrawerList = drawerList;
    }

    @Override
    public int getCount() {
        return mDrawerList != null ? mDrawerList.length : 0;
    }

    @Override
    public Object getItem(final int position) {
        return mDrawerList != null ? mDrawerList[position] : null;
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        if (view == null) {
            view = mInflater.inflate(R.layout.view_drawer_item, null);
        }
        // The cast needs the root of view_drawer_item to be a TextView.
        final TextView textView = (TextView) view;

        textView.setText(mDrawerList[position]);
        textView.setCompoundDrawablesWithIntrinsicBounds(mDrawableList[position], 0, 0, 0);

        return view;
    }
}
