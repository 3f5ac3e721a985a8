/*
 * Vertical, centred block of two labels, a day and a month, inflated from its layout with fixed
 * padding. Callers set both texts at once through setDateText.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class TextViewDate extends LinearLayout implements BaseView {
    private TextView mDayTv;
    private TextView mMonthTv;

    public TextViewDate(Context context) {
        this(context, null);
    }

    public TextViewDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, so the visible gap changes with screen density.
        setPadding(15, 15, 15, 15);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView() {
        View view = View.inflate(getContext(), R.layout.textview_date, this);

        mDayTv = (TextView) view.findViewById(R.id.textview_date_tv_day);
        mMonthTv = (TextView) view.findViewById(R.id.textview_date_tv_month);
    }

    /**
     * The argument order is month first, then day, the reverse of the field order.
     */
    public void setDateText(String month, String date) {
        mMonthTv.setText(month);
        mDayTv.setText(date);
    }
}
