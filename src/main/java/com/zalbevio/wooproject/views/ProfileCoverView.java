/*
 * Header view for a user profile that shows follower and following counts, a user photo, a cover
 * image and a home spot with its country, all taken from a UserDB in setValue. Images load
 * asynchronously through Picasso into the two ImageViews. When there is no cover URL, a
 * placeholder chosen by sport is used. Taps on the follower or following containers become String
 * events on the default EventBus. The BaseView lifecycle hooks are empty.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

public class ProfileCoverView extends LinearLayout implements BaseView, View.OnClickListener {
	private ImageView mCoverIv;
	private ImageView mUserIv;
	private TextView mSpotTv;
	private TextView mSpotCountryTv;
	private TextView mFollowerTv;
	private TextView mFollowingTv;

	public ProfileCoverView(Context context) {
		this(context, null);
	}

	public ProfileCoverView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * INITIALIZES THE VIEW
	 */
	@Override
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.profile_cover, this, true);
		mCoverIv = ((ImageView) findViewById(R.id.profile_item_view_iv_cover));
		mUserIv = ((ImageView) findViewById(R.id.profile_item_view_iv_user));
		mSpotTv = ((TextView) findViewById(R.id.session_item_view_tv_spot));
		mSpotCountryTv = ((TextView) findViewById(R.id.session_item_view_tv_spot_country));
		mFollowerTv = ((TextView) findViewById(R.id.session_item_view_tv_followers_value));
		mFollowingTv = ((TextView) findViewById(R.id.session_item_view_tv_following_value));

		// Clicks are registered on the containers rather than on the value TextViews, so onClick
		// compares against the container ids.
		findViewById(R.id.session_item_view_tv_followers_container).setOnClickListener(this);
		findViewById(R.id.session_item_view_tv_following_container).setOnClickListener(this);

		// AppCompatResources resolves the drawable in a way that works across platform versions;
		// with intrinsic bounds it sits at its natural size to the left of the spot text.
		Drawable leftDrawableSpot = AppCompatResources.getDrawable(getContext(), R.drawable.spot_blue_small);
		mSpotTv.setCompoundDrawablesWithIntrinsicBounds(leftDrawableSpot,
				null, null, null);

	}

	/**
	 * SETS "NUM OF FOLLOWING" VALUE TO VIEW
	 * @param followingValue
	 */
	private void setFollowingValue(int followingValue) {
		mFollowingTv.setText(String.valueOf(followingValue));
	}

	/**
	 * SETS "NUM OF FOLLOWERS" VALUE TO VIEW
	 * @param followersValue
	 */
	private void setFollowersValue(int followersValue) {
		mFollowerTv.setText(String.valueOf(followersValue));
	}

	/**
	 * SETS "HOMESPOT" AND "HOMESPOT COUNTRY" VALUE TO VIEW
	 * @param spotName
	 * @param spotCountry
	 */
	private void setSpotName(String spotName, String spotCountry) {
		mSpotTv.setText(spotName);
		mSpotCountryTv.setText(spotCountry);
	}

	/**
	 * SETS COVER PHOTO AS URL TO VIEW
	 * @param coverUrl
	 */
	private void setCoverImageUrl(String coverUrl) {
		Picasso.with(getContext()).load(coverUrl).into(mCoverIv);
	}

	/**
	 * SETS COVER PHOTO AS RES ID TO VIEW
	 * @param eventImgResId
	 */
	private void setCoverImageUrl(int eventImgResId) {
		Picasso.with(getContext()).load(eventImgResId).into(mCoverIv);
	}

	/**
	 * SETS USER PHOTO AS URL TO VIEW
	 * @param userUrl
	 */
	private void setUserImageUrl(String userUrl) {
		// The user photo shows userpic_placeholder until it loads, then is scaled to 300 by 300
		// pixels and center-cropped so a non-square photo fills the square. The result is
		// delivered through a PicassoRoundedDrawableCallback built on the same ImageView.
		RequestCreator creator = Picasso.with(getContext()).load(userUrl)
				.placeholder(R.drawable.userpic_placeholder)
				.resize(300, 300)
				.centerCrop();
		creator.into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
	}

	/**
	 * SETS FEW FIELDS OF USER TO VIEW
	 * SETS USER, COVER PHOTOS, HOMESPOT, HOMESPOR COUNTRY
	 * AND NUMBER OF FOLLOWING AND FOLLOWERS
	 * @param user
	 */
	public void setValue(UserDB user) {
		setFollowersValue(user.getFollowersNum());
		setFollowingValue(user.getFollowingNum());

		String userImgUrl = user.getImageUrl("user");
		// Only a null user URL skips the load, which leaves mUserIv unchanged.
		if (userImgUrl != null) {
			setUserImageUrl(userImgUrl);
		}

		String coverImgUrl = user.getImageUrl("cover");
		// A null or whitespace-only cover URL falls back to a placeholder chosen by the stored
		// sport. For example "wake" gives the wake background, while any sport other than kite,
		// wake or snow gives default_cover.
		if (coverImgUrl != null && coverImgUrl.trim().length() > 0) {
			setCoverImageUrl(coverImgUrl);
		} else {
			if (PreferenceHelper.getSport().equals("kite")) {
				setCoverImageUrl(R.drawable.profile_background_kite_placeholder_640);
			} else if (PreferenceHelper.getSport().equals("wake")) {
				setCoverImageUrl(R.drawable.profile_background_wake_placeholder_640);
			} else if (PreferenceHelper.getSport().equals("snow")) {
				setCoverImageUrl(R.drawable.profile_background_snow_placeholder_640);
			} else

				setCoverImageUrl(R.drawable.default_cover);
		}
		String homeSpotName = user.getHomespot_name();
		String homeSpotCountry = user.getHomespot_country();
		// A blank home spot name shows the no_home_spot text with an empty country; otherwise a
		// null country is shown as an empty string.
		if (homeSpotName != null && homeSpotName.trim().length() > 0) {
			setSpotName(homeSpotName, homeSpotCountry != null ? homeSpotCountry : "");
		} else {
			setSpotName(getContext().getString(R.string.no_home_spot), "");
		}



		Log.v(ProfileCoverView.class.getSimpleName(), "USER IMG = " + userImgUrl);
		Log.v(ProfileCoverView.class.getSimpleName(), "COVER IMG = " + coverImgUrl);
	}

	/**
	 * {@inheritDoc}
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The posted payloads are plain strings, so only EventBus subscribers that accept String
		// receive them and must compare the text.
		if (v.getId() == R.id.session_item_view_tv_followers_container) {
			Log.v(ProfileCoverView.class.getSimpleName(), "FOLLOWERS LIST");
			EventBus.getDefault().post("followers");
		} else if (v.getId() == R.id.session_item_view_tv_following_container) {
			Log.v(ProfileCoverView.class.getSimpleName(), "FOLLOWING LIST");
			EventBus.getDefault().post("following");

		}

	}

	/**
	 * Lifecycle hooks required by BaseView are left empty here.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

}
