/*
 * Shows the top block of a session detail screen and handles its like, comment and share taps.
 * setValue stores a SessionDB and fills the inflated layout from it: the last session picture, the
 * first user picture, the name with hashtag links, the date, the spot, the like state and counts,
 * and the personal-record badge. A like tap sends a REST request tagged with TAG and marks the
 * like as pending. The matching SessionLike event arrives through the default EventBus while the
 * view is attached; it applies the new count, flips the liked state, saves the session and clears
 * the pending mark. Share taps are throttled by a flag that a background thread resets.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.PictureRepository;
import com.zalbevio.wooproject.models.SessionLike;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activities.messages.UpdateSessionEvent;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;
import com.zalbevio.wooproject.utils.DisplayUtil;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.utils.ViewUtils;
import com.zalbevio.wooproject.utils.WooBus;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SessionDetailsTopView extends LinearLayout implements BaseView, View.OnClickListener {

    /**
     * Runtime simple class name. It tags like and dislike requests so that onEvent can drop
     * SessionLike events that did not come from this class's requests.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Constructor context, used for the user picture lookup in the repository.
     */
    private Context mContext;
    /**
     * Like, comment and share bar, looked up in setView. onClick and onEvent both use it, so
     * setValue must have run first.
     */
    private SessionShare mSocialCv;
    /**
     * Session being shown. It is null until setValue, and every method that reads it needs it set.
     */
    private SessionDB mSessionDB;

    /**
     * True for 1500 ms after a share tap; further share taps in that time are ignored.
     */
    private Boolean shareDisabled;
    /**
     * True from a like or dislike request until its matching SessionLike event arrives. While it
     * is set, like taps do nothing.
     */
    private Boolean isOnLikeTransaction;

    public SessionDetailsTopView(Context context) {
        this(context, null);
    }

    public SessionDetailsTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionDetailsTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shareDisabled = false;
        mContext = context;
        isOnLikeTransaction = false;
        initView();
    }

    @Override
    public void initView() {
        Context ctx = getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.session_details_top_view, this, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only attached views receive like
        // results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be called before any click reaches onClick, because the handlers read the stored
     * session.
     */
    public void setValue(SessionDB sessionDB) {
        mSessionDB = sessionDB;
        setView();
    }

    private void setView() {
        RoundedCornerImageView sessionIv = (RoundedCornerImageView) findViewById(R.id.session_item_view_iv_photo);
        List<PictureDB> picturesList = mSessionDB.getSessionImages();
        // The newest picture is taken to be the last list element. An empty list or a null last
        // entry leaves the image view as it is.
        if (picturesList.size() > 0 && picturesList.get(picturesList.size() - 1) != null) {
            Drawable placeholder = getResources().getDrawable(R.drawable.ic_session_photo_placeholder);
            // Height is three quarters of the screen width, with the integer division done first:
            // a 1080 px width gives 1080 / 4 * 3 = 810 px.
            Point size = DisplayUtil.getScreenSize(getContext());
            Picasso.with(getContext())
                    .load(picturesList.get(picturesList.size() - 1).getUrl())
                    .placeholder(placeholder)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .resize(size.x, size.x / 4 * 3)
                    .into(sessionIv);
        }

        List<PictureDB> userPicturesList = PictureRepository.getUserPictureList(mContext, mSessionDB.getUserId());
        ImageView userIv = (ImageView) findViewById(R.id.session_item_view_iv_user);
        // Only the first user picture is used, and if its URL is null nothing is loaded. An empty
        // list loads the placeholder through the same rounded-corner callback.
        if (userPicturesList.size() > 0) {
            String url = userPicturesList.get(0).getUrl();
            if (url != null) {
                Picasso.with(getContext()).load(url)
                        .placeholder(R.drawable.userpic_placeholder)
                        .resize(100, 100)
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .into(userIv, new PicassoRoundedDrawableCallback(userIv));
            }
        } else {
            Picasso.with(getContext()).load(R.drawable.userpic_placeholder)
                    .resize(100, 100)
                    .centerCrop()
                    .into(userIv, new PicassoRoundedDrawableCallback(userIv));
        }

        TextView userCompleteNameTv = (TextView) findViewById(R.id.session_item_view_tv_user_name);
        userCompleteNameTv.setText(mSessionDB.getCompleteName());

        TextView sessionNameTv = (TextView) findViewById(R.id.session_item_view_tv_title);
        // Auto-linking is switched off so that only the spans made by parseHashtags act as links.
        // LinkMovementMethod makes those spans respond to taps.
        sessionNameTv.setAutoLinkMask(0);
        sessionNameTv.setText(ViewUtils.parseHashtags(mSessionDB.getName()));
        sessionNameTv.setMovementMethod(LinkMovementMethod.getInstance());

        TextView dateTv = (TextView) findViewById(R.id.session_item_view_tv_date);
        dateTv.setText(UnitUtils.getDateTime(mSessionDB.getTime()));

        TextView spot = (TextView) findViewById(R.id.session_item_view_tv_spot);
        spot.setText(mSessionDB.getSpotName() + " (" + mSessionDB.getSpotCountry() + ")");

        mSocialCv = (SessionShare) findViewById(R.id.session_item_view_cv_session_share);
        mSocialCv.setLike(mSessionDB.getLiked());
        // Passing this as the listener routes taps on the bar's three icons to onClick below.
        mSocialCv.setListeners(this);
        mSocialCv.setLikesCommentsCount(String.valueOf(mSessionDB.getTotalLikes()), mSessionDB.getTotalComments().toString());

        final boolean isPrSession = mSessionDB.getPersonal_record();
        AppCompatImageView prImage = (AppCompatImageView) findViewById(R.id.image_personal_record);
        prImage.setVisibility(isPrSession ? VISIBLE : GONE);

        // A personal-record session gives the date a small top margin and drops its vertical
        // centring to make room for the badge. Other sessions get the date centred vertically.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dateTv.getLayoutParams();
        if (isPrSession) {
            lp.setMargins(lp.leftMargin, (int) getContext().getResources().getDimension(R.dimen.padding_tiny), lp.rightMargin, lp.bottomMargin);
            lp.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        dateTv.setLayoutParams(lp);
    }

    public void setUserClickListener(OnClickListener onClickListener) {
        View userRl = findViewById(R.id.session_user_container_rl);
        userRl.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.session_social_tv_likes) {
            if (!isOnLikeTransaction) {
                isOnLikeTransaction = true;
                // Static flag on UserActivity, set on every like or dislike attempt.
                UserActivity.SESSION_NEEDS_REFRESH = true;

                if (mSessionDB.getLiked()) {
                    // Dislike sends the expected new total, clamped at zero: 0 likes gives -1,
                    // which is sent as 0.
                    int new_total_likes = mSessionDB.getTotalLikes() - 1;
                    new_total_likes = new_total_likes < 0 ? 0 : new_total_likes;
                    RestClient.getInstance(getContext()).dislike(TAG, mSessionDB.getIdValue(), mSessionDB.getCreated(), new_total_likes);
                } else {
                    RestClient.getInstance(getContext()).like(TAG, mSessionDB.getIdValue(), mSessionDB.getCreated(), mSessionDB.getTotalLikes() + 1);
                }

                // The waiting icon stays until onEvent calls setLike with the result.
                mSocialCv.setIntermediateLike();
            }
        } else if (view.getId() == R.id.session_social_tv_comments) {
            Intent i_comment = new Intent(getContext(), CommentActivity.class);
            // CommentActivity receives the session id under the extra key "id_session".
            i_comment.putExtra("id_session", mSessionDB.getIdValue());
            getContext().startActivity(i_comment);
        } else if (view.getId() == R.id.session_social_tv_share) {

            if (this.shareDisabled){
                return;
            }

            // avoid multiple clicks on the same element
            this.shareDisabled = true;

            // avoid multiple clicks on the same element  (Dropping the flag)
            new Thread() {
                public void run() {
                    try {
                        sleep(1500);
                    } catch (Exception e) {
                    }
                    SessionDetailsTopView.this.shareDisabled = false;
                }
            }.start();

            // Builds and shares the image asynchronously, as described in
            // SessionShare.shareSession.
            mSocialCv.shareSession(mSessionDB);
        }
    }

    public void onEvent(SessionLike sessionLike) {
        // Events tagged by other senders are ignored.
        if (!sessionLike.checkTAG(TAG)) {
            return;
        }

        // Id and creation time must both match, so a result for another session leaves this view
        // and the pending flag unchanged.
        if (mSessionDB.getIdValue().equals(sessionLike.getId()) && mSessionDB.getCreated() == sessionLike.getCreated()) {
            mSessionDB.setTotalLikes(sessionLike.getTotalLikes());
            mSocialCv.setLikesCommentsCount(String.valueOf(mSessionDB.getTotalLikes()), mSessionDB.getTotalComments().toString());

            // The liked state is flipped rather than read from the event, so this relies on the
            // event answering the request sent from onClick.
            mSessionDB.setLiked(!mSessionDB.getLiked());
            mSocialCv.setLike(mSessionDB.getLiked());
            // Saves the new count and liked state, then tells other screens through WooBus that
            // this session changed.
            mSessionDB.update();

            isOnLikeTransaction = false;
            WooBus.getInstance().wooEventChanged(new UpdateSessionEvent(mSessionDB.getIdValue()));
        }
    }

    /**
     * These BaseView callbacks have no work here; bus registration follows window attach and
     * detach instead.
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
