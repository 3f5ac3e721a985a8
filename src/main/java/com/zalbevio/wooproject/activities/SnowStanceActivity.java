/*
 * Two-step picker that records whether the user is a skier or a snowboarder and, for snowboarders,
 * a regular or goofy stance, then saves the choice to the server and to preferences. The first
 * panel toggles cur_iama_stance. Continue either saves "skier" directly or opens the second panel,
 * where OK saves cur_snowboard_stance. updateSnowStance sends the value through RestClient and,
 * only on success, stores it with PreferenceHelper and finishes with RESULT_OK; on failure the
 * screen stays open.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends plain Activity, so it gets neither the token check nor the EventBus registration of
 * SecuredActivity.
 */
public class SnowStanceActivity extends Activity {

  private static final String TAG = SnowStanceActivity.class.getSimpleName();

  private TextView snowboard_stance_snowboarder_tv;
  private TextView snowboard_stance_skier_tv;
  private TextView snowboard_stance_buttonshould_tv;
  private View snowboard_stance_iama_ll;
  private View snowboard_stance_yourstance_ll;
  private View snowboard_stance_snowboarder_ll;
  private View snowboard_stance_skier_ll;
  private View snowboard_stance_continue_ll;
  private ImageView skiessnowboard_stance_iv;
  private View snowboard_stance_ok_ll;
  private View snowboard_stance_goofy_ll;
  private View snowboard_stance_regular_ll;
  private TextView snowboard_stance_rightleft_tv;
  private TextView snowboard_stance_goofy_tv;
  private TextView snowboard_stance_regular_tv;
  private ImageView snowboard_stance_iv;
  /**
   * The value sent to the server: "skier", "regular" or "goofy" once chosen. It starts from the
   * stored preference, which may be null.
   */
  private String cur_snowboard_stance = null;
  /**
   * The first panel always starts with the skier option selected, whatever was stored.
   */
  private String cur_iama_stance = "skier";
  private ProgressDialog progress;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    PreferenceHelper.getInstance(this);

    // Shown while the update request runs; dismissed on success and cancelled on failure.
    progress = ImageUtils.LoadingDialog(this);
    // Portrait orientation is requested only below API 26.
    if (Build.VERSION.SDK_INT < 26) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Touching outside the window does not close the activity.
    this.setFinishOnTouchOutside(false);
    setContentView(R.layout.activity_snow_stance);

    // Loaded before initViews and checkIama, so checkStance can later preselect a stored goofy
    // stance.
    cur_snowboard_stance = PreferenceHelper.getSnowStance();

    initViews();
    checkIama();
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Does not call super, so Back only switches to the first panel and refreshes its highlighting.
   * Pressing it again on that panel changes nothing visible.
   */
  @Override
  public void onBackPressed() {
    snowboard_stance_iama_ll.setVisibility(View.VISIBLE);
    snowboard_stance_yourstance_ll.setVisibility(View.GONE);
    checkIama();
  }

  private void  initViews() {
    snowboard_stance_iama_ll = (View) findViewById(R.id.snowboard_stance_iama_ll);
    snowboard_stance_yourstance_ll = (View) findViewById(R.id.snowboard_stance_yourstance_ll);
    initViewsIama();
    initViewsYourStance();
  }

