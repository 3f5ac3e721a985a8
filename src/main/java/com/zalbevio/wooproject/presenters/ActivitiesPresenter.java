package com.zalbevio.wooproject.presenters;

/**
 * Every lifecycle hook is empty; this presenter holds no views or state.
 */
public class ActivitiesPresenter extends BasePresenter {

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
}
