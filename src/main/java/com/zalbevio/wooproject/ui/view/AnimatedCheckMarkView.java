/*
 * A RelativeLayout that inflates its check-mark layout, binds the image through ButterKnife and
 * then schedules a pop-in animation for it. Every constructor funnels into inflateView, so each
 * instance queues the animation once, at construction time, whether or not the view is attached
 * yet.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class AnimatedCheckMarkView extends RelativeLayout {

    @BindView(R.id.image_checkmark)
    ImageView imageCheckmark;

    public AnimatedCheckMarkView(Context context) {
        super(context);

        inflateView(context);
    }

    public AnimatedCheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateView(context);
    }

    public AnimatedCheckMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView(context);
    }

    public AnimatedCheckMarkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        inflateView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind because the bind looks up R.id.image_checkmark
     * among the children this inflate adds to the layout.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_animated_check_mark, this);

        ButterKnife.bind(this);

        startFadeInAnimation();
    }

    private void startFadeInAnimation() {
        // The handler runs on the main looper, so the lambda runs on the UI thread 300 ms after
        // construction and relies on imageCheckmark still being bound then.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> {
                    Animation pop_in = AnimationUtils.loadAnimation(getContext(), R.anim.pop_in);

                    imageCheckmark.startAnimation(pop_in);
                    // The image is made visible in the same main-thread step in which its
                    // animation starts.
                    imageCheckmark.setVisibility(VISIBLE);
                }, 300);
    }

}