  private void initViewsIama() {

    snowboard_stance_continue_ll = (View) findViewById(R.id.snowboard_stance_continue_ll);
    snowboard_stance_continue_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {
        // Skiers have no board stance, so "skier" itself is sent as the stance value and the
        // second panel is skipped.
        if (cur_iama_stance.equals("skier")) {
          cur_snowboard_stance = "skier";
          updateSnowStance();
        } else {
          showSnowBoardStance();
        }
      }

    });

    snowboard_stance_snowboarder_tv = (TextView) findViewById(R.id.snowboard_stance_snowboarder_tv);
    snowboard_stance_skier_tv = (TextView) findViewById(R.id.snowboard_stance_skier_tv);
    snowboard_stance_buttonshould_tv = (TextView) findViewById(R.id.snowboard_stance_buttonshould_tv);

    snowboard_stance_snowboarder_ll = (View) findViewById(R.id.snowboard_stance_snowboarder_ll);
    snowboard_stance_snowboarder_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {

        Log.d(TAG, "CLICK SNOWBOARDER");
        cur_iama_stance = "snowboarder";
        checkIama();
      }
    });

    snowboard_stance_skier_ll = (View) findViewById(R.id.snowboard_stance_skier_ll);
    snowboard_stance_skier_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {

        Log.d(TAG, "CLICK SKIER");
        cur_iama_stance = "skier";
        checkIama();
      }
    });
    skiessnowboard_stance_iv = (ImageView) findViewById(R.id.skiessnowboard_stance_iv);
  }

  private void initViewsYourStance() {

    snowboard_stance_ok_ll = (View) findViewById(R.id.snowboard_stance_ok_ll);
    snowboard_stance_ok_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {
        updateSnowStance();
      }
    });

    snowboard_stance_goofy_ll = (View) findViewById(R.id.snowboard_stance_goofy_ll);
    snowboard_stance_goofy_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {
        Log.d(TAG, "CLICK GOOFY");
        cur_snowboard_stance = "goofy";
        checkStance();
      }
    });

    snowboard_stance_regular_ll = (View) findViewById(R.id.snowboard_stance_regular_ll);
    snowboard_stance_regular_ll.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {
        Log.d(TAG, "CLICK REGULAR");
        cur_snowboard_stance = "regular";
        checkStance();
      }
    });

    snowboard_stance_rightleft_tv = (TextView) findViewById(R.id.snowboard_stance_rightleft_tv);
    snowboard_stance_goofy_tv = (TextView) findViewById(R.id.snowboard_stance_goofy_tv);
    snowboard_stance_regular_tv = (TextView) findViewById(R.id.snowboard_stance_regular_tv);
    snowboard_stance_iv = (ImageView) findViewById(R.id.snowboard_stance_iv);
  }

  void showSnowBoardStance() {
    snowboard_stance_iama_ll.setVisibility(View.GONE);
    snowboard_stance_yourstance_ll.setVisibility(View.VISIBLE);
    checkStance();
  }

  void checkIama() {

    // The selected option is drawn in opaque black and the other in gray, and the hint text and
    // image switch to match. Any other value of cur_iama_stance leaves the panel unchanged.
    if (cur_iama_stance.equals("skier")) {
      final String stance_noseofskies = getString(R.string.stance_noseofskies);
      snowboard_stance_skier_tv.setTextColor(0xFF000000);
      snowboard_stance_snowboarder_tv.setTextColor(0xFFAAAAAA);
      snowboard_stance_buttonshould_tv.setText(Html.fromHtml(stance_noseofskies));
      skiessnowboard_stance_iv.setImageResource(R.drawable.stance_ski_reminder_black_256);
    }

    if (cur_iama_stance.equals("snowboarder")) {
      final String stance_facerightfoot = getString(R.string.stance_facerightfoot);
      snowboard_stance_skier_tv.setTextColor(0xFFAAAAAA);
      snowboard_stance_snowboarder_tv.setTextColor(0xFF000000);
      snowboard_stance_buttonshould_tv.setText(Html.fromHtml(stance_facerightfoot));
      skiessnowboard_stance_iv.setImageResource(R.drawable.stance_snowboard_reminder_black_256);

    }
  }

  void checkStance() {
    final String stance_iride = getString(R.string.stance_iride);
    final String stance_footforward = getString(R.string.stance_footforward);
    // With no known snowboard stance, "regular" is preselected and is what gets saved if OK is
    // pressed untouched.
    if (!"goofy".equals(cur_snowboard_stance)) {
      cur_snowboard_stance = "regular";
    }

    // After the normalization above, only "regular" or "goofy" can reach these two branches. For
    // example, a stored "skier" value is shown and saved as "regular".
    if (cur_snowboard_stance.equals("regular")) {
      snowboard_stance_regular_tv.setTextColor(0xFF000000);
      snowboard_stance_goofy_tv.setTextColor(0xFFAAAAAA);
      final String t = getString(R.string.stance_left);
      // Html.fromHtml renders the <b> tags, so the left or right word appears bold between the two
      // surrounding strings.
      snowboard_stance_rightleft_tv.setText(Html.fromHtml(String.format("%s <b> %s </b> %s", stance_iride, t, stance_footforward)));
      snowboard_stance_iv.setImageResource(R.drawable.stance_snowboard_regular_black_256);
    }

    if (cur_snowboard_stance.equals("goofy")) {
      snowboard_stance_regular_tv.setTextColor(0xFFAAAAAA);
      snowboard_stance_goofy_tv.setTextColor(0xFF000000);
      final String t = getString(R.string.stance_right);
      snowboard_stance_rightleft_tv.setText(Html.fromHtml(String.format("%s <b>%s</b> %s", stance_iride, t, stance_footforward)));
      snowboard_stance_iv.setImageResource(R.drawable.stance_snowboard_goofy_black_256);
    }
  }

  void updateSnowStance() {

    progress.show();
    // Sends the user id from preferences together with the current stance. The callback methods
    // run after the request finishes.
    RestClient.getInstance(SnowStanceActivity.this).updateStance(PreferenceHelper.getUserId(), cur_snowboard_stance, new Callback<ApiResponse>() {

      @Override
      public void success(final ApiResponse apiResponse, final Response response) {
        // The local preference is written only after the server accepts the change, so a failed
        // request leaves the stored stance untouched.
        PreferenceHelper.setSnowStance(cur_snowboard_stance);
        setResult(Activity.RESULT_OK);
        progress.dismiss();
        // The only finish call in this class, so the caller sees RESULT_OK only for a saved
        // stance.
        finish();
      }

      @Override
      public void failure(final RetrofitError e) {
        // Closes the dialog and leaves the panels as they were, so the user can press OK or
        // Continue again.
        progress.cancel();
      }
    });
  }

}
