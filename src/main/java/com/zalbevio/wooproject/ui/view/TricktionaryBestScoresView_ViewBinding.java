/*
 * Binds the eight child views of a TricktionaryBestScoresView to its fields by resource id: the
 * stamp and feedback images, the score and trick-name text, and the four category rows. unbind
 * nulls those fields. The four rows are looked up as TricktionaryBestScoresRowView, so the layout
 * must use that class for those ids or the lookup throws.
 */
package com.zalbevio.wooproject.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;

public class TricktionaryBestScoresView_ViewBinding implements Unbinder {
  private TricktionaryBestScoresView target;

  @UiThread
  public TricktionaryBestScoresView_ViewBinding(TricktionaryBestScoresView target) {
    this(target, target);
  }

  @UiThread
  public TricktionaryBestScoresView_ViewBinding(TricktionaryBestScoresView target, View source) {
    this.target = target;

    target.imageStamp = Utils.findRequiredViewAsType(source, R.id.image_stamp, "field 'imageStamp'", ImageView.class);
    target.textBestScore = Utils.findRequiredViewAsType(source, R.id.text_best_score, "field 'textBestScore'", TextView.class);
    target.textBestTrickName = Utils.findRequiredViewAsType(source, R.id.text_best_trick_name, "field 'textBestTrickName'", TextView.class);
    target.viewRotation = Utils.findRequiredViewAsType(source, R.id.view_rotation, "field 'viewRotation'", TricktionaryBestScoresRowView.class);
    target.viewPop = Utils.findRequiredViewAsType(source, R.id.view_pop, "field 'viewPop'", TricktionaryBestScoresRowView.class);
    target.viewLanding = Utils.findRequiredViewAsType(source, R.id.view_landing, "field 'viewLanding'", TricktionaryBestScoresRowView.class);
    // view_stance is a required lookup even though only the wake path shows it, so the layout must
    // contain it for every sport.
    target.viewStance = Utils.findRequiredViewAsType(source, R.id.view_stance, "field 'viewStance'", TricktionaryBestScoresRowView.class);
    target.imageFeedback = Utils.findRequiredViewAsType(source, R.id.image_feedback, "field 'imageFeedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TricktionaryBestScoresView target = this.target;
    // Unbind works once: target was nulled by the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all eight fields leaves the card unusable; any later setJumpSession or
    // setJumpProfile call would fail.
    target.imageStamp = null;
    target.textBestScore = null;
    target.textBestTrickName = null;
    target.viewRotation = null;
    target.viewPop = null;
    target.viewLanding = null;
    target.viewStance = null;
    target.imageFeedback = null;
  }
}
