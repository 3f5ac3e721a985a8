/*
 * Looks up contentFrame in the given root, or in the SessionAchievementsView itself for the
 * one-argument form, and stores it in the view's field. unbind nulls that field and the stored
 * target, and throws if the bindings were already cleared.
 */
package com.zalbevio.wooproject.ui.view.session;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class SessionAchievementsView_ViewBinding implements Unbinder {
  private SessionAchievementsView target;

  @UiThread
  public SessionAchievementsView_ViewBinding(SessionAchievementsView target) {
    this(target, target);
  }

  @UiThread
  public SessionAchievementsView_ViewBinding(SessionAchievementsView target, View source) {
    this.target = target;

    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionAchievementsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
  }
}
