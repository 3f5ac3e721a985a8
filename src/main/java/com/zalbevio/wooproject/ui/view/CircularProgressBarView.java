package com.zalbevio.wooproject.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * This class draws a circular progress bar with optional animation.
 */
@SuppressWarnings("unused")
public class CircularProgressBarView extends View {

    /**
     * Angles are in degrees, and Canvas measures them clockwise from 3 o'clock. A start of -90
     * puts the beginning of the arc at 12 o'clock.
     */
    private float startAngle;
    private float sweepAngle;

    /**
     * These stay 0 until setupView runs, and onDraw uses that to tell the view is not yet set up.
     */
    private int viewWidth;
    private int viewHeight;

    private RectF rectProgress;
    private RectF rectPath;

    private int progressStrokeWidth;
    private int pathStrokeWidth;

    private int animationDuration;

    private int progress;
    private int maxProgress;

    private boolean roundedCorners;

    private int progressGradientStartColor;
    private int progressGradientEndColor;

    private int progressColor;
    private int pathColor;

    private boolean removePath;

    private final Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPath = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean progressGradient;

    public CircularProgressBarView(final Context context) {
        this(context, null);
    }

    public CircularProgressBarView(final Context ctx, final AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public CircularProgressBarView(final Context ctx, final AttributeSet attrs, final int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        startAngle = -90F;
        sweepAngle = 0F;

        progressStrokeWidth = 25;
        pathStrokeWidth = 2;

        animationDuration = 1000;

        maxProgress = 100;

        roundedCorners = true;

        progressColor = Color.BLACK;
        pathColor = Color.GREEN;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Setters call setupView before layout too, while the size is still 0. The first draw with
        // a real size rebuilds the rectangles and paints.
        if (viewWidth == 0 || viewHeight == 0) {
            // view size not known yet
            setupView();
        }

        // draw path
        if (!removePath) {
            // The full 360° track is drawn first, so the progress arc lies on top of it.
            canvas.drawArc(rectPath, startAngle, 360, false, paintPath);
        }

        // draw progress
        canvas.drawArc(rectProgress, startAngle, sweepAngle, false, paintProgress);
    }

    /**
     * Set the initial values for paints and view size.
     */
    private void setupView() {
        // read the current view size
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Both arcs sit in a square of side min(width, height) at the top-left, inset by the
        // progress stroke width so the stroke stays inside. For example, a 200x300 view with
        // stroke 25 gives (25,25)-(175,175).
        int size = Math.min(viewWidth, viewHeight);

        rectProgress = new RectF(progressStrokeWidth, progressStrokeWidth, size - progressStrokeWidth, size - progressStrokeWidth);
        rectPath = new RectF(progressStrokeWidth, progressStrokeWidth, size - progressStrokeWidth, size - progressStrokeWidth);
        paintPath.setColor(pathColor);
        paintPath.setStrokeWidth(pathStrokeWidth);
        // makes the path (background) antialiasing
        paintPath.setAntiAlias(true);
        paintPath.setStrokeCap(Paint.Cap.BUTT);
        paintPath.setStyle(Paint.Style.STROKE);

        // The gradient flag is read only here. Changing it takes effect on the next setter that
        // calls setupView, or on the first sized draw.
        if (progressGradient) {
            Shader shader = new SweepGradient(0, getMeasuredHeight() / 2, progressGradientStartColor, progressGradientEndColor);
            Matrix gradientMatrix = new Matrix();
            gradientMatrix.setRotate(-90f, 700, 200);
            shader.setLocalMatrix(gradientMatrix);
            paintProgress.setShader(shader);
        } else {
            paintProgress.setColor(progressColor);
        }
        paintProgress.setStrokeWidth(progressStrokeWidth);
        // makes the progress (front bar) antialiasing
        paintProgress.setAntiAlias(true);
        // Round caps reach past each end of the arc by half the stroke width.
        paintProgress.setStrokeCap(roundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paintProgress.setStyle(Paint.Style.STROKE);
        // redraw the view
        invalidate();
    }

    private float calcSweepAngleFromProgress(int progress) {
        // Converts progress to degrees: with max 100, progress 25 gives 90°. Progress is not
        // clamped, so 150 of 100 gives 540°. A max of 0 yields a non-finite angle.
        return (360f / maxProgress) * progress;
    }

    /**
     * Set the progress without animation.
     *
     * @param progress The new progress value.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * The stored progress changes at once, while the drawn angle follows the animation.
     */
    public void setProgress(int progress, boolean animate) {
        this.progress = progress;

        if (animate) {
            // The animation starts from the angle currently shown, so a new call continues from
            // where an earlier animation left off.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(sweepAngle, calcSweepAngleFromProgress(progress));
            valueAnimator.setDuration(animationDuration);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                sweepAngle = (Float) (valueAnimator1.getAnimatedValue());
                invalidate();
            });

            valueAnimator.start();
        } else {
            sweepAngle = calcSweepAngleFromProgress(progress);
            invalidate();
        }
    }

