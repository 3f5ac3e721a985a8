/*
 * Binds the session list and its empty-state layout into a SessionPreviewFragment and clears them
 * again on unbind. Lookups throw if an id is missing or has the wrong type.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class SessionPreviewFragment_ViewBinding implements Unbinder {
  private SessionPreviewFragment target;

  public SessionPreviewFragment_ViewBinding(SessionPreviewFragment target, View source) {
    this.target = target;

    target.listSessions = Utils.findRequiredViewAsType(source, R.id.list_sessions, "field 'listSessions'", ListView.class);
    target.textEmptyDescription = Utils.findRequiredViewAsType(source, R.id.text_empty_description, "field 'textEmptyDescription'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SessionPreviewFragment target = this.target;
    // A second unbind fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listSessions = null;
    target.textEmptyDescription = null;
  }
}
