/*
 * Lifecycle hooks each subclass must implement: initialize, resume, pause, destroy.
 */
package com.zalbevio.wooproject.presenters;

public abstract class BasePresenter {

    public abstract void initialize();

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();
}
