/*
 * Shows a full-screen milestone image and lets the user share it or close the screen. onCreate
 * requires a milestone ID extra, builds a resized image URL from it and loads that URL with
 * Picasso into the bound ImageView, then paints the status bar black. The share handler reads back
 * whatever bitmap the ImageView currently holds and writes it to a file on an io thread. It wraps
 * the file in a FileProvider URI and offers it through a send chooser. Clicks reach both handlers
 * through the ButterKnife binding.
 */
package com.zalbevio.wooproject.ui.milestone;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

public class MilestoneViewActivity extends BaseActivity {

  public static final String ARG_MILESTONE_ID = "arg.milestone.id";

  @BindView(R.id.image_milestone) ImageView imageMilestone;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_milestone_view);

    // Portrait is forced only before Android O; from O on, the orientation is left as declared.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Binding must come after setContentView, because the binding looks up required views in the
    // window and throws if they are absent.
    ButterKnife.bind(this);

    final Intent intent = getIntent();
    // A missing extra fails at once with an exception instead of building a URL from a null ID.
    if (!intent.hasExtra(ARG_MILESTONE_ID)) {
      throw new IllegalArgumentException("No milestone ID was included in the intent.");
    }
    final String milestoneId = intent.getStringExtra(ARG_MILESTONE_ID);

    // Load milestone image into ImageView.
    final String imageUrl =
        String.format(Locale.US, getString(R.string.images_url) + "/image/resize/%d/%d/%s.jpg", 1000, 1000,
            milestoneId);
    // Example: an images_url value B and ID 42 give B/image/resize/1000/1000/42.jpg. Locale.US
    // keeps the two sizes in ASCII digits.
    Picasso.with(this).load(imageUrl).placeholder(R.drawable.milestones_placeholder).into(imageMilestone);

    // Light status bar icons on a black status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      final Window window = getWindow();
      // Only the light-status-bar flag is cleared; other system UI flags are kept. The flag exists
      // only from API 23, hence the version check.
      final View decorView = window.getDecorView();
      decorView.setSystemUiVisibility(
          decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      window.setStatusBarColor(Color.BLACK);
    }
  }

  @OnClick(R.id.layout_milestone) public void onScreenClick() {
    finish();
  }

  @OnClick(R.id.button_share) public void onShareButtonClicked() {
    // The empty string only starts the chain, and the bitmap is saved inside flatMap on an io
    // thread. Any exception there, such as the drawable not being a BitmapDrawable, ends in the
    // error consumer, which only prints it.
    Single.just("")
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(s -> {
          final BitmapDrawable bitmapDrawable = (BitmapDrawable) imageMilestone.getDrawable();
          final Bitmap bitmap = bitmapDrawable.getBitmap();
          final File imageFile = ImageUtils.saveBitmap(bitmap);

          // The authority is the app package name plus ".provider", so it must match a
          // FileProvider declared with that authority.
          final Uri uri =
              FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);

          return Single.just(uri);
        })
        .compose(SchedulerProvider.single(true))
        .subscribe(uri -> {
          try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // The chooser lets the user pick the receiving app; any failure to start it is only
            // printed.
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }, Throwable::printStackTrace);
  }
}
