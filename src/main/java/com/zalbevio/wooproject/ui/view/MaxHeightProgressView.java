/*
 * A bar whose progress image grows to a percentage of its container's declared size, animated over
 * one second.
 */
package com.zalbevio.wooproject.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class MaxHeightProgressView extends RelativeLayout {

    @BindView(R.id.image_progress)
    AppCompatImageView imageProgress;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;

    /**
     * Starts at 0, so a first call with 0 is ignored and no animation runs.
     */
    private int progressPercentage;

    public MaxHeightProgressView(Context context) {
        super(context);
        setupView();
    }

    public MaxHeightProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView();
    }

    public MaxHeightProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupView();
    }

    public MaxHeightProgressView(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_max_height_progress, this);
        ButterKnife.bind(this);
    }

    public void setProgressPercentage(int percentage) {
        if (progressPercentage == percentage) {
            return;
        }

        progressPercentage = percentage;
        // The base sizes come from the container's layout params, not its measured size, so they
        // only hold pixel sizes when the layout gives fixed values. Multiplying before dividing
        // keeps precision: a 200 x 150 container at 40% gives 80 x 60.
        int max = layoutContainer.getLayoutParams().height;
        int progress = max * percentage / 100;

        int maxWidth = layoutContainer.getLayoutParams().width;
        int progressWidth = maxWidth * percentage / 100;

        // Height and width animate separately, each from 0 rather than from the current size, so
        // every change restarts the bar from empty. Each frame writes the new size into the
        // image's layout params and requests layout.
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int actualProgress = (int) animation.getAnimatedValue();
            imageProgress.getLayoutParams().height = actualProgress;
            imageProgress.requestLayout();
        });
        animator.start();

        ValueAnimator animatorWidth = ValueAnimator.ofInt(0, progressWidth);
        animatorWidth.setDuration(1000);
        animatorWidth.addUpdateListener(animation -> {
            int actualProgress = (int) animation.getAnimatedValue();
            imageProgress.getLayoutParams().width = actualProgress;
            imageProgress.requestLayout();
        });
        animatorWidth.start();

        imageProgress.requestLayout();
    }
}
