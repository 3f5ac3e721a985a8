/*
 * Connects ContinentTabActivity's listView field to the view with id activity_community_list,
 * found under the window's decor view unless another root view is given, and clears that field
 * again on unbind.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class ContinentTabActivity_ViewBinding implements Unbinder {
  private ContinentTabActivity target;

  public ContinentTabActivity_ViewBinding(ContinentTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContinentTabActivity_ViewBinding(ContinentTabActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_community_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ContinentTabActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