    /**
     * Set the max of the progress.
     *
     * @param max Indicates how many points the whole circle has.
     */
    public void setMax(int max) {
        // The current sweepAngle is not recomputed. The new max shows on the next setProgress.
        this.maxProgress = max;
        setupView();
    }

    public int getMax() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set the color of the progress.
     *
     * @param color The resource id of the color for the progress.
     */
    public void setProgressColor(int color) {
        // The argument is a color resource id, resolved here. Passing a color value instead would
        // be treated as an id.
        this.progressColor = getContext().getResources().getColor(color);
        setupView();
    }

    /**
     * Set the color of the path.
     *
     * @param color The resource id of the color for the path.
     */
    public void setPathColor(int color) {
        this.pathColor = getContext().getResources().getColor(color);
        setupView();
    }

    /**
     * Set if the view should have rounded corners.
     *
     * @param isRounded True if the view are going to have rounded corners, false otherwise.
     */
    public void useRoundedCorners(boolean isRounded) {
        this.roundedCorners = isRounded;
        setupView();
    }

    /**
     * Set the stroke width of the path.
     *
     * @param width The resource id of the width for the path.
     */
    public void setPathStrokeWidth(int width) {
        // The argument is a dimension resource id, converted to whole pixels.
        this.pathStrokeWidth = getContext().getResources().getDimensionPixelSize(width);
        setupView();
    }

    /**
     * Set the stroke width of the progress.
     *
     * @param width The resource id of the width for the progress.
     */
    public void setProgressStrokeWidth(int width) {
        this.progressStrokeWidth = getContext().getResources().getDimensionPixelSize(width);
        setupView();
    }

    /**
     * Set the duration of the animation.
     *
     * @param duration The value of the animation duration.
     */
    public void setAnimationDuration(int duration, TimeUnit timeUnit) {
        // The long millisecond value is narrowed to int by the cast.
        this.animationDuration = (int) timeUnit.toMillis(duration);
        setupView();
    }

    public boolean isRemovePath() {
        return removePath;
    }

    public void setRemovePath(boolean removePath) {
        // There is no invalidate here, so the change shows on the next redraw.
        this.removePath = removePath;
    }

    public boolean isProgressGradient() {
        return progressGradient;
    }

    public void setProgressGradient(boolean progressGradient) {
        this.progressGradient = progressGradient;
    }

    public int getProgressGradientStartColor() {
        return progressGradientStartColor;
    }

    public void setProgressGradientStartColor(int progressGradientStartColor) {
        this.progressGradientStartColor = progressGradientStartColor;
    }

    public int getProgressGradientEndColor() {
        return progressGradientEndColor;
    }

    public void setProgressGradientEndColor(int progressGradientEndColor) {
        this.progressGradientEndColor = progressGradientEndColor;
    }
}
