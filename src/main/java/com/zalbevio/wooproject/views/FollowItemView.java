/*
 * A list row for one searched user, with a picture, a name, a follow status label and a follow
 * toggle button. setUser fills the row and sets the follow state. Tapping the button sends a
 * follow or unfollow request through RestClient, shows a loading dialog and flips the local state
 * at once, without waiting for a reply. The dialog is held in a static field shared by every row;
 * it is created by the one-argument constructor, cancelled through hideProgress, and released when
 * its owner activity finishes or changes configuration.
 */
package com.zalbevio.wooproject.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.FollowActivity;
import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.squareup.picasso.Picasso;

public class FollowItemView extends RelativeLayout implements BaseView, View.OnClickListener {

    /**
     * The tag sent with each follow request is built from FollowActivity's class name, not this
     * class's.
     */
    private final String TAG = FollowActivity.class.getSimpleName();

    private ImageView mIv;
    private TextView mNameTv;
    private TextView mFollowStatusTv;
    private ImageView mFollowIv;
    private UserSearch user;
    private boolean shouldrequest = false;
    /**
     * Because this field is static, each one-argument construction replaces the dialog for all
     * rows, and rows built with attributes reuse whatever dialog is already stored.
     */
    private static ProgressDialog progress;
    private boolean imFollowingHim;

    /**
     * Needs setUser to have run first, since user is null until then.
     */
    public String getUserId(){
        return user.getId().getIdValue();
    }

    public boolean getImFollowingHim(){
        return imFollowingHim;
    }

    public FollowItemView(Context context) {
        this(context, null);
        // The dialog is created after the chained constructor has already inflated the row.
        progress = ImageUtils.LoadingDialog(context);
        // Recording the owner activity is what lets onDetachedFromWindow tell when the screen is
        // going away.
        if (context instanceof Activity) progress.setOwnerActivity((Activity) context);
    }

    public FollowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.row_follow, this);
        mIv = (ImageView) findViewById(R.id.row_follow_iv);
        mNameTv = (TextView) findViewById(R.id.row_follow_tv_name);
        mFollowStatusTv = (TextView) findViewById(R.id.row_follow_tv_follow_status);
        mFollowIv = (ImageView) findViewById(R.id.row_follow_button_iv);

        // Only the follow button listens for clicks, not the whole row.
        mFollowIv.setOnClickListener(this);
    }

    public void setUser(UserSearch user) {
        this.user = user;
        mNameTv.setText(user.getCompleteName());
        String imgUrl = user.getImageUrl("user");

        Picasso.with(getContext()).load(imgUrl)
                .placeholder(R.drawable.userpic_placeholder)
                .resize(100, 100)
                .centerCrop()
                .into(mIv, new PicassoRoundedDrawableCallback(mIv));

        // The starting state comes from the user's isfollowing flag.
        setFollowing(user.isfollowing());
    }

    /**
     * Stores the state, marks the button selected when following, and sets the label to
     * "following" or "not following"; the selection call is wrapped so that an exception there
     * still lets the label update run.
     */
    private void setFollowing(boolean imFollowingHim) {
        this.imFollowingHim = imFollowingHim;
        try {
            mFollowIv.setSelected(this.imFollowingHim);
        }catch (Exception e){
        }

        if (this.imFollowingHim) {
            mFollowStatusTv.setText("following");
        } else {
            mFollowStatusTv.setText("not following");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_follow_button_iv: {

                Log.v(FollowItemView.class.getSimpleName(), "FOLLOW/UNFOLLOW");

                // The current state picks the request: when following it sends unfollow, otherwise
                // follow, and both use the user's id value.
                if(imFollowingHim){

                    Log.d(FollowItemView.class.getSimpleName(), "UNFOLLOW");
                    RestClient.getInstance(this.getContext()).unfollow(TAG,user.getId().getIdValue());
                    if(progress != null) {
                        try {
                            progress.show();
                        }catch (Exception e){}
                    }

                }else {

                    Log.d(FollowItemView.class.getSimpleName(), "FOLLOW");
                    RestClient.getInstance(this.getContext()).follow(TAG, user.getId().getIdValue());

                    if(progress != null) {
                        try {
                            progress.show();
                        }catch (Exception e){}
                    }

                }
                // Because the state changes before any reply arrives, a row showing "not
                // following" sends follow and immediately shows "following".
                setFollowing(!imFollowingHim); // toggle the follow state
                break;
            }
        }
    }


    /**
     * Static, so it can be called without a row instance; it cancels the shared dialog if one
     * exists and ignores any failure.
     */
    public static void hideProgress() {
        Log.v(FollowItemView.class.getSimpleName(), "CANCEL PROGRESS");
        if(progress!=null) {
            try {
                progress.cancel();
            }catch (Exception e){
            }
        }
    }

    /**
     * GONE hides the button entirely, so it takes no space and cannot be tapped.
     */
    public void disableFollowButton(){
        this.mFollowIv.setVisibility(View.GONE);
    }

    public void setFollowRequest(boolean shouldrequest){
        this.shouldrequest = shouldrequest;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Activity owner = progress != null ? progress.getOwnerActivity() : null;
        // Only a finishing or reconfiguring owner releases the shared dialog; a row detached while
        // its activity stays active leaves the dialog in place for the other rows.
        if (owner != null && (owner.isFinishing() || owner.isChangingConfigurations())) {
            try {
                progress.dismiss();
            }catch (Exception e){
            }
            progress = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
