package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.zalbevio.wooproject.utils.ImageUtils;

/**
 * Loading dialog: the current sport's loader animation, running while the dialog shows.
 */
public class LoaderDialog extends BaseDialog {

    private ImageView mLoaderIv;

    public LoaderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoaderIv = new ImageView(getContext());
        mLoaderIv.setImageResource(ImageUtils.getLoadingAnimation());
        setContentView(mLoaderIv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable drawable = mLoaderIv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        Drawable drawable = mLoaderIv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        super.onStop();
    }
}
