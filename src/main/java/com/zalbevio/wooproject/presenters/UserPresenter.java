package com.zalbevio.wooproject.presenters;

import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.views.ScoreView;
import com.zalbevio.wooproject.views.UserProfileTopView;

public class UserPresenter extends BasePresenter {
    private UserProfileTopView mUserTopView;
    private ScoreView mScoreView;
    private UserDB mUser;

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
        // Requires setScoreView to have been called first.
        mScoreView.onResume();
    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void pause() {

    }

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void destroy() {

    }

    /**
     * Function to return the UserProfileTopView
     * @return mUserTopView variable
     */
    public UserProfileTopView getUserTopView() {
        return mUserTopView;
    }

    /**
     * Function to assign a UserTopView to the mUserTopView Variable
     * @param topView UserTopView to be used
     */
    public void setUserTopView(UserProfileTopView topView) {
        this.mUserTopView = topView;
    }

    /**
     * Function to return the ScoreView
     * @return mScoreView variable
     */
    public ScoreView getScoreView() {
        return mScoreView;
    }

    /**
     * Function to assign a ScoreView to the mScoreView Variable
     * @param scoreView ScoreView to be used
     */
    public void setScoreView(ScoreView scoreView) {
        this.mScoreView = scoreView;
    }

    /**
     * Function to return an UserDB
     * @return mUser variable
     */
    public UserDB getUser() {
        return this.mUser;
    }

    /**
     * Function to assign an UserDB to the mUser Variable
     * @param user UserDB to be used
     */
    public void setUser(UserDB user) {
        // Both views must be set first. Highest air, max air time, followers and followings must
        // be non-null; the follower and following counts are list sizes.
        this.mUser = user;
        this.mScoreView.setHighJumpValue(this.mUser.getHighestAir().floatValue());
        this.mScoreView.setMaxAirValue(this.mUser.getMaxAirTime().floatValue());
        this.mUserTopView.setFollowers(this.mUser.getFollowers().size());
        this.mUserTopView.setFollowing(this.mUser.getFollowings().size());
        this.mUserTopView.setJumps(this.mUser.getNumberOfAirs());
        // Cover and profile images are looked up with the keys "cover" and "user".
        this.mUserTopView.setCoverImage(this.mUser.getImageUrl("cover"));
        this.mUserTopView.setUserImage(this.mUser.getImageUrl("user"));
    }
}
