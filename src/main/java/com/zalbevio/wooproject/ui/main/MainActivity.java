/*
 * The app's main screen: a bottom navigation bar whose tabs each swap a fragment in through
 * selectFragment, under a custom toolbar that is rebuilt from ActionBarData and
 * ActionBarDataRightButton events carrying this activity's TAG. onCreate picks the starting tab
 * from saved state, then intent extras, then ACTIVITY, and may open a user or session screen named
 * in the extras on top. mActiveFragment and mActiveFragmentTitle are shared state written by
 * selectFragment, the toolbar event handler and the leaderboard options menu. Rx subscriptions go
 * into compositeDisposable and are cleared in onDestroy. Logout and a sport switch both clear
 * stored auth data and cancel all shown notifications before moving on.
 */
package com.zalbevio.wooproject.ui.main;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.NotificationsActivity;
import com.zalbevio.wooproject.activities.SecuredActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.NotificationDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.NotificationRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.fragments.LeaderboardFragment;
import com.zalbevio.wooproject.fragments.MapFragment;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.presenters.LeaderboardPresenter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.services.ApiService;
import com.zalbevio.wooproject.ui.activities.fragments.ActivitiesFragment;
import com.zalbevio.wooproject.ui.authentication.AuthenticationActivity;
import com.zalbevio.wooproject.ui.fragment.mywoo.MyWooFragment;
import com.zalbevio.wooproject.ui.main.messages.UpdateBottomMenuSportIconEvent;
import com.zalbevio.wooproject.ui.profile.UserProfileFragment;
import com.zalbevio.wooproject.ui.session.SessionActivity;
import com.zalbevio.wooproject.ui.view.SportSelectorDialogue;
import com.zalbevio.wooproject.utils.BottomNavigationViewHelper;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.MainFragmentId;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * showFragment, getCurrentFragment, hasPermissionsGranted and the progress-dialog helpers used
 * below are not defined here and come from the parent class chain.
 */
public class MainActivity extends SecuredActivity {
    /**
     * Stamped on the toolbar and on events. Each handler that checks it drops events addressed to
     * a different tag.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    static {
        // Runs once, when the class loads, so the setting is in place before any instance inflates
        // its layout or menus.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays null until ButterKnife.bind runs in onCreate, which fills it through
     * MainActivity_ViewBinding.
     */
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;

    /**
     * Non-null only while the sport picker is open. The selection callback and onPause both cancel
     * it and set it back to null.
     */
    private SportSelectorDialogue switchSportDialogue;

    /**
     * Saved by its integer id in onSaveInstanceState, and read back with MainFragmentId.valueOf in
     * onCreate.
     */
    private MainFragmentId mActiveFragment;
    /**
     * Search mode re-shows this title instead of taking one from the event.
     */
    private String mActiveFragmentTitle;

    /**
     * The signed-in user's local record. initViews fills it before the first selectFragment call,
     * because the PROFILE case reads its id.
     */
    private UserDB mUser;
    private WooRatingManager wooRM;

    private WooToolbar mToolbar;

