/*
 * Compound view that inflates the session_jumps layout and shows a jump count string given by the
 * caller. setJumps can be called any time after construction, because initView looks up the text
 * view once.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class SessionJumps extends RelativeLayout {

    private TextView mJumpsTv;

    public SessionJumps(Context context) {
        this(context, null);
    }

    public SessionJumps(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionJumps(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.session_jumps, this, true);
        mJumpsTv = (TextView) v.findViewById(R.id.session_jumps_tv_value);
    }

    /**
     * The text is shown exactly as given, with no formatting.
     */
    public void setJumps(String jumps) {
        mJumpsTv.setText(jumps);
    }

}
