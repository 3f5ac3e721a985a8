/*
 * Binds DeviceConnectedFragment's views. The constructor looks up eighteen required views in the
 * source tree by id and type and assigns them to the fragment's fields. unbind sets each of those
 * same eighteen fields back to null. The target reference doubles as the bound flag, so unbind
 * works only once.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zalbevio.wooproject.R;

public class DeviceConnectedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null means the bindings are already
   * cleared.
   */
  private DeviceConnectedFragment target;

  public DeviceConnectedFragment_ViewBinding(DeviceConnectedFragment target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of the wrong class throws, so the
    // layout must contain all eighteen views.
    target.textWooAdvertisingName = Utils.findRequiredViewAsType(source, R.id.text_woo_advertising_name, "field 'textWooAdvertisingName'", TextView.class);
    target.spinnerModeSelection = Utils.findRequiredViewAsType(source, R.id.spinner_mode_selection, "field 'spinnerModeSelection'", Spinner.class);
    target.buttonDownloadSessions = Utils.findRequiredViewAsType(source, R.id.button_download_sessions, "field 'buttonDownloadSessions'", Button.class);
    target.viewBatteryIndicator = Utils.findRequiredViewAsType(source, R.id.view_battery_indicator, "field 'viewBatteryIndicator'", ProgressBar.class);
    target.textViewBatteryVoltage = Utils.findRequiredViewAsType(source, R.id.text_view_battery_voltage, "field 'textViewBatteryVoltage'", TextView.class);
    target.buttonSaveSessions = Utils.findRequiredViewAsType(source, R.id.button_save_sessions, "field 'buttonSaveSessions'", Button.class);
    target.buttonConnectAnotherWoo = Utils.findRequiredViewAsType(source, R.id.button_connect_another_woo, "field 'buttonConnectAnotherWoo'", Button.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circular_progressbar, "field 'circularProgressbar'", ProgressBar.class);
    // Two separate RelativeLayout containers are bound here and in the next line, each from its
    // own id.
    target.layoutConnectingView = Utils.findRequiredViewAsType(source, R.id.layout_connecting_view, "field 'layoutConnectingView'", RelativeLayout.class);
    target.layoutConnectedView = Utils.findRequiredViewAsType(source, R.id.layout_connected_view, "field 'layoutConnectedView'", RelativeLayout.class);
    target.progressRecordingSession = Utils.findRequiredViewAsType(source, R.id.progress_recording_session, "field 'progressRecordingSession'", ProgressBar.class);
    target.imageWoo = Utils.findRequiredViewAsType(source, R.id.image_woo, "field 'imageWoo'", ImageView.class);
    // The menu is a FloatingActionsMenu, and the three entries bound below are
    // FloatingActionButton items from the same library.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.fabMenuSendFakeJump = Utils.findRequiredViewAsType(source, R.id.fab_menu_send_fake_jump, "field 'fabMenuSendFakeJump'", FloatingActionButton.class);
    target.fabMenuClearJumps = Utils.findRequiredViewAsType(source, R.id.fab_menu_clear_jumps, "field 'fabMenuClearJumps'", FloatingActionButton.class);
    target.fabMenuReloadCurrentSportFirmware = Utils.findRequiredViewAsType(source, R.id.fab_menu_reload_current_sport_firmware, "field 'fabMenuReloadCurrentSportFirmware'", FloatingActionButton.class);
    target.textInfoOne = Utils.findRequiredViewAsType(source, R.id.text_info_one, "field 'textInfoOne'", TextView.class);
    target.imageWooStatus = Utils.findRequiredViewAsType(source, R.id.image_woo_status, "field 'imageWooStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceConnectedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above guards any later call, even one made after a field below
    // was nulled.
    this.target = null;

    // Each field assigned in the constructor is nulled in the same order, so the fragment keeps no
    // references to the views.
    target.textWooAdvertisingName = null;
    target.spinnerModeSelection = null;
    target.buttonDownloadSessions = null;
    target.viewBatteryIndicator = null;
    target.textViewBatteryVoltage = null;
    target.buttonSaveSessions = null;
    target.buttonConnectAnotherWoo = null;
    target.circularProgressbar = null;
    target.layoutConnectingView = null;
    target.layoutConnectedView = null;
    target.progressRecordingSession = null;
    target.imageWoo = null;
    target.fabMenu = null;
    target.fabMenuSendFakeJump = null;
    target.fabMenuClearJumps = null;
    target.fabMenuReloadCurrentSportFirmware = null;
    target.textInfoOne = null;
    target.imageWooStatus = null;
  }
}