    /**
     * selectFragment resets this to R.menu.main and calls invalidateOptionsMenu, so
     * onCreateOptionsMenu inflates it again.
     */
    private int menuRes = R.menu.main;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only for its side effect, with the result discarded. It runs before the static
        // PreferenceHelper getters used further down.
        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_main);

        // Must come after setContentView, so that bottom_navigation exists in the inflated layout.
        ButterKnife.bind(this);
        mToolbar = findViewById(R.id.activity_main_toolbar);
        mToolbar.setmTag(TAG);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        Intent intentService = new Intent(this, ApiService.class);
        // BIND_AUTO_CREATE starts ApiService if it is not already running. onDestroy unbinds it
        // unless the connection has been dropped.
        bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);

        // Created before subscribeToEvents and before any sport-picker subscription, because both
        // add their disposables to it.
        compositeDisposable = new CompositeDisposable();

        // Order of precedence is saved state, then no extras at all (ACTIVITY), then the extras.
        // If the extras lack "activeFragment", Bundle.getInt returns 0 and that value goes to
        // MainFragmentId.valueOf.
        if (savedInstanceState != null) {
            mActiveFragment = MainFragmentId.valueOf(savedInstanceState.getInt("activeFragment"));
        } else if (getIntent().getExtras() == null) {
            mActiveFragment = MainFragmentId.ACTIVITY;
        } else {
            mActiveFragment = MainFragmentId.valueOf(getIntent().getExtras().getInt("activeFragment"));

            String idUserProfile = getIntent().getExtras().getString("id_user");
            String idSession = getIntent().getExtras().getString("id_session");

            // When both ids are present, only the user screen opens. This activity still finishes
            // its own setup and stays underneath the opened screen.
            if (idUserProfile != null) {
                Intent intentUserProfile = new Intent(this, UserActivity.class);
                intentUserProfile.putExtra("id_user", idUserProfile);
                startActivity(intentUserProfile);
            } else if (idSession != null) {
                Intent intentSession = new Intent(this, SessionActivity.class);
                intentSession.putExtra("id_session", idSession);
                startActivity(intentSession);
            }
            
        }


        // The order matters. initViews sets mUser for the PROFILE case, and initToolbar needs the
        // action bar set earlier by setSupportActionBar.
        initViews();
        initToolbar();
        initBottomNavigation();

        // Must be fetched before the first selectFragment call, which resets its like count.
        wooRM = WooRatingManager.getInstance();
        wooRM.clearVars(this);

        // PROFILE goes through setSelectedItemId, so the tab highlight moves and the listener set
        // in initBottomNavigation calls selectFragment. Every other id calls selectFragment
        // directly and leaves the selected tab as it is.
        switch (mActiveFragment) {
            case PROFILE:
                bottomNavigation.setSelectedItemId(R.id.action_profile);
                break;
            default:
                selectFragment(mActiveFragment);
                break;
        }

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It draws dark status-bar icons,
        // which stay readable on the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor(Color.WHITE);
        }

        subscribeToEvents();

        // The returned result is not used here.
        hasPermissionsGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }


    /**
     * Handles toolbar button taps meant for this activity. The game selector opens the sport
     * picker. Once a sport is picked, the picker is closed and cleared before changeAppToSport
     * runs, and the subscription's disposable goes into compositeDisposable.
     */
    public void onEvent(ActionBarDataRightButton event) {
        if (!event.checkTAG(TAG))
            return;
        switch (event.getId()) {
            case R.id.image_notifications:
                showNotifications();
                break;
            case R.id.layout_woo_game_selector:
                switchSportDialogue = new SportSelectorDialogue(MainActivity.this);
                switchSportDialogue.getOnGameSelectedSubject().doOnSubscribe(compositeDisposable::add)
                        .subscribe(selectedSport -> {
                            switchSportDialogue.cancel();
                            switchSportDialogue = null;
                            changeAppToSport(selectedSport);
                        });
                switchSportDialogue.show();
                break;
        }
    }

    /**
     * Rebuilds the toolbar from the event's flags. Each if/else chain below is a priority group
     * where only the first matching flag counts. For example, a state with both ICON_PENCIL and
     * ICON_TRASH shows only the pencil. Flags tested in standalone ifs (game selector, close,
     * notification, gender, overflow) add their icon on their own.
     */
    public void onEvent(ActionBarData actionBar) {
        if (!actionBar.checkTAG(TAG))
            return;
        // the state is a bit mask of toolbar flags
        this.runOnUiThread(() -> {
            // Clearing first keeps icons from the previous state from surviving into this one.
            mToolbar.hideAllIcons();
            if ((actionBar.getState() & ActionBarData.BUTTON_MENU) > 0) {
                syncToolBarState(ActionBarData.BUTTON_MENU);
            } else if ((actionBar.getState() & ActionBarData.BUTTON_BACK) > 0) {
                syncToolBarState(ActionBarData.BUTTON_BACK);
            } else if ((actionBar.getState() & ActionBarData.BUTTON_CANCEL) > 0) {
                syncToolBarState(ActionBarData.BUTTON_CANCEL);
            }

            // TITLE outranks SEARCH here, but SEARCH is tested again below to choose what text to
            // show.
            if ((actionBar.getState() & ActionBarData.TITLE) > 0) {
                mToolbar.showTitle();
            } else if ((actionBar.getState() & ActionBarData.SEARCH) > 0) {
                mToolbar.showSearch();
            } else if ((actionBar.getState() & ActionBarData.HIDE_TITLE) > 0) {
                mToolbar.hideTitle();
            }

            if ((actionBar.getState() & ActionBarData.ICON_WOO_GAME_SELECTOR) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_WOO_GAME_SELECTOR);
            }

            if ((actionBar.getState() & ActionBarData.ICON_MENU2) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_MENU2);
            } else if ((actionBar.getState() & ActionBarData.ICON_PROFILE) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PROFILE);
            } else if ((actionBar.getState() & ActionBarData.ICON_PROFILE2) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PROFILE2);
            } else if ((actionBar.getState() & ActionBarData.ICON_PERFECT) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PERFECT);
            }

            if ((actionBar.getState() & ActionBarData.ICON_CLOSE) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                WooToolbar.setTextHashtag("", "MAIN CLOSE");
            }

            if ((actionBar.getState() & ActionBarData.ICON_PENCIL) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PENCIL);
            } else if ((actionBar.getState() & ActionBarData.ICON_MENU1) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_MENU1);
            } else if ((actionBar.getState() & ActionBarData.ICON_TRASH) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_TRASH);
            } else if ((actionBar.getState() & ActionBarData.ICON_LUPA) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_LUPA);
            } else if ((actionBar.getState() & ActionBarData.ICON_TUTORIAL) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_TUTORIAL);
            } else if ((actionBar.getState() & ActionBarData.ICON_HASHTAG) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_HASHTAG);
            } else if ((actionBar.getState() & ActionBarData.ICON_PUSH) > 0) {
                mToolbar.showNotificationIcon(ActionBarData.ICON_PUSH, actionBar.getDrawable());
            }

            if ((actionBar.getState() & ActionBarData.SHOW_NOTIFICATION) > 0) {
                mToolbar.showIcon(ActionBarData.SHOW_NOTIFICATION);
            }

            if ((actionBar.getState() & ActionBarData.ICON_GENDER_SELECTOR) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_GENDER_SELECTOR);
            }

            // With SEARCH or HASHTAG the stored mActiveFragmentTitle is left unchanged. Only the
            // plain case replaces it with the event's title.
            if ((actionBar.getState() & ActionBarData.SEARCH) > 0) {
                mToolbar.showSearch(mActiveFragmentTitle);
            } else if ((actionBar.getState() & ActionBarData.HASHTAG) > 0) {
                mToolbar.showSearchHashtag(getString(R.string.title_activity_search_hashtag));
            } else {
                mActiveFragmentTitle = actionBar.getTitle();
                mToolbar.setTitleText(mActiveFragmentTitle);
            }

            if ((actionBar.getState() & ActionBarData.ICON_OVERFLOW) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_OVERFLOW);
            }

        });
    }

    public void onEvent(User.UserUpdated event) {
        updateCurrentUserProfile(event.getUser());
    }

    /**
     * Only reacts when the updated user is the signed-in one. It then re-reads the record from the
     * local repository instead of keeping the passed object, so mUser becomes null if no local
     * record exists.
     */
    private void updateCurrentUserProfile(User user) {
        if (PreferenceHelper.getUserId().equals(user.getId().getIdValue())) {
            mUser = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
        }
    }

    private void showNotifications() {
        Intent intent = new Intent(MainActivity.this, NotificationsActivity.class);
        // SINGLE_TOP stops a second copy being stacked when NotificationsActivity is already on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    /**
     * "NOTIFICATION_INSERTED" recounts the unshown notifications for the toolbar badge. For each
     * unshown one with a usable item id it also deletes the local session with that id; an empty
     * id or the literal text "null" counts as absent. For example, three stored notifications with
     * two unshown give a badge of 2. "Logout" signs out; any other tag is ignored.
     */
    public void onEvent(String tag) {
        if (tag.equals("NOTIFICATION_INSERTED")) {
            List<NotificationDB> notificationsList = NotificationRepository.getAllNotifications(this);
            int notificationCount = 0;
            for (NotificationDB notification : notificationsList) {
                if (!notification.getShown()) {
                    notificationCount++;

                    String idSession = notification.getIdItem();
                    if (idSession != null && !idSession.isEmpty() && !idSession.equals("null")) {
                        try {
                            // A failed delete is swallowed, so counting continues over the rest of
                            // the list.
                            SessionRepository.deleteSessionWithId(this, idSession);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // An effectively final copy is needed for use inside the lambda.
            final int notificationsCount = notificationCount;
            runOnUiThread(() -> mToolbar.setNotificationCount(notificationsCount));
        } else if (tag.equals("Logout")) {
            logOut();
        }
    }

    /**
     * Success and failure of the server logout both run end(), so local sign-out happens even when
     * the request fails.
     */
    private void logOut() {
        final ProgressDialog dialog = ImageUtils.LoadingDialog(MainActivity.this);
        dialog.show();

        RestClient.getInstance(this).logout(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                end();
            }

            @Override
            public void failure(RetrofitError error) {
                end();
            }

            // Clears stored auth data, cancels all notifications and opens AuthenticationActivity
            // with CLEAR_TOP. It dismisses the loading dialog before this activity finishes.
            private void end() {
                PreferenceHelper.clearAuthParamsNEW();
                NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notifManager.cancelAll();

                Intent intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.cancel();
                MainActivity.this.finish();
                System.gc();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activeFragment", mActiveFragment.getId());
    }

    /**
     * Back goes only to the current fragment, and super.onBackPressed is never called. With no
     * fragment shown, back does nothing.
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getCurrentFragment();
        if (fragment != null) {
            fragment.onBackPressed();
        }
    }

    /**
     * getSupportActionBar is non-null here only because onCreate called setSupportActionBar first.
     */
    private void initToolbar() {
        getSupportActionBar().setTitle("");
        syncToolBarState(1);
    }

    /**
     * Falls back to a server profile request when there is no local record. The request is not
     * awaited; a placeholder fills mUser in the meantime.
     */
    private void initViews() {
        if (mUser == null) {
            mUser = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
            //if the user isn't stored locally, request the profile from the server

            if (mUser == null) {
                RestClient.getInstance(this).getUserProfile(TAG, PreferenceHelper.getCurrentGameType());
                //placeholder so that mUser is set
                mUser = UserDB.emptyUser(PreferenceHelper.getUserId());
            }
        }
    }

    /**
     * With a reselect listener set, tapping the current tab calls only that empty listener, so the
     * fragment is not rebuilt.
     */
    private void initBottomNavigation() {
        BottomNavigationViewHelper.removeShiftMode(bottomNavigation);

        bottomNavigation.setOnNavigationItemReselectedListener(item -> {
        });

        // action_my_woo maps to NEWSESSION. Returning true marks the tapped item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_activity:
                    selectFragment(MainFragmentId.ACTIVITY);
                    break;
                case R.id.action_explore:
                    selectFragment(MainFragmentId.EXPLORE);
                    break;
                case R.id.action_leaderboards:
                    selectFragment(MainFragmentId.LEADERBOARDS);
                    break;
                case R.id.action_my_woo:
                    selectFragment(MainFragmentId.NEWSESSION);
                    break;

                case R.id.action_profile:
                    selectFragment(MainFragmentId.PROFILE);
                    break;
            }
            return true;
        });
    }

    /**
     * Sets the first tab's icon from the stored sport. Any value other than wake, kite or snow
     * falls back to the kite icon.
     */
    private void setBottomNavigationSportMenuItemIcon() {
        Menu menu = bottomNavigation.getMenu();
        MenuItem menuItem = menu.getItem(0);
        int resId;
        String sport = PreferenceHelper.getSport();
        switch (sport) {

            case "wake":
                resId = R.drawable.ic_game_icon_wake;
                break;
            case "kite":
                resId = R.drawable.ic_game_icon_kite;
                break;
            case "snow":
                resId = R.drawable.ic_game_icon_snow;
                break;
            default:
                resId = R.drawable.ic_game_icon_kite;
                break;
        }

        menuItem.setIcon(resId);
    }


    /**
     * Sets the last tab's icon by gender. An empty gender or "male" in any letter case gives the
     * male icon, and anything else the female one. With no local user the icon is left unchanged.
     */
    private void setBottomNavigationProfileMenuItemIcon() {
        UserDB user = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
        Menu menu = bottomNavigation.getMenu();
        MenuItem menuItem = menu.getItem(menu.size() - 1);
        if (user != null) {
            menuItem.setIcon(StringUtil.isEmpty(user.getGender()) || user.getGender().toLowerCase().equals("male") ? R.drawable.ic_gender_male_white : R.drawable.ic_gender_female_white);
        }

    }

    /**
     * new Handler() binds to the calling thread's looper, so the change runs after the current
     * message. BUTTON_BACK shows the up arrow, BUTTON_MENU hides it, and other values do nothing.
     */
    public void syncToolBarState(int toolBarState) {
        new Handler().post(() -> {
            ActionBar supportActionBar = getSupportActionBar();
            if (toolBarState == ActionBarData.BUTTON_BACK) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            } else if (toolBarState == ActionBarData.BUTTON_MENU) {
                supportActionBar.setHomeButtonEnabled(false);
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(menuRes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each region item posts its region name to the leaderboard presenter and sets the matching
     * title. Region items still return false, so the item is not marked as consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle toolbar clicks
        if (item.getItemId() == R.id.global) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("all"));

            mActiveFragmentTitle = getString(R.string.title_activity_leaderboard);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.africa) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("Africa"));

            mActiveFragmentTitle = getString(R.string.leader_africa);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.asia) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("Asia"));

            mActiveFragmentTitle = getString(R.string.leader_asia);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.europe) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("Europe"));

            mActiveFragmentTitle = getString(R.string.leader_europa);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.north_america) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("North America"));

            mActiveFragmentTitle = getString(R.string.leader_north_america);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.south_america) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("South America"));

            mActiveFragmentTitle = getString(R.string.leader_south_america);
            mToolbar.setTitleText(mActiveFragmentTitle);

        } else if (item.getItemId() == R.id.oceania) {
            EventBus.getDefault().post(new LeaderboardPresenter.Message("Oceania"));

            mActiveFragmentTitle = getString(R.string.leader_oceania);
            mToolbar.setTitleText(mActiveFragmentTitle);
        }
        // This is a separate check, but home never shares an id with the region items, so at most
        // one branch acts.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Resets the menu and the like count, builds the fragment for the id, shows it and applies the
     * title. PROFILE and NEWSESSION do not call setActionBarTitle. PROFILE also leaves
     * mActiveFragmentTitle alone, so the previous tab's title is re-applied at the end.
     */
    public void selectFragment(MainFragmentId id) {
        BaseFragment fragment = null;
        menuRes = R.menu.main;
        this.invalidateOptionsMenu();
        wooRM.setCountlikes(0);
        switch (id) {
            case PROFILE:
                Bundle bundleP = new Bundle();
                bundleP.putString("prefsKeyUserId", mUser.getIdValue());
                mActiveFragment = MainFragmentId.PROFILE;
                fragment = new UserProfileFragment();
                fragment.setArguments(bundleP);
                mToolbar.setTitleAlpha(1f);
                syncToolBarState(1);
                break;
            case ACTIVITY:
                mActiveFragment = MainFragmentId.ACTIVITY;
                fragment = new ActivitiesFragment();
                mActiveFragmentTitle = getString(R.string.activity_title);

                syncToolBarState(1);
                mToolbar.hideAllIcons();
                WooToolbar.setActionBarTitle(TAG, getString(R.string.activity_title), 0x100001);

                break;
            case NEWSESSION:
                Bundle bundle = new Bundle();
                // Unlike PROFILE, this case allows a null mUser and passes a null id.
                if (mUser != null) {
                    bundle.putString("id_user", mUser.getIdValue());
                } else {
                    bundle.putString("id_user", null);
                }
                mActiveFragment = MainFragmentId.NEWSESSION;
                fragment = new MyWooFragment();
                fragment.setArguments(bundle);
                mActiveFragmentTitle = getString(R.string.mywoo_mywoo);

                break;
            case LEADERBOARDS:
                mActiveFragment = MainFragmentId.LEADERBOARDS;
                fragment = new LeaderboardFragment();
                ((LeaderboardFragment) fragment).setActivityTag(TAG);
                mActiveFragmentTitle = getString(R.string.title_activity_leaderboard);

                WooToolbar.setActionBarTitle(TAG, getString(R.string.title_activity_leaderboard), 0x80000);
                break;
            case EXPLORE:
                mActiveFragment = MainFragmentId.EXPLORE;
                fragment = new MapFragment();
                mActiveFragmentTitle = getString(R.string.title_activity_explore);
                WooToolbar.setActionBarTitle(TAG, getString(R.string.title_activity_explore), 0x80041);
                break;
        }

        // fragment is null only when the id matched no case above.
        if (fragment != null) {
            this.showFragment(fragment, false, true);
        }

        mToolbar.setTitleText(mActiveFragmentTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mToolbar != null) {
            mToolbar.onPause();
        }
        // Closes the picker so no dialog outlives the paused screen.
        if (switchSportDialogue != null) {
            switchSportDialogue.cancel();
            switchSportDialogue = null;
        }
    }

    @Override
    protected void onResume() {
        if (mToolbar != null) {
            mToolbar.onResume();
        }

        super.onResume();
        // Both icons are re-read from stored preferences and the database on each resume.
        setBottomNavigationProfileMenuItemIcon();
        setBottomNavigationSportMenuItemIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        // Skipped once onServiceDisconnected has nulled the connection.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Connecting does nothing. Disconnecting nulls the field, which stops onDestroy from
     * unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceConnection = null;
        }
    };

    public void onEvent(User user) {
        // Drops null users and users without an id before comparing ids.
        if (user != null && user.getId() != null) {
            updateCurrentUserProfile(user);
        }
    }

    private void subscribeToEvents() {

        // Each UpdateBottomMenuSportIconEvent refreshes the first tab's icon. The disposable is
        // kept in compositeDisposable.
        WooBus.getInstance()
                .subscribeToWooEvent(UpdateBottomMenuSportIconEvent.class).doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .subscribe(messageEvent -> setBottomNavigationSportMenuItemIcon());


    }

    /**
     * Clears the auth token, stores the new sport, cancels notifications and logs in again with
     * the stored credentials. It then requests the profile, waits one second and requests it again
     * as an observed call. doOnEvent hides the progress dialog on both success and error. On
     * success the ACTIVITY tab is shown; on error MainActivity is started again with CLEAR_TOP.
     */
    protected void changeAppToSport(String sport) {
        PreferenceHelper.clearAuthTokenNEW();
        PreferenceHelper.setSport(sport);
        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notifManager != null) {
            notifManager.cancelAll();
        }

        RestClient.getInstance(this)
                .loginUserWithObservable(PreferenceHelper.getAuthParamsNEW().getUser(), PreferenceHelper.getAuthParamsNEW().getPass())
                .compose(SchedulerProvider.single(true))
                .doOnSubscribe(compositeDisposable::add)
                .doOnSubscribe(disposable -> showLoadingProgressDialogue())
                .flatMap(login -> {
                    RestClient.getInstance(this).getUserProfile(MainActivity.TAG, PreferenceHelper.getCurrentGameType());
                    Thread.sleep(1000);
                    return Single.just("");
                })
                .flatMap(aString -> RestClient.getInstance(this).getUserProfileObserved(MainActivity.TAG, PreferenceHelper.getCurrentGameType()))
                .doOnEvent((userDb, throwable) -> hideProgressIndicator())
                .subscribe(userProfile -> {
                    // A null profile keeps the previous mUser.
                    if (userProfile != null) {
                        mUser = userProfile;
                    }
                    setBottomNavigationSportMenuItemIcon();

                    selectFragment(MainFragmentId.ACTIVITY);

                }, throwable -> {
                    Intent in = new Intent(this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                });

    }
}
