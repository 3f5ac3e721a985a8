/*
 * Empty RelativeLayout that only sets its padding and centers its children; initView and the
 * BaseView lifecycle callbacks do nothing.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

public class ItemSessionView extends RelativeLayout implements BaseView {


    public ItemSessionView(Context context) {
        this(context, null);
    }

    public ItemSessionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSessionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        // These padding values are raw pixels, not density-independent units, so the spacing
        // changes with screen density.
        setPadding(10, 10, 10, 5);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView() {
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
}
