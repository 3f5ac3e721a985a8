/*
 * Binds the seven child views of ProfileTricktionarySessionsScoresView, including the inner
 * session-score panel and the headline airtime/pop image with its title, and releases them on
 * unbind. The one-argument form uses the target as the search root, matching setupView, which
 * inflates the layout into the view before binding.
 */
package com.zalbevio.wooproject.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.TricktionarySessionsScoresView;

public class ProfileTricktionarySessionsScoresView_ViewBinding implements Unbinder {
  private ProfileTricktionarySessionsScoresView target;

  @UiThread
  public ProfileTricktionarySessionsScoresView_ViewBinding(ProfileTricktionarySessionsScoresView target) {
    this(target, target);
  }

  @UiThread
  public ProfileTricktionarySessionsScoresView_ViewBinding(ProfileTricktionarySessionsScoresView target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or holds another view class, so all seven
    // ids must exist in the inflated layout with these exact types; the string names the field in
    // that error.
    target.viewTricktionarySessionScores = Utils.findRequiredViewAsType(source, R.id.view_tricktionary_session_scores, "field 'viewTricktionarySessionScores'", TricktionarySessionsScoresView.class);
    target.textAirtime = Utils.findRequiredViewAsType(source, R.id.text_airtime, "field 'textAirtime'", TextView.class);
    target.textTotalAirTime = Utils.findRequiredViewAsType(source, R.id.text_total_air_time, "field 'textTotalAirTime'", TextView.class);
    target.textTotalSessionTimer = Utils.findRequiredViewAsType(source, R.id.text_total_session_time, "field 'textTotalSessionTimer'", TextView.class);
    target.textTimeOnMetricTitle = Utils.findRequiredViewAsType(source, R.id.text_time_on_metric_title, "field 'textTimeOnMetricTitle'", TextView.class);
    target.imageAirtimePop = Utils.findRequiredViewAsType(source, R.id.image_airtime_pop, "field 'imageAirtimePop'", AppCompatImageView.class);
    target.textAirtimePopTitle = Utils.findRequiredViewAsType(source, R.id.text_airtime_pop_title, "field 'textAirtimePopTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTricktionarySessionsScoresView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before the fields makes the guard above throw on any repeat call.
    // The fields are nulled so the target no longer holds its children after unbinding.
    this.target = null;

    target.viewTricktionarySessionScores = null;
    target.textAirtime = null;
    target.textTotalAirTime = null;
    target.textTotalSessionTimer = null;
    target.textTimeOnMetricTitle = null;
    target.imageAirtimePop = null;
    target.textAirtimePopTitle = null;
  }
}
