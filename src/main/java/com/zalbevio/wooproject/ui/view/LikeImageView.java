/*
 * An image tile that loads a photo into a rounded-corner image, reports single and double taps to
 * a listener and plays a pop-in icon on double tap. setupView inflates the layout, binds the two
 * child views and reads corner attributes when an AttributeSet is given. It also routes touches on
 * the rounded image through a GestureDetector whose callbacks live in GestureDoubleTap. Those
 * callbacks post listener calls through the Handler created at setup, 100 ms after the gesture is
 * recognised.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.DisplayUtil;
import com.squareup.picasso.Picasso;

public class LikeImageView extends RelativeLayout {

    @BindView(R.id.image_rounded)
    RoundedCornerImageView imageRounded;
    @BindView(R.id.image_icon)
    AppCompatImageView imageIcon;

    private Handler handler;
    private GestureDetector gestureDetector;

    private TapListener tapListener;

    /**
     * DOWN is reported for a confirmed single tap, DOUBLE_TAP for a double tap.
     */
    public enum TapAction {
        DOWN, DOUBLE_TAP
    }

    public LikeImageView(Context context) {
        super(context);
        setupView(null);
    }

    public LikeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView(attributeSet);
    }

    public LikeImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupView(attributeSet);
    }

    public LikeImageView(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        setupView(attributeSet);
    }

    private void setupView(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_like_image_view, this);
        ButterKnife.bind(this);

        // The Handler binds to the looper of the thread running the constructor, so delayed
        // listener calls run on that thread.
        handler = new Handler();

        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.LikeImageView);
            // Indexes 0 and 1 are positions in the LikeImageView styleable array, so they depend
            // on the attribute order declared there; both default to 0 when unset.
            int cornerRadius = ta.getDimensionPixelSize(0, 0);
            int roundedCorners = ta.getInt(1, 0);
            ta.recycle();

            imageRounded.setCornerRadius(cornerRadius);
            imageRounded.setRoundedCorners(roundedCorners);
        }

        gestureDetector = new GestureDetector(getContext(), new GestureDoubleTap());
        imageRounded.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public void loadImageUrl(String imageUrl) {
        Drawable placeholder = getResources().getDrawable(R.drawable.ic_session_photo_placeholder);
        Point point = DisplayUtil.getScreenSize(getContext());
        // The bitmap is center-cropped to the screen width by three quarters of it, dividing
        // first: a 1080 px wide screen gives 1080 x 810. RGB_565 drops alpha and uses half the
        // memory per pixel of ARGB_8888.
        Picasso.with(getContext())
                .load(imageUrl)
                .placeholder(placeholder)
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .resize(point.x, point.x / 4 * 3)
                .into(imageRounded);
    }

    public void setOnTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public interface TapListener {
        void onTap(TapAction action);
    }

    public class GestureDoubleTap extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector receive the rest of the gesture;
            // without it no tap or double tap would be reported.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            animateIcon();

            if (tapListener != null) {
                handler.postDelayed(() -> {
                    tapListener.onTap(TapAction.DOUBLE_TAP);
                }, 100);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapListener != null) {
                handler.postDelayed(() -> {
                    tapListener.onTap(TapAction.DOWN);
                }, 100);
            }
            return true;
        }
    }

    private void animateIcon() {
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(600);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the bounce-in finishes, a 150 ms shrink is started and the icon is set
                // GONE, so it does not stay over the photo.
                ScaleAnimation hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                hideAnimation.setDuration(150);
                imageIcon.startAnimation(hideAnimation);
                imageIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imageIcon.setVisibility(View.VISIBLE);
        imageIcon.startAnimation(animation);
    }
}
