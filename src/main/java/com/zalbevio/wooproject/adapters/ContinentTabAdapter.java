/*
 * Shows ContinentTabItem entries as ContinentTabView rows. Each view is given the shared resicon
 * value and the ContinentTabListener so it can report clicks, and a new view is built for each
 * position on every getView call.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.ContinentTabItem;
import com.zalbevio.wooproject.views.ContinentTabView;

import java.util.List;

public class ContinentTabAdapter extends BaseAdapter {

	private Context context;
	private List<ContinentTabItem> items;
	private ContinentTabListener listener;
	int resicon;

	public ContinentTabAdapter(Context context, int resicon, List<ContinentTabItem> items, ContinentTabListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.resicon = resicon;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new ContinentTabView(context, items.get(position), resicon, listener);
	}

	/**
	 * Callback passed to every ContinentTabView that getView builds.
	 */
	public interface ContinentTabListener {
		public void onItemClicked(ContinentTabItem item);
	}
}
