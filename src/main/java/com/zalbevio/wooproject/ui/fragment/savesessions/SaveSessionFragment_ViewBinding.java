/*
 * Wires the save-session screen's views into the fields of a SaveSessionFragment and later
 * releases them. The constructor looks up each view by id in the given root view, casts it and
 * assigns it to the matching fragment field. It also attaches a checked-change listener to the
 * combine-session switch. unbind undoes all of this and may be called only once per binding.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.MultiHashtagEditView;
import com.zalbevio.wooproject.ui.view.ResizableImageView;
import com.zalbevio.wooproject.ui.view.SessionGameTypeSelectorView;

public class SaveSessionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private SaveSessionFragment target;

  /**
   * Kept separately from the fragment's field so unbind can still reach the switch and detach its
   * listener.
   */
  private View viewSwitchCombineSession;

  public SaveSessionFragment_ViewBinding(final SaveSessionFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type. The quoted text names the field in that error message.
    target.editSessionName = Utils.findRequiredViewAsType(source, R.id.edit_session_name, "field 'editSessionName'", MultiHashtagEditView.class);
    target.imgAlertName = Utils.findRequiredViewAsType(source, R.id.img_alert_name, "field 'imgAlertName'", ImageView.class);
    target.imgAlertSpot = Utils.findRequiredViewAsType(source, R.id.img_alert_spot, "field 'imgAlertSpot'", ImageView.class);
    target.imgCoverImage = Utils.findRequiredViewAsType(source, R.id.img_cover_image, "field 'imgCoverImage'", ResizableImageView.class);
    target.txtSpot = Utils.findRequiredViewAsType(source, R.id.txt_spot, "field 'txtSpot'", TextView.class);
    target.txtSpotSublabel = Utils.findRequiredViewAsType(source, R.id.txt_spot_sublabel, "field 'txtSpotSublabel'", TextView.class);
    target.buttonSaveSession = Utils.findRequiredViewAsType(source, R.id.button_save_session, "field 'buttonSaveSession'", Button.class);
    target.layoutSpot = Utils.findRequiredViewAsType(source, R.id.layout_select_spot, "field 'layoutSpot'", RelativeLayout.class);
    target.layoutSelectSnowGameType = Utils.findRequiredViewAsType(source, R.id.layout_select_snow_game_type, "field 'layoutSelectSnowGameType'", RelativeLayout.class);
    target.selectorGameType = Utils.findRequiredViewAsType(source, R.id.selector_game_type, "field 'selectorGameType'", SessionGameTypeSelectorView.class);
    // Found without a cast because the field is typed as a plain View.
    target.dividerSelectGame = Utils.findRequiredView(source, R.id.divider_select_game, "field 'dividerSelectGame'");
    target.imgAlertGameType = Utils.findRequiredViewAsType(source, R.id.img_alert_game_type, "field 'imgAlertGameType'", ImageView.class);
    target.layoutCombineSession = Utils.findRequiredViewAsType(source, R.id.layout_combine_session, "field 'layoutCombineSession'", RelativeLayout.class);
    target.dividerCombineSession = Utils.findRequiredView(source, R.id.divider_combine_session, "field 'dividerCombineSession'");
    target.imgLockSpot = Utils.findRequiredViewAsType(source, R.id.img_lock_spot, "field 'imgLockSpot'", ImageView.class);
    // Looked up once as a plain View and reused for both the field and the listener, so a single
    // lookup serves the two purposes named in the message.
    view = Utils.findRequiredView(source, R.id.switch_combine_session, "field 'switchCombineSession' and method 'onCombineSessionChange'");
    target.switchCombineSession = Utils.castView(view, R.id.switch_combine_session, "field 'switchCombineSession'", Switch.class);
    viewSwitchCombineSession = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards only the new checked state; the button argument is ignored.
        target.onCombineSessionChange(isChecked);
      }
    });
    target.progressLoadCombineSession = Utils.findRequiredViewAsType(source, R.id.progress_load_combine_session, "field 'progressLoadCombineSession'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SaveSessionFragment target = this.target;
    // A second unbind call fails here because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding never keeps a reference to the fragment
    // after it is released.
    this.target = null;

    target.editSessionName = null;
    target.imgAlertName = null;
    target.imgAlertSpot = null;
    target.imgCoverImage = null;
    target.txtSpot = null;
    target.txtSpotSublabel = null;
    target.buttonSaveSession = null;
    target.layoutSpot = null;
    target.layoutSelectSnowGameType = null;
    target.selectorGameType = null;
    target.dividerSelectGame = null;
    target.imgAlertGameType = null;
    target.layoutCombineSession = null;
    target.dividerCombineSession = null;
    target.imgLockSpot = null;
    target.switchCombineSession = null;
    target.progressLoadCombineSession = null;

    ((CompoundButton) viewSwitchCombineSession).setOnCheckedChangeListener(null);
    viewSwitchCombineSession = null;
  }
}
