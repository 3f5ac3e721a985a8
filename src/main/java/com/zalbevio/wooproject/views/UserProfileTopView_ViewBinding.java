/*
 * Binder that fills the six annotated fields of a UserProfileTopView by id from a source view and
 * nulls them again on unbind. When it is built with only the target, it searches the target's own
 * hierarchy.
 */
package com.zalbevio.wooproject.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;

public class UserProfileTopView_ViewBinding implements Unbinder {
    private UserProfileTopView target;

    public UserProfileTopView_ViewBinding(UserProfileTopView target) {
        this(target, target);
    }

    public UserProfileTopView_ViewBinding(UserProfileTopView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class, for example a plain ImageView where a RoundedCornerImageView is expected, and the
        // quoted string names the field in that message.
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_iv_cover, "field 'mCoverIv'", RoundedCornerImageView.class);
        target.mUserIv = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_iv_profile, "field 'mUserIv'", ImageView.class);
        target.mSpotTv = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_tv_spot, "field 'mSpotTv'", TextView.class);
        target.mFollowing = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_cv_following, "field 'mFollowing'", FollowTextView.class);
        target.mFollowers = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_cv_followers, "field 'mFollowers'", FollowTextView.class);
        target.mJumpsValueTv = Utils.findRequiredViewAsType(source, R.id.user_profile_top_view_tv_jumps_value, "field 'mJumpsValueTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserProfileTopView target = this.target;
        // unbind works once; a second call fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's references to its child views after unbinding.
        target.mCoverIv = null;
        target.mUserIv = null;
        target.mSpotTv = null;
        target.mFollowing = null;
        target.mFollowers = null;
        target.mJumpsValueTv = null;
    }
}
