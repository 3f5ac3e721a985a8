/*
 * A drawer header showing a user's picture, cover image, name, spot and spot country, plus a
 * notification icon. Every constructor ends in initView, which inflates the layout, binds the six
 * views and puts an icon beside the spot text. After that, the setters only push values into those
 * views, and the two image setters load through Picasso with placeholders. The BaseView lifecycle
 * methods do nothing here.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;

public class DrawerUserDetailView extends RelativeLayout implements BaseView {

    @BindView(R.id.drawer_user_detail_iv_user)
    ImageView mUserIv;
    @BindView(R.id.drawer_user_detail_iv_cover)
    ImageView  mCoverIv;
    @BindView(R.id.drawer_user_detail_tv_username)
    TextView mUsernameTv;
    @BindView(R.id.drawer_user_detail_tv_spot)
    TextView mSpotTv;
    @BindView(R.id.drawer_user_detail_tv_spot_country)
    TextView mSpotCountryTv;
    @BindView(R.id.drawer_user_detail_iv_notification)
    ImageView mNotificationIv;

    public DrawerUserDetailView(Context context) {
        this(context, null);
    }

    public DrawerUserDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerUserDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void initView() {
        View root = inflate(getContext(), R.layout.drawer_user_detail, this);
        ButterKnife.bind(this, root);

        // The spot_blue_small drawable is drawn at its own size to the left of the spot text.
        Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.spot_blue_small);
        mSpotTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setUserImageUrl(final String imgUrl) {
        // The picture is resized and centre-cropped to 200 by 200 pixels, with the image view also
        // handed to PicassoRoundedDrawableCallback.
        Picasso.with(getContext())
                .load(imgUrl)
                .placeholder(R.drawable.userpic_placeholder)
                .resize(200,200)
                .centerCrop()
                .into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
    }

    public void setCoverImageUrl(final String imgUrl) {
        // The placeholder follows the sport stored by PreferenceHelper: "wake" picks the wake
        // background, "snow" picks the snow one, and any other value keeps the kite default, so a
        // stored "surf" shows the kite placeholder.
        int placeholderId = R.drawable.profile_background_kite_placeholder_640;

        if (PreferenceHelper.getSport().equals("wake"))
            placeholderId = R.drawable.profile_background_wake_placeholder_640;
        else if (PreferenceHelper.getSport().equals("snow"))
            placeholderId = R.drawable.profile_background_snow_placeholder_640;

        // The cover is resized and centre-cropped to 400 by 300 pixels.
        Picasso.with(getContext())
                .load(imgUrl)
                .placeholder(placeholderId)
                .resize(400,300)
                .centerCrop()
                .into(mCoverIv);
    }

    /**
     * There are two overloads: this one takes a ready Drawable, and the other takes a drawable
     * resource id.
     */
    public void setNotificationIcon(Drawable icon) {
        mNotificationIv.setImageDrawable(icon);
    }

    public void setNotificationIcon(@DrawableRes int id) {
        mNotificationIv.setImageResource(id);
    }

    public void setUserCompleteName(String name) {
        mUsernameTv.setText(name);
    }

    public void setUserSpot(String spot) {
        mSpotTv.setText(spot);
    }

    public void setUserSpotCountry(String country) {
        mSpotCountryTv.setText(country);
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
