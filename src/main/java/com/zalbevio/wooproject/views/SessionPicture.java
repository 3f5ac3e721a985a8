/*
 * Compound view for a session picture card. It inflates session_picture once, caches the session
 * image, user image, user name and date views, and offers one setter per view. Picasso fetches the
 * images asynchronously and shows placeholders in the meantime, while the text setters apply at
 * once. The setters may be called in any order after construction.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

public class SessionPicture extends RelativeLayout {

    private RoundedCornerImageView mSessionIv;
    private TextView mDateTv;
    private TextView mUsernameTv;
    private ImageView mUserIv;

    public SessionPicture(Context context) {
        this(context, null);
    }

    public SessionPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context ctx = getContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.session_picture, this, true);

        // Looked up once here so the setters never search the view hierarchy again.
        mSessionIv = (RoundedCornerImageView) v.findViewById(R.id.session_picture_iv_session);
        mUserIv = (ImageView) v.findViewById(R.id.session_picture_iv_user);
        mUsernameTv = (TextView) v.findViewById(R.id.session_picture_tv_user_name);
        mDateTv = (TextView) v.findViewById(R.id.session_picture_tv_session_date);
    }

    public void setSessionImage(String url) {
        Drawable sessionPlaceholder = getResources().getDrawable(R.drawable.ic_session_photo_placeholder);
        // Loaded at its natural size with no resize or crop, unlike the header image in
        // SessionDetailsTopView.
        Picasso.with(getContext()).load(url).placeholder(sessionPlaceholder).into(mSessionIv);
    }

    public void setUserImage(String url) {
        // No rounding callback is used, so the user picture is shown exactly as loaded.
        Picasso.with(getContext()).load(url).placeholder(R.drawable.userpic_placeholder).into(mUserIv);
    }

    public void setUsername(String username) {
        mUsernameTv.setText(username);
    }

    public void setDate(String date) {
        mDateTv.setText(date);
    }
}
