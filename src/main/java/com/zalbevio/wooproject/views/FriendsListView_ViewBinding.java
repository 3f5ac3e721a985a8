/*
 * Looks up the list view in a source view and stores it in the target's mLv field. unbind clears
 * that field and may run only once; a second call throws IllegalStateException.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class FriendsListView_ViewBinding implements Unbinder {
  private FriendsListView target;

  public FriendsListView_ViewBinding(FriendsListView target) {
    this(target, target);
  }

  public FriendsListView_ViewBinding(FriendsListView target, View source) {
    this.target = target;

    // Throws if the source has no R.id.list view or that view is not a ListView.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.list, "field 'mLv'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
  }
}
