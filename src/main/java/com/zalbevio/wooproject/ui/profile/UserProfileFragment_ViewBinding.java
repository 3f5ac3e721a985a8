/*
 * Binds the views of a UserProfileFragment's layout to its fields and wires two click handlers,
 * then undoes all of it in unbind. The constructor looks up each view in source by resource id and
 * assigns it to the target. The two game-type buttons are also kept in this object's own fields so
 * that unbind can detach their listeners. unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.zalbevio.wooproject.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.view.CircularProgressBarView;
import com.zalbevio.wooproject.ui.view.IconButtonView;

public class UserProfileFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null value here is how a repeated unbind call is detected.
     */
    private UserProfileFragment target;

    /**
     * Holds the left game-type button only so unbind can remove its click listener; view7f0a00ad
     * does the same for the right button.
     */
    private View view7f0a00ac;
    private View view7f0a00ad;

    public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup takes a description naming the field, which ButterKnife puts into the error
        // it raises when the id is missing from source or the view is not of the requested class.
        target.imageProfileCover = Utils.findRequiredViewAsType(source, R.id.image_profile_cover, "field 'imageProfileCover'", ImageView.class);
        target.imageProfileImage = Utils.findRequiredViewAsType(source, R.id.image_profile_image, "field 'imageProfileImage'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.homeSpotText = Utils.findRequiredViewAsType(source, R.id.text_home_spot, "field 'homeSpotText'", TextView.class);
        target.layoutHomeSpot = Utils.findRequiredViewAsType(source, R.id.layout_home_spot, "field 'layoutHomeSpot'", LinearLayout.class);
        target.progressProfile = Utils.findRequiredViewAsType(source, R.id.progress_profile, "field 'progressProfile'", CircularProgressBarView.class);
        target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layoutTabs'", TabLayout.class);
        // The button is fetched as a plain View first because the same object is needed both for
        // the typed field and for the click listener set below.
        view = Utils.findRequiredView(source, R.id.button_game_type_left, "field 'buttonGameTypeLeft' and method 'onGameButtonLeftClicked'");
        target.buttonGameTypeLeft = Utils.castView(view, R.id.button_game_type_left, "field 'buttonGameTypeLeft'", IconButtonView.class);
        view7f0a00ac = view;
        // The debouncing listener filters rapid repeated taps before doClick forwards to the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGameButtonLeftClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_game_type_right, "field 'buttonGameTypeRight' and method 'onGameButtonRightClicked'");
        target.buttonGameTypeRight = Utils.castView(view, R.id.button_game_type_right, "field 'buttonGameTypeRight'", IconButtonView.class);
        view7f0a00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGameButtonRightClicked();
            }
        });
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.contentPager = Utils.findRequiredViewAsType(source, R.id.pager_content, "field 'contentPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        UserProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the exception above.
        this.target = null;

        target.imageProfileCover = null;
        target.imageProfileImage = null;
        target.textName = null;
        target.homeSpotText = null;
        target.layoutHomeSpot = null;
        target.progressProfile = null;
        target.layoutTabs = null;
        target.buttonGameTypeLeft = null;
        target.buttonGameTypeRight = null;
        target.appBarLayout = null;
        target.contentPager = null;

        // Removing the listeners drops the anonymous click classes, which hold a reference to the
        // fragment.
        view7f0a00ac.setOnClickListener(null);
        view7f0a00ac = null;
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
    }
}
