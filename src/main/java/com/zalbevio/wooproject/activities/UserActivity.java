/*
 * Shows the profile of one user, whose id arrives in the "id_user" intent extra, inside a
 * UserProfileFragment under a toolbar. The toolbar's navigation button returns the caller's list
 * position ("id_user_pos") and, when the user is found in the local store, whether they are
 * followed, so the caller can update that row. ActionBarData events set the title to the stored
 * user's full name, falling back to the event's own title.
 */
package com.zalbevio.wooproject.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.ui.profile.UserProfileFragment;
import com.zalbevio.wooproject.views.WooToolbar;

public class UserActivity extends SecuredActivity {
    //static
    public static final String TAG = UserActivity.class.getSimpleName();
    /**
     * Set to true each time this screen is created. It is static, so any other code that reads or
     * resets it sees the same value.
     */
    public static boolean SESSION_NEEDS_REFRESH = true;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays -1 when the caller sends no position; it is passed back unchanged.
     */
    private int searchPos = -1;

    private String idUser;
    private WooToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        //TOOLBAR
        mToolbar = (WooToolbar) findViewById(R.id.activity_user_toolbar);
        mToolbar.setmTag(TAG);
        if (mToolbar!=null) {
            setSupportActionBar(mToolbar);
        }

        SESSION_NEEDS_REFRESH = true;

        Intent i = getIntent();
        // getExtras() is dereferenced directly, so starting this screen without extras throws
        // here.
        idUser = i.getExtras().getString("id_user");
        searchPos = i.getExtras().getInt("id_user_pos", -1);
        initActionbar();

        //Seteamos la vista de perfil
        Bundle args = new Bundle();
        // The fragment receives the user id under "prefsKeyUserId".
        args.putString("prefsKeyUserId", idUser);
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(args);
        showFragment(userProfileFragment, false);

    }

    //ESTILO DE LA BARRA
    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
        mToolbar.hideAllIcons();
        mToolbar.showTitle();
        mToolbar.setTitleText("");
        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 0xff);
        mToolbar.setNavigationOnClickListener(view -> {

            /**RETORNO DE PANTALLA SIN BORRAR STACK*/
            Intent returnIntent = new Intent();
            Bundle returnBundle = new Bundle();
            returnBundle.putInt("id_user_pos", searchPos);
            // The follow state is read from the repository when leaving, not at creation, so it
            // reflects what is stored at that moment.
            UserDB user = UserRepository.getUserForId(this, idUser);
            if (user!=null)
                returnBundle.putBoolean("id_user_isfollowing", user.getImFollowingHim());

            returnIntent.putExtras(returnBundle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

        });
    }


    /**
     * The stored user's full name wins over the event's title. The whole state value is passed to
     * showIcon as the icon.
     */
    public void onEvent(ActionBarData bb) {
        UserDB user = UserRepository.getUserForId(this, idUser);
        if (user != null)
            mToolbar.setTitleText(user.getCompleteName());
        else
            mToolbar.setTitleText(bb.getTitle());
        mToolbar.showIcon(bb.getState());
    }

}
