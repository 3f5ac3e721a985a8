/*
 * Holds a list of items for a RecyclerView, optionally preceded by one header row at adapter
 * position 0, so adapter positions are list indexes shifted by one when the header is on.
 * Subclasses supply the view holders and binding, while the mutators here change the list and
 * trigger a full refresh.
 */
package com.zalbevio.wooproject.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public abstract class DataLoadRecyclerListAdapter<T extends RecyclerView.ViewHolder, S> extends RecyclerView.Adapter<T> {

	private LinkedList<S>					items	= new LinkedList<>();

	protected static final int				TYPE_HEADER	= 0;
	protected static final int				TYPE_ITEM	= 1;

	private boolean							hasHeaderView;
	private int								maxItemCount;

	@Override
	public int getItemCount() {
		return items.size() + (hasHeaderView ? 1 : 0);
	}

	public int getItemCountForListView() {
		return items.size();
	}

	public S getItem(int position) {
		// With a header, adapter position 3 maps to list index 2.
		return (items.get(hasHeaderView ? position - 1 : position));
	}

	/**
	 * With isRefreshOptionSelected true the held list is replaced; otherwise the new items are
	 * appended, e.g. 10 held plus 5 loaded gives 15.
	 */
	public void apply(List<S> items, boolean isRefreshOptionSelected) {
		if (isRefreshOptionSelected) {
			this.items.clear();
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * index is a list index, not an adapter position, so the header offset is not applied.
	 */
	public void apply(S items, int index) {
		this.items.set(index, items);
		this.notifyDataSetChanged();
	}

	public void removeIndex(int index) {
		this.items.remove(index);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.items.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify the RecyclerView; the new count and view types take effect on the next
	 * refresh.
	 */
	public void setHasHeaderView(boolean hasHeaderView) {
		this.hasHeaderView = hasHeaderView;
	}

	public int getMaxItemCount() {
		return maxItemCount;
	}

	public void setMaxItemCount(int count) {
		maxItemCount = count;
	}

	@Override
	public int getItemViewType(int position) {
		if (hasHeaderView && position == 0) {
			return TYPE_HEADER;
		} else {
			return TYPE_ITEM;
		}
	}

}
