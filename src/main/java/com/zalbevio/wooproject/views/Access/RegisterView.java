/*
 * Builds a registration form with six text fields, a terms checkbox and a create-account view.
 * Outside code passes a click listener through setOnClickListener, which attaches it to the
 * create-account view only. That code reads the entered values as a RegisterUser and can mark
 * individual fields as wrong by their layout id. Taps on the terms and privacy texts open
 * WebViewActivity with a page address and a title. The BaseView lifecycle hooks are empty.
 */
package com.zalbevio.wooproject.views.Access;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.WebViewActivity;
import com.zalbevio.wooproject.models.internal.RegisterUser;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.RoundedAvatarDrawable;
import com.zalbevio.wooproject.views.BaseView;
import com.zalbevio.wooproject.views.WooEditText;

public class RegisterView extends RelativeLayout implements BaseView, View.OnClickListener {

    private WooEditText mNameEt;
    private WooEditText mLastNameEt;
    private WooEditText mEmailEt;
    private WooEditText mRepeatEmailEt;
    private WooEditText mPassEt;
    private WooEditText mRepeatPassEt;
    private View mCreateAccountTv;
    private WooCheckBox mWooCheckBox;
    /**
     * Holds the listener for the create-account view. The constructor wires nothing, so until
     * setOnClickListener is called, neither the create-account view nor the legal-text views
     * respond.
     */
    private OnClickListener mOnClickListener;


    public RegisterView(Context context) {
        this(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_register_view, this, true);

        mNameEt = (WooEditText) findViewById(R.id.register_view_et_name);
        mLastNameEt = (WooEditText) findViewById(R.id.register_view_et_lastname);
        mEmailEt = (WooEditText) findViewById(R.id.register_view_et_email);
        mRepeatEmailEt = (WooEditText) findViewById(R.id.register_view_et_repeat_email);
        mPassEt = (WooEditText) findViewById(R.id.register_view_et_password);
        mRepeatPassEt = (WooEditText) findViewById(R.id.register_view_et_repeat_password);
        mCreateAccountTv = findViewById(R.id.register_view_tv_create_account);
        mWooCheckBox = (WooCheckBox) findViewById(R.id.register_view_wcb_terms);

    }

    public void setListeners() {
        // On Android, setting even a null listener makes a view clickable, so taps on empty parts
        // of the form are consumed there.
        findViewById(R.id.register_view_ll_form).setOnClickListener(null);
        // The outside listener is attached as it is, and this view checks none of the fields
        // before it fires.
        mCreateAccountTv.setOnClickListener(mOnClickListener);
        findViewById(R.id.register_text_terms_conditions).setOnClickListener(this);
        findViewById(R.id.register_text_privacy_policy).setOnClickListener(this);
    }

    public RegisterUser getRegisterUser() {
        RegisterUser registerUser = new RegisterUser();
        registerUser.setName(mNameEt.getText().toString());
        registerUser.setLastName(mLastNameEt.getText().toString());
        registerUser.setEmail(mEmailEt.getText().toString().trim());
        registerUser.setRepeatEmail(mRepeatEmailEt.getText().toString().trim());
        registerUser.setPassWord(mPassEt.getText().toString());
        registerUser.setRepeatPassWord(mRepeatPassEt.getText().toString());
        registerUser.setCheckLicense(mWooCheckBox.isChecked());

        return registerUser;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The listener is not registered on RegisterView itself. It is stored and all child listeners
     * are rewired, so a second call replaces the first listener on the create-account view.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        setListeners();
    }

    /**
     * The bitmap is wrapped in a RoundedAvatarDrawable scaled with FIT_XY, and equal padding taken
     * from the stroke_circle_shape dimension is set on all four sides.
     */
    private void setRoundImage(ImageView imageView, Bitmap bitmap) {
        RoundedAvatarDrawable roundedAvatarDrawable = new RoundedAvatarDrawable(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = getResources().getDimensionPixelOffset(R.dimen.stroke_circle_shape);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageDrawable(roundedAvatarDrawable);
    }

    /**
     * Expects one of the six field layout ids. Any other id matches no case and changes nothing.
     */
    public void markEditTextWithError(int editTextResId) {
        switch (editTextResId) {
            case R.id.register_view_et_name:
                mNameEt.markWithError();
                break;
            case R.id.register_view_et_lastname:
                mLastNameEt.markWithError();
                break;
            case R.id.register_view_et_email:
                mEmailEt.markWithError();
                break;
            case R.id.register_view_et_repeat_email:
                mRepeatEmailEt.markWithError();
                break;
            case R.id.register_view_et_password:
                mPassEt.markWithError();
                break;
            case R.id.register_view_et_repeat_password:
                mRepeatPassEt.markWithError();
                break;
        }
    }

    /**
     * Reads the same checkbox state that getRegisterUser stores as checkLicense.
     */
    public boolean isCheckBoxChecked() {
        return mWooCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_text_terms_conditions:
                Log.v(RegisterView.class.getSimpleName(), "Show Terms and Cond");
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("WebUrl", "http://company.example/legal/terms-conditions/");
                intent.putExtra("ExtrasTitle", getContext().getString(R.string.settings_terms_cond));
                getContext().startActivity(intent);
                break;

            case R.id.register_text_privacy_policy:
                Log.v(RegisterView.class.getSimpleName(), "Show Privacy Policy");
                Intent intentW = new Intent(getContext(), WebViewActivity.class);
                intentW.putExtra("WebUrl", "http://company.example/legal/privacy-policy/");
                intentW.putExtra("ExtrasTitle", getContext().getString(R.string.settings_privacy_policy));
                getContext().startActivity(intentW);
                break;
        }
    }
}
