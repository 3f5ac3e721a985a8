/*
 * Builds a vertical login form from a layout, fills in the email from stored auth params, checks
 * the typed email and password when the sign-in button is tapped, and reports each result through
 * LoginFormViewListener. The constructor inflates the layout and finds the child views before it
 * wires the click handlers. Overriding setVisibility means the view never hides itself. A GONE
 * value instead animates the fields out and shows a looping loader image, and any other value
 * reverses that. Buttons are disabled while the animations run.
 */
package com.zalbevio.wooproject.views.Access;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.AnimationManager;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.utils.CustomAnimationListener;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooEditText;

public class LoginFormView extends LinearLayout implements View.OnClickListener {

    private ImageView mLoaderIv;
    private Button buttonForgotPassword;
    private Button buttonSignIn;
    private Button buttonRegister;
    private WooEditText mEmailEt;
    private WooEditText mPassEt;

    /**
     * While this is null, onClick returns at once, so none of the three buttons does anything and
     * no validation runs.
     */
    private LoginFormViewListener mLoginFormViewListener;

    public LoginFormView(Context context) {
        this(context, null);
    }

    public LoginFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must follow initView: setListeners uses the button fields that initView assigns, and
        // they are null before it runs.
        initView();
        setListeners();
    }

    public void setLoginFormViewListener(LoginFormViewListener mLoginFormViewListener) {
        this.mLoginFormViewListener = mLoginFormViewListener;
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_login_form_view, this, true);

        setOrientation(VERTICAL);

        mEmailEt = (WooEditText) findViewById(R.id.layout_login_form_view_et_email);
        mPassEt = (WooEditText) findViewById(R.id.layout_login_form_view_et_pass);
        buttonSignIn = (Button) findViewById(R.id.button_sign_in);
        mLoaderIv = (ImageView) findViewById(R.id.layout_login_form_view_iv_loader);
        buttonForgotPassword = (Button) findViewById(R.id.button_forgot_password);
        buttonRegister = (Button) findViewById(R.id.button_register);

        // The email is filled in only when stored params exist and hold a non-empty user. The
        // password is never restored.
        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
        if (authParams != null && !TextUtils.isEmpty(authParams.getUser())) {
            mEmailEt.setText(authParams.getUser());
        }
    }

    public void setEmail(String email) {
        mEmailEt.setText(email);
    }
    public void setPass(String pass) {
        mPassEt.setText(pass);
    }

    public void setListeners() {
        buttonSignIn.setOnClickListener(this);
        buttonForgotPassword.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mLoginFormViewListener == null) return;
        switch (v.getId()) {
            case R.id.button_sign_in:
                // The loader drawable is set on every sign-in tap, even when validation then
                // fails, so that hideForm later finds it when it reads getDrawable() as an
                // AnimationDrawable.
                mLoaderIv.setImageResource(R.drawable.animationlist_loader);
                doSigninStuff();
                break;
            case R.id.button_forgot_password:
                mLoginFormViewListener.onForgotPasswordClicked();
                break;
            case R.id.button_register:
                mLoginFormViewListener.onRegisterClicked();
                break;
        }
    }

    /**
     * Checks run in this order and stop at the first failure. An empty email is reported alone
     * even if the password is also empty. A malformed email such as "a@b" is reported without
     * marking the field. Only fully valid input reaches onSignInClicked.
     */
    private void doSigninStuff() {
        String email = mEmailEt.getText().toString();
        String pass = mPassEt.getText().toString();
        if (email.isEmpty()) {
            mEmailEt.markWithError();
            mLoginFormViewListener.onErrorEmptyEmailAddress();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mLoginFormViewListener.onErrorInvalidEmailAddress();
        } else if (pass.isEmpty()) {
            mPassEt.markWithError();
            mLoginFormViewListener.onErrorEmptyPassword();
        } else {
            mLoginFormViewListener.onSignInClicked(email, pass);
        }
    }

    /**
     * super.setVisibility is never called. GONE plays the hide sequence, and every other value,
     * INVISIBLE included, plays the show sequence.
     */
    @Override
    public void setVisibility(int visibility) {
        hideForm(visibility == View.GONE);
    }

    /**
     * When hide is true, the email field slides right and the password field slides left. When the
     * email animation ends, the fields and two buttons go GONE and the loader fades in and starts
     * its frames. When hide is false, the loader fades out and then the fields and buttons return.
     * The sign-in and forgot-password buttons get an alpha animation with !hide in both cases.
     */
    private void hideForm(final boolean hide) {
        if (hide) {
            CustomAnimationListener customAnimationListener = new CustomAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    // All descendants are disabled for the length of the slide, so taps during the
                    // transition reach no button.
                    enableView(LoginFormView.this, false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mLoaderIv.startAnimation(AnimationManager.generateAlphaAnimation(hide, new CustomAnimationListener(){
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            mLoaderIv.setVisibility(VISIBLE);
                            // Controls are enabled again as soon as the loader begins to appear.
                            enableView(LoginFormView.this, true);
                        }
                    }));
                    final AnimationDrawable animation1 = (AnimationDrawable) mLoaderIv.getDrawable();
                    // Posting defers start() to a later pass of the UI thread's queue, after this
                    // callback has returned.
                    mLoaderIv.post(animation1::start);

                    // buttonRegister is neither hidden nor animated here, so it stays on screen
                    // next to the loader.
                    mEmailEt.setVisibility(GONE);
                    mPassEt.setVisibility(GONE);
                    buttonSignIn.setVisibility(GONE);
                    buttonForgotPassword.setVisibility(GONE);
                }
            };
            mEmailEt.startAnimation(AnimationManager.fadeToRight(customAnimationListener));
            mPassEt.startAnimation(AnimationManager.fadeToLeft());
        } else {
            mLoaderIv.startAnimation(AnimationManager.generateAlphaAnimation(false, new CustomAnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);
                    enableView(LoginFormView.this, false);
                    // This clears the leftover slide transforms from the hide sequence before the
                    // fields fade back in.
                    mEmailEt.clearAnimation();
                    mPassEt.clearAnimation();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    final AnimationDrawable animation1 = (AnimationDrawable) mLoaderIv.getDrawable();
                    // stop() is posted like start() above, so it runs after this callback.
                    mLoaderIv.post(animation1::stop);
                    mLoaderIv.setVisibility(GONE);
                    mEmailEt.setVisibility(VISIBLE);
                    mPassEt.setVisibility(VISIBLE);
                    buttonSignIn.setVisibility(VISIBLE);
                    buttonForgotPassword.setVisibility(VISIBLE);
                    // Controls stay disabled from the start of the loader fade until the form is
                    // fully restored here.
                    enableView(LoginFormView.this, true);
                }
            }));

            mEmailEt.startAnimation(AnimationManager.generateAlphaAnimation(true));
            mPassEt.startAnimation(AnimationManager.generateAlphaAnimation(true));
        }
        buttonSignIn.startAnimation(AnimationManager.generateAlphaAnimation(!hide));
        buttonForgotPassword.startAnimation(AnimationManager.generateAlphaAnimation(!hide));
    }

    /**
     * Sets the enabled flag depth-first on every descendant of group, but not on group itself.
     */
    private void enableView(ViewGroup group, boolean enable) {
        int size = group.getChildCount();
        for (int i = 0; i < size; i++) {
            View v = group.getChildAt(i);
            v.setEnabled(enable);
            if (v instanceof ViewGroup) {
                enableView((ViewGroup) v, enable);
            }
        }
    }


    public interface LoginFormViewListener {
        void onRegisterClicked();
        void onSignInClicked(String username, String password);
        void onForgotPasswordClicked();
        void onErrorInvalidEmailAddress();
        void onErrorEmptyPassword();
        void onErrorEmptyEmailAddress();
    }
}
