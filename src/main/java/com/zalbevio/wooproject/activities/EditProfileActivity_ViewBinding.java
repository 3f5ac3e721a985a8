/*
 * Wires EditProfileActivity to its layout. The constructor looks up seventeen views by id under
 * the window's decor view, or under a given root, stores each in a field of the activity, and
 * attaches a click handler to the stance lock image that calls onStanceImageClicked. unbind
 * reverses this by nulling every field, removing that listener and dropping the activity
 * reference, so none of these views stay reachable through the activity afterwards. It may be
 * called only once.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Held only so unbind can detach the click listener set on it; no field of the activity refers
   * to this view.
   */
  private View stanceLockView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the call throw, with
    // the quoted field name in its message.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_profile_image, "field 'avatarIv'", ImageView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_cover_image, "field 'coverIv'", RoundedCornerImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_name, "field 'nameEt'", EditText.class);
    target.surnameEt = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_surname, "field 'surnameEt'", EditText.class);
    target.editAvatar = Utils.findRequiredView(source, R.id.activity_edit_profile_profile_image_edit, "field 'editAvatar'");
    target.editCover = Utils.findRequiredView(source, R.id.activity_edit_profile_cover_image_edit, "field 'editCover'");
    target.editBirthday = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_birthday, "field 'editBirthday'", TextView.class);
    target.save = Utils.findRequiredView(source, R.id.activity_profile_edit_save, "field 'save'");
    target.genderSp = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_gender, "field 'genderSp'", Spinner.class);
    target.weightEt = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_weight, "field 'weightEt'", EditText.class);
    target.weightUnits = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_weight_units, "field 'weightUnits'", TextView.class);
    target.weightView = Utils.findRequiredView(source, R.id.activity_edit_profile_weight_view, "field 'weightView'");
    target.homespotView = Utils.findRequiredView(source, R.id.activity_edit_profile_homespot_view, "field 'homespotView'");
    target.homespotTv = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_homespot, "field 'homespotTv'", TextView.class);
    target.birthdayView = Utils.findRequiredView(source, R.id.activity_edit_profile_birthday_view, "field 'birthdayView'");
    target.activity_stance_view = Utils.findRequiredView(source, R.id.activity_stance_view, "field 'activity_stance_view'");
    target.activity_edit_profile_stance = Utils.findRequiredViewAsType(source, R.id.activity_edit_profile_stance, "field 'activity_edit_profile_stance'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.image_stance_lock, "method 'onStanceImageClicked'");
    stanceLockView = view;
    // The debouncing listener drops a click that follows right after one already handled, so a
    // quick double tap calls onStanceImageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStanceImageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.coverIv = null;
    target.nameEt = null;
    target.surnameEt = null;
    target.editAvatar = null;
    target.editCover = null;
    target.editBirthday = null;
    target.save = null;
    target.genderSp = null;
    target.weightEt = null;
    target.weightUnits = null;
    target.weightView = null;
    target.homespotView = null;
    target.homespotTv = null;
    target.birthdayView = null;
    target.activity_stance_view = null;
    target.activity_edit_profile_stance = null;

    // The listener is removed before the reference is dropped, because the anonymous listener
    // holds the activity through the captured target.
    stanceLockView.setOnClickListener(null);
    stanceLockView = null;
  }
}
