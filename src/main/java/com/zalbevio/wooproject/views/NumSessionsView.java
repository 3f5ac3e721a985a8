/*
 * Compound view that inflates the num_sessions layout into itself and shows a session count
 * formatted through a string resource.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class NumSessionsView extends LinearLayout {
	private TextView numSessionTv;
	private final Context mContext;


	public NumSessionsView(Context context) {
		this(context, null);
	}

	public NumSessionsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumSessionsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	private void initView(){
		// Attaching to this view makes the inflated layout its child, and that must happen before
		// findViewById can find num_session_tv.
		LayoutInflater.from(getContext()).inflate(R.layout.num_sessions, this, true);
		numSessionTv = findViewById(R.id.num_session_tv);
	}

	/**
	 * SETS VALUE TO VIEW
	 * @param numData
	 */
	public void setNumSessions(int numData) {

		// The count fills the format placeholder of max_sessions, so 3 is substituted there as 3.
		String data =  getResources().getString(R.string.max_sessions, numData);
		numSessionTv.setText(data);
	}
}
