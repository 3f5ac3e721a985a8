/*
 * A FrameLayout showing one trick name, which sizes itself to a quarter of the screen width minus
 * a small margin.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;

public class LandedTrickIconView extends FrameLayout {

    @BindView(R.id.text_trick)
    TextView textTrick;

    public LandedTrickIconView(Context context) {
        super(context);
        setupView();
    }

    public LandedTrickIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView();
    }

    public LandedTrickIconView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupView();
    }

    public LandedTrickIconView(Context context, AttributeSet attributeSet, int i, int i1) {
        super(context, attributeSet, i, i1);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_landed_trick_icon, this);
        ButterKnife.bind(this);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The cast applies to screenWidth alone, so the division is integer: a 1080 px or a 1081
        // px wide screen both give 270.
        int defaultLayoutWidth = (int) (float) screenWidth / 4;
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny)*2;

        // These LinearLayout params with weight 0 keep the width fixed at that quarter minus twice
        // margin_tiny and let the height wrap the text. A parent that adds the view with its own
        // params replaces them.
        setLayoutParams(new LinearLayout.LayoutParams(defaultLayoutWidth - margin, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
    }

    public void setTrickName(String name) {
        textTrick.setText(name);
    }
}
