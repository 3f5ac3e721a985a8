/*
 * Two-label line whose texts are set separately, with the blue and white names following the label
 * ids in the inflated layout. Each constructor calls its own super constructor and then inflates
 * the same layout into this view.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class TextViewDoubleColor extends LinearLayout {

    private TextView tvBlue;
    private TextView tvWhite;

    public TextViewDoubleColor(Context context) {
        super(context);
        initView();
    }

    public TextViewDoubleColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextViewDoubleColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this makes the layout's views children of this LinearLayout, so
        // findViewById on the result finds them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.textview_double_text_color, this, true);
        tvBlue = (TextView) view.findViewById(R.id.tv_blue);
        tvWhite = (TextView) view.findViewById(R.id.tv_white);
    }

    public void setBlueText(String text) {
        tvBlue.setText(text);
    }

    public void setWhiteText(String text) {
        tvWhite.setText(text);
    }
}
