/*
 * Label plus a numeric value with an optional unit suffix, both configured through the ScoreValue
 * styleable attributes. The label is set once at construction, while setValue can be called
 * repeatedly to show a number rounded to one decimal place followed by the units.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class TextViewDouble extends RelativeLayout {

    private String fUnits;
    private TextView mValueTv;
    private TextView mLabelTv;

    public TextViewDouble(Context context) {
        this(context, null);
    }

    public TextViewDouble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDouble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the attributes are read, because setLabel writes into the
        // TextView it finds.
        initView();

        // ScoreValue attributes: index 2 is the label, index 3 the units
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ScoreValue, defStyleAttr, 0);
        setLabel(attr.getString(2));
        // If the units attribute is absent this becomes empty, so setValue shows the number alone.
        fUnits = attr.getString(3);
        if (fUnits == null) {
            fUnits = "";
        }
        // recycle releases the TypedArray, so it must not be read after this point.
        attr.recycle();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.textview_double, this, true);

        mLabelTv = (TextView) view.findViewById(R.id.textview_double_label);
        mValueTv = (TextView) view.findViewById(R.id.textview_double_value);
    }

    public void setLabel(String label) {
        mLabelTv.setText(label);
    }

    public void setValue(double value) {
        // Formats with one decimal in the default locale and adds no space, so value 12.46 with
        // units km/h gives 12.5km/h.
        mValueTv.setText(String.format("%.1f", value) + fUnits);
    }

}
