/*
 * Shows one recorded session as a feed card and handles its clicks and likes. setValue stores the
 * session and fills every child view through setView, so it must run before any click or tap reads
 * mSession. Liking is asynchronous: doLikeSession sends the request through RestClient, shows an
 * in-between like state and sets isOnLikeTransaction. The result comes back as a SessionLike event
 * that onEvent applies, persists and uses to clear that flag. The card receives events only while
 * attached, because it registers with EventBus on attach and unregisters on detach.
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

public class SessionTricksCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Copied from the session in setValue; the comments intent and the like calls read this copy
     * rather than mSession.
     */
    private String sessionId;
    private ScoreTricksView mScoreCv;
    private ImageView imageCombined;
    private TextView interpunctCombined;
    private ImageView mUserImageIv;
    private LikeImageView mPhotoIv;
    private TextView mSpotTv, mDateTv, mUserNameTv, mDescTv;
    private AppCompatImageButton buttonUpdateSession;
    private Session mSession;
    private SessionShare mSocialCv;
    /**
     * The simple class name, so every card sends the same tag; onEvent therefore also matches id
     * and creation time to find the card a reply belongs to.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * True from doLikeSession until the matching event arrives, so repeated like taps in that
     * window send no second request.
     */
    private Boolean isOnLikeTransaction = false;
    private Boolean shareDisabled = false;
    private EditActivityClickListener editSessionClickListener;
    /**
     * Only the two-argument constructor sets this; the XML constructors leave it null.
     */
    private Boolean forbidProfile;

    public SessionTricksCardView(Context context) {
        // Chains through the boolean constructor with false, then through the attribute
        // constructors, which end in initView.
        this(context, false);
    }

    public SessionTricksCardView(Context context, boolean forbidProfile) {
        this(context, null);
        this.forbidProfile = forbidProfile;
    }

    public SessionTricksCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionTricksCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and wires the card click, the social row, the author menu
     * button and the photo taps.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.session_tricks_card_view, this, true);

        setOnClickListener(this);

        mSocialCv = findViewById(R.id.session_item_view_cv_session_social);
        mSpotTv = findViewById(R.id.session_item_view_tv_spot);
        mUserNameTv = findViewById(R.id.session_item_view_tv_username);
        mDateTv = findViewById(R.id.session_item_view_tv_time);
        mDescTv = findViewById(R.id.session_item_view_tv_name);
        mScoreCv = findViewById(R.id.session_item_view_cv_score_tricks);
        mUserImageIv = findViewById(R.id.session_item_view_iv_user);
        mPhotoIv = findViewById(R.id.session_item_view_iv_photo);
        mSocialCv.setListeners(this);

        imageCombined = findViewById(R.id.image_combined);
        interpunctCombined = findViewById(R.id.session_item_view_tv_interpunct_timestamp_combined);
        buttonUpdateSession = findViewById(R.id.button_update_session);
        buttonUpdateSession.setOnClickListener(this::showMenu);

        // A single tap opens the session screen; a double tap only likes, so it never removes an
        // existing like.
        mPhotoIv.setOnTapListener(action -> {
            switch(action) {
                case DOWN: {
                    openSessionActivity();
                    break;
                }
                case DOUBLE_TAP: {
                    if (!mSession.isLiked()) {
                        doLikeSession();
                    }
                    break;
                }
            }
        });
        isOnLikeTransaction = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes onEvent so like results reach this card while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Resetting the flag lets a card that is detached before its reply arrives accept like
        // taps again after reattaching.
        isOnLikeTransaction = false;
    }

    public void setValue(Session session) {
        mSession = session;
        sessionId = mSession.getIdValue().getIdValue();
        isOnLikeTransaction = false;
        setView();
    }

    /**
     * Needs a non-null mSession; it resets every field, so a recycled card shows no data from its
     * previous session.
     */
    public void setView() {
        // The edit/delete button appears only when the stored user id equals the session author's
        // id.
        boolean isUserAuthor = PreferenceHelper.getUserId().equals(mSession.getUser().getIdValue());
        buttonUpdateSession.setVisibility(isUserAuthor ? View.VISIBLE : View.GONE);

        mUserNameTv.setText(mSession.getCompleteName());
        mSpotTv.setText(mSession.getSpotName() + " (" + mSession.getSpotCountry() + ")");
        // getCreated is in seconds and is scaled to milliseconds to match the current time, so 90
        // becomes 90000.
        mDateTv.setText(UnitUtils.getDateString(getContext(), Calendar.getInstance().getTimeInMillis(), mSession.getCreated() * 1000L));
        // Clearing the auto-link mask keeps the hashtag spans from parseHashtags, and
        // LinkMovementMethod makes those spans clickable.
        mDescTv.setAutoLinkMask(0);
        mDescTv.setText(ViewUtils.parseHashtags(mSession.getName()));
        mDescTv.setMovementMethod(LinkMovementMethod.getInstance());

        float maxscore = 0;
        if (mSession.getMaxScore()!=null){
            maxscore = mSession.getMaxScore();
        }
        mScoreCv.setBestTrick(maxscore, mSession.getBest_trick());
        // Snow and wake show the session's maximum air time; every other sport shows its maximum
        // pop.
        double maxPop = (PreferenceHelper.getSport().equals("snow")
                || PreferenceHelper.getSport().equals("wake"))? mSession.getMaxAirTime() : mSession.getMaxPop();
        mScoreCv.setMaxAirValue(maxPop);

        if (mSession.getSession_score() != null) {
            mScoreCv.setSessionScoreValue(mSession.getSession_score());
        } else {
            mScoreCv.setSessionScoreValue(0);
        }

        mSocialCv.setLikesCommentsCount(String.valueOf(mSession.getTotalLikes()), String.valueOf(mSession.getTotalComments()));

        if (mSession.getImageUrl() != null) {
            mPhotoIv.loadImageUrl(mSession.getImageUrl());
        } else {
            // Sessions without a photo show a satellite map centred on the spot's coordinates.
            String url = "http://maps.google.com/maps/api/staticmap?center=" + (double) mSession.getSpot_lat() + "," + (double) mSession.getSpot_lng() + "&zoom=15&size=1000x500&sensor=false&maptype=satellite&key=YOUR_GOOGLE_MAPS_API_KEY";
            mPhotoIv.loadImageUrl(url);
        }

        String userImageUrl = mSession.getUserImageUrl("user");
        if (userImageUrl != null) {
            Picasso.with(getContext())
                    .load(userImageUrl)
                    .placeholder(R.drawable.userpic_placeholder)
                    .resize(150, 150)
                    .centerCrop()
                    .into(mUserImageIv, new PicassoRoundedDrawableCallback(mUserImageIv));
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.userpic_placeholder)
                    .resize(150, 150)
                    .centerCrop()
                    .into(mUserImageIv, new PicassoRoundedDrawableCallback(mUserImageIv));
        }

        mSocialCv.setLike(mSession.isLiked());

        boolean isPersonalRecord = mSession.isPersonalRecord();
        ((AppCompatImageView) findViewById(R.id.image_personal_record)).setVisibility(isPersonalRecord ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUserNameTv.getLayoutParams();
        if (isPersonalRecord) {
            params.setMargins(params.leftMargin, params.topMargin, (int) getContext().getResources().getDimension(R.dimen.session_card_name_right_margin_with_personal_record), params.bottomMargin);
            mUserNameTv.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.session_card_spot_right_max_width_personal_record));
        } else {
            // Without the badge, the right margin is set to the left margin's value.
            params.setMargins(params.leftMargin, params.topMargin, params.leftMargin, params.bottomMargin);
            mUserNameTv.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.session_card_spot_right_max_no_personal_record));
        }
        mUserNameTv.setLayoutParams(params);

        // INVISIBLE rather than GONE keeps the combined-session icon's space, so the row layout
        // stays the same for every session.
        imageCombined.setVisibility(mSession.isCombinedSession() ? View.VISIBLE : View.INVISIBLE);
        interpunctCombined.setVisibility(mSession.isCombinedSession() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the edit/delete menu on each press; both items pass the current session to the
     * listener and do nothing when no listener is set.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_edit: {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onEditSessionClick(mSession);
                    break;
                }
                case R.id.menu_delete: {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onDeleteSessionClick(mSession);
                    break;
                }
            }
            return false;
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(com.zalbevio.wooproject.R.menu.activity_card_option_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ids from the social row route here because initView passed this card to
            // mSocialCv.setListeners; any other id, including the card itself, opens the session
            // screen.
            case R.id.session_social_tv_comments: {
                Intent commentsIntent = new Intent(getContext(), CommentActivity.class);
                commentsIntent.putExtra("id_session", sessionId);
                getContext().startActivity(commentsIntent);
                break;
            }
            case R.id.session_social_tv_likes: {
                doLikeSession();
                break;
            }
            case R.id.session_social_tv_share: {
                // A second tap within 1500 ms of the last share returns here; the background
                // thread clears the flag after its sleep.
                if (shareDisabled) return;
                shareDisabled = true;
                // Re-enable sharing after a short delay to ignore repeated taps
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception ex) {
                        }
                        shareDisabled = false;
                    }
                }.start();
                mSocialCv.shareSession(mSession);
                break;
            }
            default: {
                openSessionActivity();
            }
        }
    }

    private void openSessionActivity() {
        Intent i = new Intent(getContext(), SessionActivity.class);
        i.putExtra("id_session", getSessionIdValue());
        i.putExtra("ForbidProfile", forbidProfile);
        getContext().startActivity(i);
    }

    /**
     * Sends the opposite of the current like state together with the count expected after it. With
     * 0 likes, a dislike sends 0 instead of -1.
     */
    private void doLikeSession() {
        if (!isOnLikeTransaction) {
            isOnLikeTransaction = true;
            if (mSession.isLiked()) {
                int totalLikes = (mSession.getTotalLikes() - 1) < 0 ? 0 : mSession.getTotalLikes() - 1;
                RestClient.getInstance(getContext()).dislike(TAG, sessionId, mSession.getCreated(), totalLikes);
            } else {
                RestClient.getInstance(getContext()).like(TAG, sessionId, mSession.getCreated(), mSession.getTotalLikes() + 1);
            }
            mSocialCv.setIntermediateLike();
        }
    }

    private String getSessionIdValue() {
        return mSession.getIdValue().getIdValue();
    }

    /**
     * Called by EventBus for each SessionLike event. It flips the local liked flag rather than
     * reading a state from the event, and saves the updated session before allowing the next like
     * request.
     */
    public void onEvent(SessionLike sessionLike) {
        if (!sessionLike.checkTAG(TAG)) return;
        if (!mSession.getIdValue().getIdValue().equals(sessionLike.getId()) || mSession.getCreated() != sessionLike.getCreated())
            return;
        mSession.setTotalLikes(sessionLike.getTotalLikes());
        mSocialCv.setLikesCommentsCount(String.valueOf(mSession.getTotalLikes()), String.valueOf(mSession.getTotalComments()));
        mSession.setLiked(!mSession.isLiked());
        mSocialCv.setLike(mSession.isLiked());
        SessionRepository.insertOrUpdate(getContext(), mSession);
        isOnLikeTransaction = false;
    }

    public void setEditSessionClickListener(EditActivityClickListener editSessionClickListener) {
        this.editSessionClickListener = editSessionClickListener;
    }
}
