/*
 * Supplies CommunityTabItem rows to an Android list widget through BaseAdapter. Each row's view is
 * built from the item at that position and is given the one listener passed at construction, so
 * every row reports clicks to the same receiver.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.CommunityTabItem;
import com.zalbevio.wooproject.views.CommunityTabView;

import java.util.List;

/**
 * Builds a new CommunityTabView for each position, all with the same listener.
 */
public class CommunityTabAdapter extends BaseAdapter {

	private Context context;
	private List<CommunityTabItem> items;
	private CommunityTabListener listener;

	public CommunityTabAdapter(Context context, List<CommunityTabItem> items, CommunityTabListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id holds only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new CommunityTabView(context, items.get(position), listener);
	}

	/**
	 * Receives the item that was clicked.
	 */
	public interface CommunityTabListener {
		public void onItemClicked(CommunityTabItem item);
	}
}
