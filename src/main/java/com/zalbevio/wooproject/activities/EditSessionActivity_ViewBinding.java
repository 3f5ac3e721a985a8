/*
 * Finds each @BindView field of EditSessionActivity by its ID inside a source view and assigns it,
 * failing when a required view is missing or has the wrong type; unbind sets those same fields
 * back to null and can run only once per binding.
 */
package com.zalbevio.wooproject.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.MultiHashtagEditView;
import com.zalbevio.wooproject.ui.view.ResizableImageView;

public class EditSessionActivity_ViewBinding implements Unbinder {
  private EditSessionActivity target;

  public EditSessionActivity_ViewBinding(EditSessionActivity target) {
    // Without an explicit source, the activity window's decor view is searched, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public EditSessionActivity_ViewBinding(EditSessionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not the given class; the
    // quoted field name is used in that error.
    target.editSessionName = Utils.findRequiredViewAsType(source, R.id.edit_session_name, "field 'editSessionName'", MultiHashtagEditView.class);
    target.imgAlertName = Utils.findRequiredViewAsType(source, R.id.img_alert_name, "field 'imgAlertName'", ImageView.class);
    target.imgAlertSpot = Utils.findRequiredViewAsType(source, R.id.img_alert_spot, "field 'imgAlertSpot'", ImageView.class);
    target.imgCoverImage = Utils.findRequiredViewAsType(source, R.id.img_cover_image, "field 'imgCoverImage'", ResizableImageView.class);
    target.txtSpot = Utils.findRequiredViewAsType(source, R.id.txt_spot, "field 'txtSpot'", TextView.class);
    target.txtSpotSublabel = Utils.findRequiredViewAsType(source, R.id.txt_spot_sublabel, "field 'txtSpotSublabel'", TextView.class);
    target.buttonSaveSession = Utils.findRequiredViewAsType(source, R.id.button_save_session, "field 'buttonSaveSession'", Button.class);
    target.layoutSpot =  Utils.findRequiredViewAsType(source, R.id.layout_select_spot, "field 'layoutSpot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditSessionActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSessionName = null;
    target.imgAlertName = null;
    target.imgAlertSpot = null;
    target.imgCoverImage = null;
    target.txtSpot = null;
    target.txtSpotSublabel = null;
    target.buttonSaveSession = null;
    target.layoutSpot = null;
  }
}
