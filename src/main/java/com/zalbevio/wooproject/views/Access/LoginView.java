/*
 * Shows two choices, plain login and Facebook login, and forwards taps on them to
 * OnLoginViewClickListener. Its setVisibility override runs slide-out and fade-in animations and
 * disables the children while they play. The BaseView lifecycle hooks do nothing.
 */
package com.zalbevio.wooproject.views.Access;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.AnimationManager;
import com.zalbevio.wooproject.utils.CustomAnimationListener;
import com.zalbevio.wooproject.views.BaseView;

public class LoginView extends RelativeLayout implements BaseView, View.OnClickListener {

    private View mLoginTv;
    private View mLoginFacebookTv;

    /**
     * Taps on either option are ignored while no listener is set.
     */
    private OnLoginViewClickListener mOnLoginViewClickListener;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after initView, because setListeners needs the two child views that initView finds.
        initView();
        setListeners();
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_login_view, this, true);

        mLoginTv = findViewById(R.id.layout_login_view_login);
        mLoginFacebookTv = findViewById(R.id.layout_login_view_login_facebook);
    }

    @Override
    public void onResume() {

    }

    public void setListeners() {
        mLoginFacebookTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnLoginViewClickListener != null) {
            switch (v.getId()) {
                case R.id.layout_login_view_login:
                    mOnLoginViewClickListener.onLoginClicked();
                    break;
                case R.id.layout_login_view_login_facebook:
                    mOnLoginViewClickListener.onLoginFacebookClicked();
                    break;
            }
        }
    }

    /**
     * GONE applies to the view itself only after mLoginTv's fade ends. VISIBLE applies at once, runs
     * the fade-in and re-enables children, and INVISIBLE does nothing.
     */
    @Override
    public void setVisibility(final int visibility) {
        // LoginView.super is needed to reach RelativeLayout's setVisibility. Calling setVisibility
        // here would re-enter this override and start the animation again.
        CustomAnimationListener customAnimationListener = new CustomAnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                LoginView.super.setVisibility(visibility);
            }
        };
        if (visibility == View.GONE) {
            // Children are disabled before the exit animation, so neither option can be tapped
            // while it slides away.
            enableView(this, false);
            // Only the login option's animation carries the listener, so the view becomes GONE
            // when that slide finishes, whatever the Facebook option's timing.
            mLoginTv.startAnimation(AnimationManager.fadeToRight(customAnimationListener));
            mLoginFacebookTv.startAnimation(AnimationManager.fadeToLeft());
        } else if (visibility == View.VISIBLE) {
            // The view is made visible first so that the fade-in animations below are drawn.
            LoginView.super.setVisibility(visibility);
            enableView(this, true);
            mLoginTv.startAnimation(AnimationManager.generateAlphaAnimation(true));
            mLoginFacebookTv.startAnimation(AnimationManager.generateAlphaAnimation(true));
        }
    }

    public void setmOnLoginViewClickListener(OnLoginViewClickListener mOnLoginViewClickListener) {
        this.mOnLoginViewClickListener = mOnLoginViewClickListener;
    }

    @Override
    public void onDestroy() {

    }
    /**
     * Sets the enabled flag depth-first on every descendant of group, leaving group itself as it
     * is.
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


    @Override
    public void onPause() {

    }
    public interface OnLoginViewClickListener {
        void onLoginClicked();
        void onLoginFacebookClicked();
    }
}
