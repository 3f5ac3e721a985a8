package com.zalbevio.wooproject.presenters;

import android.view.View;
import android.widget.TextView;

import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.views.ScoreView;
import com.zalbevio.wooproject.views.SessionJumps;
import com.zalbevio.wooproject.views.SessionPicture;
import com.zalbevio.wooproject.views.SessionShare;

/**
 * All views must be assigned through their setters before setSession, and the score view before
 * resume.
 */
public class SessionPresenter extends BasePresenter {
    private SessionPicture mSessionPictureCv;
    private ScoreView mSessionScoreCv;
    private SessionJumps mSessionJumpsCv;
    private SessionShare mSessionShareCv;
    private TextView mSessionNameTv;
    private TextView mSessionSpotTv;
    private TextView mSessionContinentTv;
    private SessionDB mCurrentSession;

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void initialize() {

    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void resume() {
        // Throws if setScoreView has not been called.
        mSessionScoreCv.onResume();
    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void pause() {
    }

    /**
     * Function to set SessionPicture
     * @param pictureCv SessionPicture
     */
    public void setPictureView(SessionPicture pictureCv) {
        this.mSessionPictureCv = pictureCv;
    }

    /**
     * Function to set ScoreView for mSessionScoreCv
     * @param scoreCv ScoreView
     */
    public void setScoreView(ScoreView scoreCv) {
            this.mSessionScoreCv = scoreCv;
    }

    /**
     * Function to set SessionJumps
     * @param jumpsCv SessionJumps view
     */
    public void setJumpsView(SessionJumps jumpsCv) {
        this.mSessionJumpsCv = jumpsCv;
    }

    /**
     * Function to set SessionShare
     * @param socialCv SessionShare
     */
    public void setSocialView(SessionShare socialCv) {
        this.mSessionShareCv = socialCv;

    }

    /**
     * Function to set nameTV
     * @param nameTv nameTV
     */
    public void setSessionNameTv(TextView nameTv) {
        this.mSessionNameTv = nameTv;
    }

    /**
     * Function to set mSessionSpotTv
     * @param spotTv TextView to show spotName
     */
    public void setSessionSpotTv(TextView spotTv) {
        this.mSessionSpotTv = spotTv;
    }

    /**
     * Function to set TextView to show the continentTV
     * @param continentTv TextView to show the continentName
     */
    public void setSessionContinentTv(TextView continentTv) {
        this.mSessionContinentTv = continentTv;
    }

    /**
     * Function to get the current session
     * @return current session
     */
    public SessionDB getCurrentSession() {
        return this.mCurrentSession;
    }

    /**
     * Function to set current session and load the data on all views
     * @param session to use during execution
     */
    public void setSession(SessionDB session) {
        // The session is stored first, then every view is filled from it. Highest air and max air
        // time must be non-null because floatValue is called on them.
        this.mCurrentSession = session;
        this.mSessionPictureCv.setUsername(session.getCompleteName());
        this.mSessionPictureCv.setDate(UnitUtils.getDateTime(session.getCreated()));
        this.mSessionNameTv.setText(session.getName());
        this.mSessionScoreCv.setHighJumpValue(session.getHighestAir().floatValue());
        this.mSessionScoreCv.setMaxAirValue(session.getMaxAirTime().floatValue());
        this.mSessionJumpsCv.setJumps(String.valueOf(session.getNumberOfAirs()));
        // Comments count goes first and likes count second.
        this.mSessionShareCv.setLikesCommentsCount(String.valueOf(session.getTotalComments()), String.valueOf(session.getTotalLikes()));
        // A null liked flag is shown as not liked.
        if (this.mCurrentSession.getLiked() == null) {
            this.mSessionShareCv.setLike(false);
        } else {
            this.mSessionShareCv.setLike(this.mCurrentSession.getLiked());
        }
        this.mSessionSpotTv.setText(session.getSpotName());
        this.mSessionContinentTv.setText(session.getContinentName());
    }

    /**
     * Function to set clickListener for mSessionShareCv
     * @param listener clickListener to be assigned to mSessionShareCV
     */
    public void setClickListener(View.OnClickListener listener) {
        mSessionShareCv.setListeners(listener);
    }

    /**
     * Function to toggle the like of the session and update the like icon
     */
    public void toggleLike() {
        // The model is toggled first, so the icon shows the new state.
        mCurrentSession.toggleLike();
        mSessionShareCv.setLike(mCurrentSession.getLiked());
    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void destroy() {

    }
}
