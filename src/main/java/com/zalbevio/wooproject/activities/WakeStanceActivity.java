/*
 * Lets the user pick a wakeboard stance, regular or goofy, and saves it to the server. The
 * starting choice is read from preferences into cur_wake_stance; tapping either option overwrites
 * that field and calls checkStance to redraw the labels, sentence and image. Tapping OK sends the
 * choice through RestClient.updateStance; the screen finishes itself only on success, after
 * storing the stance locally and returning RESULT_OK. Back presses do nothing and touches outside
 * the window do not close it, so a failed request leaves the screen open for another try.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WakeStanceActivity extends Activity {

    private static final String TAG = WakeStanceActivity.class.getSimpleName();

    private ImageView wake_stance_iv;
    private View wake_stance_ok_ll;
    private View wake_stance_goofy_ll;

    private View wake_stance_regular_ll;
    private TextView wake_stance_rightleft_tv;
    private TextView wake_stance_goofy_tv;
    private TextView wake_stance_regular_tv;
    /**
     * Holds "regular" or "goofy" once checkStance has run; a null value is turned into "regular"
     * there.
     */
    private String cur_wake_stance = null;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getWakeStance and the other static PreferenceHelper calls in this class.
        PreferenceHelper.getInstance(this);
        progress = ImageUtils.LoadingDialog(this);
        // Orientation is forced to portrait only on API levels below 26; from 26 on, the device
        // orientation is left as it is.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With this off, touching outside the window does not close the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_wake_stance);
        // Whatever this returns is the first selection drawn; if it is null, checkStance falls
        // back to "regular".
        cur_wake_stance = PreferenceHelper.getWakeStance();
        initViews();
        checkStance();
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

    private void initViews() {
        wake_stance_ok_ll = findViewById(R.id.wake_stance_ok_ll);
        wake_stance_ok_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWakeStance();
            }
        });

        wake_stance_goofy_ll = findViewById(R.id.wake_stance_goofy_ll);
        wake_stance_goofy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CLICK GOOFY");
                // The new choice is only local until OK succeeds; nothing is saved here.
                cur_wake_stance = "goofy";
                checkStance();
            }
        });

        wake_stance_regular_ll = findViewById(R.id.wake_stance_regular_ll);
        wake_stance_regular_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CLICK REGULAR");
                cur_wake_stance = "regular";
                checkStance();
            }
        });


        wake_stance_rightleft_tv = (TextView) findViewById(R.id.wake_stance_rightleft_tv);
        wake_stance_goofy_tv = (TextView) findViewById(R.id.wake_stance_goofy_tv);
        wake_stance_regular_tv = (TextView) findViewById(R.id.wake_stance_regular_tv);

        wake_stance_iv = (ImageView) findViewById(R.id.wake_stance_iv);
    }

    /**
     * Highlights the chosen label in black and greys the other, then builds the sentence i_ride,
     * bold side, foot_forward through Html.fromHtml, and shows the matching image. For "goofy" the
     * bold word is the stance_right string; for "regular" it is stance_left. A value matching
     * neither leaves all views unchanged.
     */
    void checkStance() {

        String i_ride = getString(R.string.stance_iride);
        String foot_forward = getString(R.string.stance_footforward);
        // Writing the default back into the field means a later OK sends "regular" rather than
        // null.
        if (cur_wake_stance == null)
            cur_wake_stance = "regular";
        if (cur_wake_stance.equals("regular")) {
            wake_stance_regular_tv.setTextColor(Color.BLACK);
            // 0xffaaaaaa is an ARGB colour: fully opaque light grey for the option that is not
            // selected.
            wake_stance_goofy_tv.setTextColor(0xffaaaaaa);
            String left = getString(R.string.stance_left);

            wake_stance_rightleft_tv.setText(Html.fromHtml(String.format("%s <b> %s </b> %s", i_ride, left, foot_forward)));
            wake_stance_iv.setImageResource(R.drawable.stance_wakeboard_regular_black_256);
        }
        if (cur_wake_stance.equals("goofy")) {
            wake_stance_regular_tv.setTextColor(0xffaaaaaa);
            wake_stance_goofy_tv.setTextColor(Color.BLACK);
            String right = getString(R.string.stance_right);

            wake_stance_rightleft_tv.setText(Html.fromHtml(String.format("%s <b>%s</b> %s", i_ride, right, foot_forward)));
            wake_stance_iv.setImageResource(R.drawable.stance_wakeboard_goofy_black_256);
        }
    }

    void updateWakeStance() {

        // The dialog stays up until the callback runs: dismissed on success, cancelled on failure.
        progress.show();
        RestClient
                .getInstance(WakeStanceActivity.this)
                .updateStance(PreferenceHelper.getUserId(), cur_wake_stance, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {

                        // The preference is written only after the server accepts the change, so
                        // the local copy never runs ahead of the server.
                        PreferenceHelper.setWakeStance(cur_wake_stance);
                        setResult(RESULT_OK);
                        progress.dismiss();
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // The activity stays open with the same selection, and the error text is
                        // shown in a long toast, so OK can be tapped again.
                        progress.cancel();
                        Toast.makeText(WakeStanceActivity.this, error.toString(), Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Left empty, so Back never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
