/*
 * Shows Spot entries in a BaseAdapter, building a new SpotView for every getView call and giving
 * each the shared SpotListener for click callbacks. The list is held by reference, so its current
 * size is read on each getCount.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.views.SpotView;

import java.util.List;

public class SpotAdapter extends BaseAdapter {

    private List<Spot> spots;
    private Context context;
    private SpotListener listener;

    public SpotAdapter(Context context, List<Spot> spots, SpotListener listener) {
        this.context = context;
        this.spots = spots;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row is a freshly built view.
        return new SpotView(context, spots.get(position), listener);
    }

    public interface SpotListener {

        void onSpotClicked(Spot spot);

    }

}
