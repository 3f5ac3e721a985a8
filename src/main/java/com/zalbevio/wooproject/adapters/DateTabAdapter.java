/*
 * Shows DateTabItem entries as DateTabView rows. Each view is given the shared resicon value and
 * the DateTabListener from the constructor, and a new view is built for each position on every
 * getView call.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbevio.wooproject.models.DateTabItem;
import com.zalbevio.wooproject.views.DateTabView;

import java.util.List;

public class DateTabAdapter extends BaseAdapter {

	private Context context;
	private List<DateTabItem> items;
	private DateTabListener listener;
	int resicon;

	public DateTabAdapter(Context context, int resicon, List<DateTabItem> items, DateTabListener listener) {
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

		// convertView is not reused, so each view's state comes only from its item and the shared
		// values.
		return new DateTabView(context, items.get(position),resicon, listener);

	}

	/**
	 * Callback passed to every DateTabView that getView builds.
	 */
	public interface DateTabListener {
		public void onItemClicked(DateTabItem item);
	}
}
