/*
 * Extends ListView to report how far the finger has travelled on each axis during a gesture. A
 * down seen by interception resets the totals and the last position; each move adds the absolute
 * step per axis and passes the truncated totals to the registered OnScrollChangedListener.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalbevio.wooproject.utils.Log;

public class NotifyingListView extends ListView{
	private float mLastX, mLastY;
	private int mDiffX, mDiffY;
	private float mTotalX, mTotalY;
	private OnScrollChangedListener mOnScrollChangedListener;
	public NotifyingListView(Context context) {
		super(context);
	}

	public NotifyingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				mDiffX = 0;
				mDiffY = 0;
				mTotalX = 0;
				mTotalY = 0;
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			// Totals are path length, not net offset: a down at (10,10) followed by moves to
			// (13,6) and then (11,6) reports (3,4) and then (5,4). The listener must be set before
			// a move arrives, because it is called without a check.
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float currentY = event.getY();
				float diffX = Math.abs(currentX - mLastX);
				float diffY = Math.abs(currentY - mLastY);
				mTotalX += diffX;
				mTotalY += diffY;
				mDiffX = (int) mTotalX;
				mDiffY = (int) mTotalY;
				mLastX = currentX;
				mLastY = currentY;
				mOnScrollChangedListener.onScrollChanged(mDiffX, mDiffY);
				break;
		}
		Log.d("SCORL", "ASDFA");
		return super.onInterceptTouchEvent(event);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener observable){
		mOnScrollChangedListener = observable;
	}
	public interface OnScrollChangedListener{
		void onScrollChanged(int l, int t);
	}
}
