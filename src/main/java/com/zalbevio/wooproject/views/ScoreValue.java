/*
 * A compound widget with a label, a numeric value and an icon, inflated from its own layout and
 * configured from styled XML attributes. The value can be set as ready-made text, or as a number
 * formatted to one decimal with a unit suffix. animated() counts the shown text up from zero to
 * the stored number, and this class itself receives each animation frame.
 */
package com.zalbevio.wooproject.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;

import java.util.Locale;

public class ScoreValue extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = ScoreValue.class.getSimpleName();
    private TextView mLabelTv;
    private TextView mValueTv;
    private AppCompatImageView mIconIv;
    /**
     * This is the target of animated(). Only setTextValue(Double, boolean) changes it, and
     * setTextValue(String) leaves it alone.
     */
    private double value;
    /**
     * This suffix comes from the styled attributes and is appended directly after the one-decimal
     * number, both when it is set and on every animation frame.
     */
    private final String fUnits;

    public ScoreValue(Context context) {
        this(context, null);
    }

    public ScoreValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the attributes are applied, because setTextLabel and
        // setDrawableFromResource write into the views it looks up.
        initView();
        // The ScoreValue styleable is read by index: 1 is the icon resource, which falls back to
        // the launcher icon, 2 is the label and 3 is the unit suffix.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScoreValue, defStyleAttr, 0);
        setTextLabel(a.getString(2));
        this.fUnits = a.getString(3);
        // If setting the icon fails, the stack trace is printed and construction goes on, so the
        // label and units are still applied and the TypedArray is still recycled.
        try {
            setDrawableFromResource(a.getResourceId(1, R.mipmap.ic_launcher));
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.recycle();
    }

    private void initView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.score_value, this, true);
        mLabelTv = view.findViewById(R.id.score_values_tv_label);
        mValueTv = view.findViewById(R.id.score_values_tv_value);
        mIconIv = view.findViewById(R.id.score_values_iv_icon);
    }

    public void setTextLabel(String label) {
        mLabelTv.setText(label);
    }

    public void setTextValue(String value) {
        mValueTv.setText(value);
    }

    /**
     * The number is stored even when clear is true. A later animated() call therefore still runs
     * to it, although the text now reads "0.0" with no units.
     */
    public void setTextValue(Double value, boolean clear) {
        this.value = value;
        if(clear)
            mValueTv.setText(String.format(Locale.getDefault(), "%.1f", 0.0f));
        else
            mValueTv.setText(String.format(Locale.getDefault(), "%.1f", value) + fUnits);
    }

    public void setDrawableFromResource(int icon) {
        mIconIv.setImageResource(icon);
    }

    /**
     * Each animated() call makes a new animator. After a 300 ms delay it eases from 0 to the
     * stored value over 1300 ms, slowing near the end. Each frame goes to onAnimationUpdate, which
     * overwrites any text set earlier. For a stored value of 12.0 the text ends at "12.0" plus the
     * units.
     */
    public void animated() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float)this.value);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(1300);
        valueAnimator.setStartDelay(300);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    public void setLabelStyle(int resId) {
        mLabelTv.setTextAppearance(getContext(), resId);
    }

    public void setValueStyle(int resId) {
        mValueTv.setTextAppearance(getContext(), resId);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float out = (float)valueAnimator.getAnimatedValue();
        // Formatting uses the default locale, so the decimal separator can be a comma on some
        // devices.
        mValueTv.setText(String.format(Locale.getDefault(), "%.1f", out) + fUnits);
    }
}
