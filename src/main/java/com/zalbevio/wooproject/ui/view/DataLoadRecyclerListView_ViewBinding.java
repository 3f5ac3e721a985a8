/*
 * Assigns DataLoadRecyclerListView's refresh layout and recycler view from views found by id under
 * source, checking each type, and nulls both on unbind. setupView depends on these assignments
 * being made before it registers the refresh listener.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DataLoadRecyclerListView_ViewBinding implements Unbinder {
  private DataLoadRecyclerListView target;

  public DataLoadRecyclerListView_ViewBinding(DataLoadRecyclerListView target) {
    this(target, target);
  }

  public DataLoadRecyclerListView_ViewBinding(DataLoadRecyclerListView target, View source) {
    this.target = target;

    target.viewSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.view_swipe_refresh, "field 'viewSwipeRefresh'", SwipeRefreshLayout.class);
    target.listItems = Utils.findRequiredViewAsType(source, R.id.list_items, "field 'listItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DataLoadRecyclerListView target = this.target;
    // The stored target is cleared before the fields, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwipeRefresh = null;
    target.listItems = null;
  }
}
