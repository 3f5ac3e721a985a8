package com.zalbevio.wooproject.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that animates from the shown value to each new value over one second.
 * Callers set the progress before the max, so the requested value is kept and applied again when
 * the max changes: setProgress(150) then setMax(300) ends at 150 of 300, not at the old max of 100.
 */
public class ProgressAnimationProgressBar extends ProgressBar {

    private static final int ANIMATION_DURATION = 1000;

    private int targetProgress;
    private ValueAnimator animator;

    public ProgressAnimationProgressBar(Context context) {
        this(context, null);
    }

    public ProgressAnimationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressAnimationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        targetProgress = progress;
        animateToTarget();
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        animateToTarget();
    }

    /**
     * Also runs from the ProgressBar constructor, before this class's fields are set up; there the
     * value already equals the target, so nothing is animated.
     */
    private void animateToTarget() {
        if (animator != null) {
            animator.cancel();
        }

        int from = getProgress();
        int to = Math.min(targetProgress, getMax());
        if (from == to) {
            return;
        }

        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> super.setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }
}
