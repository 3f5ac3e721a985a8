/*
 * Profile header with a cover image, a round user picture, a spot label, follower and following
 * counters and a jumps count. ButterKnife fills the annotated fields during initView, and after
 * that the setters only push values into those views. Images load asynchronously through Picasso,
 * with placeholders shown while loading. Both follow counters share one click listener set by
 * setFollowsClickListener.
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

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class UserProfileTopView extends RelativeLayout implements BaseView {

    @BindView(R.id.user_profile_top_view_iv_cover)
    RoundedCornerImageView mCoverIv;
    @BindView(R.id.user_profile_top_view_iv_profile)
    ImageView mUserIv;
    @BindView(R.id.user_profile_top_view_tv_spot)
    TextView mSpotTv;
    @BindView(R.id.user_profile_top_view_cv_following)
    FollowTextView mFollowing;
    @BindView(R.id.user_profile_top_view_cv_followers)
    FollowTextView mFollowers;
    @BindView(R.id.user_profile_top_view_tv_jumps_value)
    TextView mJumpsValueTv;

    public UserProfileTopView(Context context) {
        this(context, null);
    }

    public UserProfileTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_profile_top_view, this, true);
        // Binding must follow inflation, since the annotated ids exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this, view);

        Drawable spotDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.spot_blue_small);
        // The spot icon goes to the left of the text at its intrinsic size.
        mSpotTv.setCompoundDrawablesWithIntrinsicBounds(spotDrawable, null, null, null);
    }

    public void setCoverImage(String url) {
        Drawable placeholder = getResources().getDrawable(R.drawable.ic_session_photo_placeholder);
        // The placeholder drawable is shown while the cover download is in progress.
        Picasso.with(getContext()).load(url).placeholder(placeholder).into(mCoverIv);
    }

    public void setUserImage(String url) {
        // Picasso needs a resize before centerCrop, so the picture is cropped to 100 by 100
        // pixels, and the callback built around mUserIv is invoked when loading finishes.
        RequestCreator creator = Picasso.with(getContext()).load(url).placeholder(R.drawable.userpic_placeholder).resize(100, 100).centerCrop();
        creator.into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
    }

    public void setSpot(String spot) {
        mSpotTv.setText(spot);
    }

    public void setFollowers(int followers) {
        Log.d("FOLOWERS", "" + followers);
        mFollowers.setTextValue(followers);
    }

    public void setFollowing(int following) {
        mFollowing.setTextValue(following);
    }

    public void setJumps(int jumps) {
        mJumpsValueTv.setText(String.valueOf(jumps));
    }

    /**
     * One listener receives clicks from both counters, so it has to check the clicked view's id to
     * tell them apart.
     */
    public void setFollowsClickListener(OnClickListener clickListener) {
        mFollowers.setOnClickListener(clickListener);
        mFollowing.setOnClickListener(clickListener);
    }

}
