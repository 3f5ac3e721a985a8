/*
 * Connects the views of a session screen layout to the fields of a SessionFragment, and
 * disconnects them again. The constructor looks up each view by its resource id inside the given
 * root view and writes it straight into the fragment's fields, so those fields must be reachable
 * from this package. unbind later sets the same fields to null and may run only once per binding.
 */
package com.zalbevio.wooproject.ui.session;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.LikeImageView;
import com.zalbevio.wooproject.views.SessionShare;

public class SessionFragment_ViewBinding implements Unbinder {
  private SessionFragment target;

  /**
   * Each lookup throws if the id is missing from the source tree or the found view is not of the
   * requested class, and the message carries the quoted field text. A layout lacking any one of
   * these ten ids therefore cannot be bound.
   */
  public SessionFragment_ViewBinding(SessionFragment target, View source) {
    this.target = target;

    target.imageProfileCover = Utils.findRequiredViewAsType(source, R.id.image_profile_cover, "field 'imageProfileCover'", LikeImageView.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'imageProfile'", ImageView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
    target.textSpotName = Utils.findRequiredViewAsType(source, R.id.text_spot_name, "field 'textSpotName'", TextView.class);
    target.textSessionDate = Utils.findRequiredViewAsType(source, R.id.text_session_date, "field 'textSessionDate'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    target.imagePersonalRecord = Utils.findRequiredViewAsType(source, R.id.image_personal_record, "field 'imagePersonalRecord'", AppCompatImageView.class);
    target.imageCombined = Utils.findRequiredViewAsType(source, R.id.image_combined, "field 'imageCombined'", LinearLayout.class);
    target.viewSessionShare = Utils.findRequiredViewAsType(source, R.id.view_session_share, "field 'viewSessionShare'", SessionShare.class);
    target.buttonUpdateSession = Utils.findRequiredViewAsType(source, R.id.button_update_session, "field 'buttonUpdateSession'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local and then clearing the field means a second call hits the null
    // check and throws, rather than nulling an already released fragment again.
    SessionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageProfileCover = null;
    target.imageProfile = null;
    target.textUserName = null;
    target.textSpotName = null;
    target.textSessionDate = null;
    target.textDescription = null;
    target.imagePersonalRecord = null;
    target.imageCombined = null;
    target.viewSessionShare = null;
    target.buttonUpdateSession = null;
  }
}
