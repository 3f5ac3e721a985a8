/*
 * Shows a session's number of airs in the session_jumps layout, the same layout SessionJumps uses.
 * Unlike SessionJumps, it keeps no field and finds the text view on each setValue call.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.SessionDB;

public class SessionJumpsView extends LinearLayout implements BaseView {

    public SessionJumpsView(Context context) {
        this(context, null);
    }

    public SessionJumpsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionJumpsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.session_jumps, this, true);
    }

    public void setValue(SessionDB sessionDB) {
        TextView jumps = (TextView) findViewById(R.id.session_jumps_tv_value);
        // getNumberOfAirs returns an object that is converted with toString, so a null value
        // throws here rather than showing empty text.
        jumps.setText(sessionDB.getNumberOfAirs().toString());
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}
}
