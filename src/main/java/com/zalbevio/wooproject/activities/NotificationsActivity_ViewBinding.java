/*
 * Connects NotificationsActivity's two ButterKnife fields to views in a view tree and later clears
 * them. The one-argument constructor searches the activity window's decor view. unbind nulls both
 * fields and may be called only once.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.activity_notifications_container_swipe, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mNotificationsRv = Utils.findRequiredViewAsType(source, R.id.activity_notifications_rv, "field 'mNotificationsRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.mNotificationsRv = null;
  }
}
