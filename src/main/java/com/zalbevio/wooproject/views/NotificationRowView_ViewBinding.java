/*
 * Finds the picture and the two text views in a source view and assigns them to the row's fields.
 * unbind sets those three fields to null and may run only once: it clears the target, so another
 * call throws IllegalStateException.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class NotificationRowView_ViewBinding implements Unbinder {
  private NotificationRowView target;

  public NotificationRowView_ViewBinding(NotificationRowView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is missing from the source or the view has another type, so a
   * layout change must keep all three ids and view types.
   */
  public NotificationRowView_ViewBinding(NotificationRowView target, View source) {
    this.target = target;

    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.row_notification_view_iv, "field 'mUserIv'", ImageView.class);
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.row_notification_view_tv_text, "field 'mTextTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.row_notification_view_tv_date, "field 'mDateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIv = null;
    target.mTextTv = null;
    target.mDateTv = null;
  }
}
