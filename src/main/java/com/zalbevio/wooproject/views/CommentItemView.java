/*
 * Renders one comment row: a round avatar, username, date, text with hashtag links, and a delete
 * icon that shows only on the viewer's own comments. The owner fills the row through the setters,
 * and setUserId must be called for an avatar tap to open the right profile. Deleting asks for
 * confirmation, sends the delete request, and then marks sessions for refresh and posts a
 * RefreshActivitiesListEvent without waiting for the server's answer.
 */
package com.zalbevio.wooproject.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activities.messages.RefreshActivitiesListEvent;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.ViewUtils;
import com.zalbevio.wooproject.utils.WooBus;
import com.squareup.picasso.Picasso;

public class CommentItemView extends RelativeLayout implements BaseView, View.OnClickListener {


    private ImageView mUserIv;
    private TextView mUsernameTv;
    private TextView mDateTv;
    private TextView mCommentTv;
    private View mTrashLv;
    private ImageView mTrashIv;
    private String userId;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView() {

        inflate(getContext(), R.layout.comment_item_view, this);

        // These are raw pixels, because setPadding takes pixels, so the visible gap changes with
        // screen density.
        int p = 30;
        this.setPadding(p, p, p, p);

        mUserIv = (ImageView) findViewById(R.id.comment_item_view_iv_user);
        mUsernameTv = (TextView) findViewById(R.id.comment_item_view_tv_user);
        mCommentTv = (TextView) findViewById(R.id.comment_item_view_tv_comment);
        mDateTv = (TextView) findViewById(R.id.comment_item_view_tv_date);
        mTrashLv = findViewById(R.id.comment_item_view_ll_trash);
        mTrashIv = (ImageView) findViewById(R.id.comment_item_view_iv_trash);

        // Only the avatar opens the profile; the rest of the row takes no clicks here.
        mUserIv.setOnClickListener(this);
    }

    public void setImage(String imageUrl) {

        // The image is scaled to 100 by 100 and center-cropped, and the callback rounds it once it
        // has loaded.
        Picasso.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.userpic_placeholder)
                .resize(100, 100)
                .centerCrop()
                .into(mUserIv, new PicassoRoundedDrawableCallback(mUserIv));
    }

    public void setUsername(String username) {
        mUsernameTv.setText(username);
    }

    public void setComment(String comment) {
        // A null comment hides the text view, but an empty string still shows it.
        if (comment == null) {
            mCommentTv.setVisibility(GONE);
        } else {
            mCommentTv.setVisibility(VISIBLE);
            // Autolinking is turned off so that only the spans from parseHashtags act as links;
            // LinkMovementMethod makes those spans respond to taps.
            mCommentTv.setAutoLinkMask(0);
            mCommentTv.setText(ViewUtils.parseHashtags(comment));
            mCommentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setDate(String date) {
        mDateTv.setText(date);
    }

    /**
     * The click lambda captures commentId, so each call ties the icon to that comment.
     */
    public void setTrash(boolean isSelfComment, String commentId) {
        if (isSelfComment) {
            mTrashIv.setVisibility(VISIBLE);
            mTrashIv.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_delete_comment)
                        .setPositiveButton(R.string.yes_string, (dialog, id1) -> {
                            RestClient.getInstance(getContext()).deleteComment(CommentActivity.TAG, commentId);
                            UserActivity.SESSION_NEEDS_REFRESH=true;
                            WooBus.getInstance().wooEventChanged(new RefreshActivitiesListEvent());

                        })
                        .setNegativeButton(R.string.no_string, (dialog, id12) -> dialog.cancel());
                builder.create().show();
            });
        } else {
            // INVISIBLE keeps the icon's space so rows line up, and an invisible view takes no
            // taps, so a listener left over from an earlier bind cannot fire.
            mTrashIv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // userId is null here if setUserId was never called.
        Intent goToProfile = new Intent(getContext(), UserActivity.class);
        goToProfile.putExtra("id_user", userId);
        getContext().startActivity(goToProfile);
    }


}
