/*
 * Card that shows one Session in a feed: owner, spot, relative time, a hashtag-linked name,
 * scores, like and comment counts, a photo or a map fallback, and badges. setValue must be called
 * before any interaction, because the click, tap and like handlers all read mSession. A like or
 * unlike sends a REST request tagged with TAG and shows a pending state. The result comes back
 * through EventBus to onEvent, which applies it and saves it. The card listens only between attach
 * and detach. The owner's popup menu passes edit and delete requests to an optional listener.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.SessionLike;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.view.LikeImageView;
import com.zalbevio.wooproject.ui.view.listener.EditActivityClickListener;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.utils.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SessionCardView extends LinearLayout implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private TextView mDateTv;
    private TextView mSpotTv;
    private TextView mUserNameTv;
    private TextView mDescTv;
    private ScoreView mScoreCv;
    private SessionShare mSocialCv;
    private ImageView mUserImageIv;
    private LikeImageView mPhotoIv;
    /**
     * Set while a share is running and cleared by a background thread 1500 ms later. Share taps in
     * that window are ignored.
     */
    private boolean shareDisabled = false;
    private String sessionId;
    /**
     * Guards against overlapping like requests. doLikeSession sets it, and onEvent, setValue and
     * detaching clear it.
     */
    private boolean isOnLikeTransaction = false;

    private EditActivityClickListener editSessionClickListener;

    private ImageView imageCombined;
    private TextView interpunctCombined;
    private AppCompatImageButton buttonUpdateSession;

    private Session mSession;
    /**
     * This is sent to SessionActivity as the "ForbidProfile" extra. Only the (Context, boolean)
     * constructor sets it, and every other path leaves it false.
     */
    private boolean forbidProfile;

    public SessionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SessionCardView(Context context) {
        this(context, false);
    }

    public SessionCardView(Context context, boolean forbidProfile) {
        this(context, null);
        // This is assigned after the chained constructors have already inflated and bound the
        // views.
        this.forbidProfile = forbidProfile;
    }

    public SessionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.session_card_view, this, true);
        // The card itself is a click target. Clicks that onClick does not match fall through to
        // opening the session.
        setOnClickListener(this);
        mSocialCv = findViewById(R.id.session_item_view_cv_session_social);
        mSpotTv = findViewById(R.id.session_item_view_tv_spot);
        mUserNameTv = findViewById(R.id.session_item_view_tv_username);
        mDateTv = findViewById(R.id.session_item_view_tv_time);
        mDescTv = findViewById(R.id.session_item_view_tv_name);
        mScoreCv = findViewById(R.id.session_item_view_cv_score);
        mUserImageIv = findViewById(R.id.session_item_view_iv_user);
        mPhotoIv = findViewById(R.id.session_item_view_iv_photo);
        // The social bar's like, comment and share views report to this card's onClick, which
        // tells them apart by view id.
        mSocialCv.setListeners(this);

        imageCombined = findViewById(R.id.image_combined);
        interpunctCombined = findViewById(R.id.session_item_view_tv_interpunct_timestamp_combined);
        buttonUpdateSession = findViewById(R.id.button_update_session);
        buttonUpdateSession.setOnClickListener(this::showMenu);

        // A single touch on the photo opens the session. A double tap only ever likes and never
        // unlikes an already-liked session.
        mPhotoIv.setOnTapListener(action -> {
            switch (action){
                case DOWN:
                    openSessionActivity();
                    break;
                case DOUBLE_TAP:
                    if(!mSession.isLiked())
                        doLikeSession();
                    break;
                default:
                    break;
            }
        });
        isOnLikeTransaction = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The card is registered only while attached, so SessionLike events reach onEvent only
        // while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The flag is cleared because a response that arrives while detached is never delivered.
        // Without this, a re-attached card would block likes.
        isOnLikeTransaction = false;
    }

    public void setValue(Session session) {
        mSession = session;
        // Binding a new session, for example when a recycled card is reused, drops any pending
        // like state from the previous session.
        isOnLikeTransaction = false;
        // The id is cached for the comment intent and the like requests.
        sessionId = mSession.getIdValue().getIdValue();
        setView();
    }

    private void setView(){

        // The edit/delete button is shown only when the stored user id equals the session owner's
        // id.
        boolean userIsTheOwner = PreferenceHelper.getUserId().equals(mSession.getUser().getIdValue());
        buttonUpdateSession.setVisibility(userIsTheOwner ? VISIBLE : GONE);

        mUserNameTv.setText(mSession.getCompleteName());
        mSpotTv.setText(mSession.getSpotName() + " (" + mSession.getSpotCountry() + ")");
        // The created time is stored in seconds and scaled to milliseconds, then shown relative to
        // the current time.
        mDateTv.setText(UnitUtils.getDateString(getContext(), Calendar.getInstance().getTimeInMillis(), mSession.getCreated() * 1000L));
        // Turning off the auto-link mask keeps automatic linkification from replacing the hashtag
        // spans set next. LinkMovementMethod then makes those spans clickable.
        mDescTv.setAutoLinkMask(0);
        mDescTv.setText(ViewUtils.parseHashtags(mSession.getName()));
        mDescTv.setMovementMethod(LinkMovementMethod.getInstance());

        mScoreCv.setHighJumpValue(mSession.getHighestAir());
        mScoreCv.setMaxAirValue(mSession.getMaxAirTime());
        mScoreCv.setSessionDurationValue(mSession.getDuration());

        mSocialCv.setLikesCommentsCount(String.valueOf(mSession.getTotalLikes()), String.valueOf(mSession.getTotalComments()));

        // Without a session photo, the card loads a 1000x500 satellite static map centred on the
        // spot's latitude and longitude, at zoom 15.
        if (mSession.getImageUrl() != null) {
            mPhotoIv.loadImageUrl(mSession.getImageUrl());
        } else {
            double spotLat = mSession.getSpot_lat();
            double spotLng = mSession.getSpot_lng();
            String spotImagePlaceholder = "http://maps.google.com/maps/api/staticmap?" +
                    "center=" + spotLat + "," + spotLng +
                    "&zoom=15&size=1000x500" +
                    "&sensor=false&maptype=satellite" +
                    "&key=YOUR_GOOGLE_MAPS_API_KEY";
            mPhotoIv.loadImageUrl(spotImagePlaceholder);
        }

        // The avatar is resized to 150x150, center-cropped and rounded by the callback. Without a
        // user image URL, the same treatment is applied to the placeholder drawable.
        String userImage = mSession.getUserImageUrl("user");
        if (userImage != null) {
            Picasso.with(getContext())
                    .load(userImage)
                    .placeholder(R.drawable.userpic_placeholder)
                    .resize(150,150)
                    .centerCrop()
                    .into(mUserImageIv, new PicassoRoundedDrawableCallback(mUserImageIv));
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.userpic_placeholder)
                    .resize(150,150)
                    .centerCrop()
                    .into(mUserImageIv, new PicassoRoundedDrawableCallback(mUserImageIv));
        }

        mSocialCv.setLike(mSession.isLiked());

        boolean isPersonalRecord = mSession.isPersonalRecord();
        AppCompatImageView imagePR = findViewById(R.id.image_personal_record);
        imagePR.setVisibility(isPersonalRecord ? VISIBLE : GONE);
        // The right margin and the maximum width of the name change with the personal-record
        // badge. The edited params are applied back to the view afterwards.
        LinearLayout.LayoutParams mUserNameTvParams = (LinearLayout.LayoutParams) mUserNameTv.getLayoutParams();

        if(isPersonalRecord) {
            mUserNameTvParams.setMargins(
                    mUserNameTvParams.leftMargin,
                    mUserNameTvParams.topMargin,
                    (int) getContext().getResources().getDimension(R.dimen.session_card_name_right_margin_with_personal_record),
                    mUserNameTvParams.bottomMargin
            );
            mUserNameTv.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.session_card_spot_right_max_width_personal_record));
        }
        else{
            // Without the badge, the right margin is set equal to the left margin.
            mUserNameTvParams.setMargins(
                    mUserNameTvParams.leftMargin,
                    mUserNameTvParams.topMargin,
                    mUserNameTvParams.leftMargin,
                    mUserNameTvParams.bottomMargin
            );
            mUserNameTv.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.session_card_spot_right_max_no_personal_record));
        }

        mUserNameTv.setLayoutParams(mUserNameTvParams);

        // The combined indicators use INVISIBLE rather than GONE, so their space stays reserved.
        imageCombined.setVisibility(mSession.isCombinedSession() ? View.VISIBLE : View.INVISIBLE);
        interpunctCombined.setVisibility(mSession.isCombinedSession() ? View.VISIBLE : View.INVISIBLE);
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    // Edit and delete are passed to the listener with the bound session. Nothing
                    // happens if no listener was set.
                    if(editSessionClickListener != null) editSessionClickListener.onEditSessionClick(this.mSession);
                    break;
                case R.id.menu_delete:
                    if(editSessionClickListener != null) editSessionClickListener.onDeleteSessionClick(this.mSession);
                    break;
            }
            // Returning false reports the click as not consumed.
            return false;
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.activity_card_option_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.session_social_tv_comments:
                Intent intent = new Intent(getContext(), CommentActivity.class);
                intent.putExtra("id_session", sessionId);
                getContext().startActivity(intent);
                break;

            case R.id.session_social_tv_likes:
                doLikeSession();
                break;

            case R.id.session_social_tv_share:
                // Further share taps are ignored until the background thread clears the flag 1500
                // ms later. The share itself still starts right away on this thread.
                if (shareDisabled) {
                    return;
                }
                shareDisabled = true;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception ignore) {
                        }
                        shareDisabled = false;
                    }
                }.start();
                mSocialCv.shareSession(mSession);
                break;

            default:
                // Any other id, including the card itself, opens the session screen.
                openSessionActivity();
                break;
        }
    }

    private void openSessionActivity() {
        Intent sessionIntent = new Intent(getContext(), SessionActivity.class);
        sessionIntent.putExtra("id_session", getSessionIdValue());
        sessionIntent.putExtra("ForbidProfile", forbidProfile);
        getContext().startActivity(sessionIntent);
    }

    private void doLikeSession() {
        // While a request is pending, further like or unlike attempts do nothing until onEvent
        // answers.
        if (isOnLikeTransaction) return;
        isOnLikeTransaction = true;

        if (mSession.isLiked()) {
            // The server is sent the expected new count, clamped at zero, so an unlike at 0 likes
            // sends 0 and an unlike at 5 sends 4. A like sends the current count plus one.
            int likes = mSession.getTotalLikes() - 1;
            if (likes < 0) likes = 0;
            RestClient.getInstance(getContext()).dislike(TAG, sessionId, mSession.getCreated(), likes);

        } else
            RestClient.getInstance(getContext()).like(TAG, sessionId, mSession.getCreated(), mSession.getTotalLikes() + 1);

        // The social bar shows a pending state until onEvent applies the result.
        mSocialCv.setIntermediateLike();
    }

    private String getSessionIdValue() {
        return mSession.getIdValue().getIdValue();
    }

    public void onEvent(SessionLike response) {
        // Responses tagged for other senders are ignored. TAG is the class name, so it is shared
        // by every SessionCardView.
        if (!response.checkTAG(TAG)) return;
        // Matching both the session id and the created time picks out this card's session among
        // the responses for all cards.
        if (mSession.getIdValue().getIdValue().equals(response.getId()) && mSession.getCreated() == response.getCreated()) {
            // The count is taken from the response rather than the value sent. The liked flag is
            // flipped and the session is saved locally so it stays in step.
            mSession.setTotalLikes(response.getTotalLikes());
            mSocialCv.setLikesCommentsCount(String.valueOf(mSession.getTotalLikes()), String.valueOf(mSession.getTotalComments()));
            mSession.setLiked(!mSession.isLiked());
            mSocialCv.setLike(mSession.isLiked());
            SessionRepository.insertOrUpdate(getContext(), mSession);
        }
        // The pending flag is cleared for any response that carries this TAG, even when it is for
        // another session.
        isOnLikeTransaction = false;
    }

    public void setEditSessionClickListener(EditActivityClickListener editSessionClickListener) {
        this.editSessionClickListener = editSessionClickListener;
    }
}
