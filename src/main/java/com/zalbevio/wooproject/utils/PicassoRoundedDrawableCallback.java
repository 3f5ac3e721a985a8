/*
 * Picasso load callback that, once an image has loaded into an ImageView, replaces the view's
 * bitmap with a circular RoundedBitmapDrawable built from the same bitmap. The view is held
 * weakly, so a view that has already been collected is skipped.
 */
package com.zalbevio.wooproject.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;

public class PicassoRoundedDrawableCallback implements Callback {
    private final WeakReference<ImageView> weakImageView;

    public PicassoRoundedDrawableCallback(ImageView imageView) {
        weakImageView = new WeakReference<>(imageView);
    }

    @Override
    public void onSuccess() {
        // WeakReference to prevent memory leak
        ImageView imageView = weakImageView.get();
        if (imageView == null) return;

        // Assumes the drawable Picasso set is a BitmapDrawable; the cast throws for any other
        // drawable type.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        RoundedBitmapDrawable imageDrawable =
                RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        // For a 200x100 bitmap the radius is 100 / 2 = 50.
        imageDrawable.setCornerRadius(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
        imageDrawable.setCircular(true);
        imageView.setImageDrawable(imageDrawable);
    }

    @Override
    public void onError() {

    }
}
