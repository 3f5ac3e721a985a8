/*
 * Sets the six view fields of DrawerUserDetailView from their layout ids and sets them to null on
 * unbind. The fields are package-private, which lets this class in the same package write them
 * directly.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DrawerUserDetailView_ViewBinding implements Unbinder {
  private DrawerUserDetailView target;

  @UiThread
  public DrawerUserDetailView_ViewBinding(DrawerUserDetailView target) {
    // With one argument the view is both the target and the view that is searched.
    this(target, target);
  }

  @UiThread
  public DrawerUserDetailView_ViewBinding(DrawerUserDetailView target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field's name in
    // the message.
    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_iv_user, "field 'mUserIv'", ImageView.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_iv_cover, "field 'mCoverIv'", ImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_tv_username, "field 'mUsernameTv'", TextView.class);
    target.mSpotTv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_tv_spot, "field 'mSpotTv'", TextView.class);
    target.mSpotCountryTv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_tv_spot_country, "field 'mSpotCountryTv'", TextView.class);
    target.mNotificationIv = Utils.findRequiredViewAsType(source, R.id.drawer_user_detail_iv_notification, "field 'mNotificationIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    DrawerUserDetailView target = this.target;
    // target is cleared first, so a repeated unbind throws instead of setting the fields to null
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIv = null;
    target.mCoverIv = null;
    target.mUsernameTv = null;
    target.mSpotTv = null;
    target.mSpotCountryTv = null;
    target.mNotificationIv = null;
  }
}
