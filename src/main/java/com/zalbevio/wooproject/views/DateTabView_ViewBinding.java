/*
 * Sets DateTabView's three bound fields by looking up their ids in a source view, and clears them
 * again on unbind.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class DateTabView_ViewBinding implements Unbinder {
  private DateTabView target;

  @UiThread
  public DateTabView_ViewBinding(DateTabView target) {
    // With one argument the view itself is the source that the lookups search.
    this(target, target);
  }

  @UiThread
  public DateTabView_ViewBinding(DateTabView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is missing or the view is
    // not of the given class.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_name, "field 'nameTv'", TextView.class);
    target.subNameTv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_subname, "field 'subNameTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.view_communitytab_item_image, "field 'iconIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    DateTabView target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.subNameTv = null;
    target.iconIv = null;
  }
}
