package com.zalbevio.wooproject.presenters;

import android.view.View;

import com.zalbevio.wooproject.models.internal.RegisterUser;
import com.zalbevio.wooproject.views.Access.LoginFormView;
import com.zalbevio.wooproject.views.Access.RegisterView;

/**
 * No method checks its view field for null. setmLoginFormView must run before the form methods,
 * and setmRegisterView before the register methods.
 */
public class LoginPresenter extends BasePresenter {
    private LoginFormView mLoginFormView;
    private LoginFormView.LoginFormViewListener mLoginFormViewListener;
    private RegisterView mRegisterView;
    private View.OnClickListener mOnClickListener;

    /**
     * Function extended from BasePresenter
     */
    @Override
    public void initialize() {
        initListeners();
    }

    /**
     * Function from BasePresenter to resume data
     */
    @Override
    public void resume() {

    }

    /**
     * Function from BasePresenter to pause data
     */
    @Override
    public void pause() {

    }

    /**
     * Function from BasePresenter to destroy data
     */
    @Override
    public void destroy() {

    }

    /**
     * Function to check whether the checkbox on the RegisterView is checked
     *
     * @return whether user has checked or not
     */
    public boolean isCheckBoxChecked() {
        return mRegisterView.isCheckBoxChecked();
    }

    /**
     * Function to save the LoginView and load the given values
     * @param view to be the one used on this activity
     * @param email email to be loaded
     * @param pass pass to be loaded
     */
    public void setmLoginFormView(LoginFormView view, String email, String pass) {
        // The view is stored first because setEmail and setPass both write through it.
        this.mLoginFormView = view;
        setEmail(email);
        setPass(pass);
    }

    /**
     * Function to set the email value on the email EditText
     *
     * @param email text to be shown on this EditText
     */
    public void setEmail(String email) {
        mLoginFormView.setEmail(email);
    }

    /**
     * Function to set the password value on the password EditText
     *
     * @param pass text to be shown on this EditText
     */
    public void setPass(String pass) {
        mLoginFormView.setPass(pass);
    }

    /**
     * Function to assign the LoginFormViewListener to mLoginFormViewListener
     *
     * @param listener to be assigned to mLoginFormViewListener
     */
    public void setmLoginFormViewListener(LoginFormView.LoginFormViewListener listener) {
        // Keeps the listener and also registers it on the form view, so setmLoginFormView must
        // have been called.
        this.mLoginFormViewListener = listener;
        mLoginFormView.setLoginFormViewListener(this.mLoginFormViewListener);
    }

    /**
     * Function to manage the visibility of the LoginFormView instance
     *
     * @param visibility visibility value to be setted to the LoginFormView instance
     */
    public void setLoginFormViewVisibility(int visibility) {
        mLoginFormView.setVisibility(visibility);
    }

    /**
     * Function to set onClickListener on RegisterView
     * @param listener onClickListener to be assigned
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Keeps the listener and registers it on the register view, which must already be set.
        this.mOnClickListener = listener;
        mRegisterView.setOnClickListener(this.mOnClickListener);
    }

    /**
     * Function to set the RegisterView to mRegisterView
     * @param registerView RegisterView instance to be used
     */
    public void setmRegisterView(RegisterView registerView) {
        this.mRegisterView = registerView;
    }

    /**
     * Function to get the RegisterUser values
     * @return a RegisterUser instance with the values set on the RegisterView instance
     */
    public RegisterUser getRegisterUser() {
        return mRegisterView.getRegisterUser();
    }

    /**
     * Function to display a message error on the EditText fields
     * @param id ID of message
     */
    public void markEditTextWithError(int id) {
        mRegisterView.markEditTextWithError(id);
    }

    /**
     * Function to initialize listeners
     */
    private void initListeners(){

    }
}
