/*
 * A vertical label-and-value pair: the label comes from the first FollowTextView styleable
 * attribute in XML, and the value is set through setTextValue. initView inflates follow_textview
 * and finds both text views. The constructor then sets the orientation, 30 pixels of horizontal
 * padding and the label.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;

public class FollowTextView extends LinearLayout implements BaseView {


    private TextView mLabelTv;
    private TextView mValueTv;

    public FollowTextView(Context context) {
        this(context, null);
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(30, 0, 30, 0);

        getResources();

        // Attributes are read with defStyle as the default style attribute, and the array must be
        // recycled afterwards, as is done below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FollowTextView, defStyle, 0);

        // first attribute of the FollowTextView styleable: the label text
        String label = a.getString(0);
        // Without a label attribute, the label keeps whatever text the layout gives it.
        if (label != null) {
            setTextLabel(label);
        }
        a.recycle();
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.follow_textview, this);
        mLabelTv = (TextView) root.findViewById(R.id.follow_textview_tv_label);
        mValueTv = (TextView) root.findViewById(R.id.follow_textview_tv_value);

        // Sets full width and content height on the view itself.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void setTextLabel(String label){
        mLabelTv.setText(label);
    }

    public void setTextValue(int value){
        // The int is converted with String.valueOf because setText given an int would treat it as
        // a string resource id.
        mValueTv.setText(String.valueOf(value));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
