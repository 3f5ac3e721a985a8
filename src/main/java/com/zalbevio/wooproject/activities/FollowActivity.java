/*
 * Shows a user's followers and following lists as two ViewPager pages under a tab strip. The user
 * id and the starting list come from intent extras; currentSelection holds "followers" or
 * "following" and is the state that tab clicks, page swipes, the close button and onResume read or
 * write, keeping page, highlighted tab and toolbar title in step. Toolbar changes are described as
 * ActionBarData objects and applied by setBarData on the main thread. The toolbar search button
 * opens a search field whose submitted text starts SocialActivity. If the user is not found
 * locally, a profile request is sent to the server.
 */
package com.zalbevio.wooproject.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.FollowViewPagerAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.FollowItemView;
import com.zalbevio.wooproject.views.TabsFollowView;
import com.zalbevio.wooproject.views.WooToolbar;

public class FollowActivity extends SecuredActivity implements TabsFollowView.TabFollowListener,
        ViewPager.OnPageChangeListener {
    private static final String TAG = FollowActivity.class.getSimpleName();
    static{
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private WooToolbar mToolbar;

    //Data
    private FollowViewPagerAdapter mAdapterVp;
    /**
     * Null when the "id_user" extra is absent; then no user lookup or profile request is made, and
     * the pager adapter receives null.
     */
    private String mUserId;
    private UserDB mUser;
    /**
     * Only "followers" and "following" are handled; any other value leaves setVisibleTab and the
     * close button without effect.
     */
    private String currentSelection;
    /**
     * Last text reported by the search field; starts empty, so submitting before typing sends an
     * empty search.
     */
    private String searchText = "";

    //Views
    private TabsFollowView mTabsCv;
    private ViewPager mViewPager;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_follow);

        progress = ImageUtils.LoadingDialog(this);

        mToolbar = (WooToolbar) findViewById(R.id.activity_follow_toolbar);
        mToolbar.setmTag(TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        // Requires the intent to carry extras; a missing "id_follow" falls back to the followers
        // list.
        mUserId = getIntent().getExtras().getString("id_user");
        currentSelection = getIntent().getExtras().getString("id_follow");
        if (currentSelection == null){
            currentSelection = "followers";
        }
        // initActionbar needs the action bar set just above, and setListeners must follow
        // initViews because it attaches to the views found there.
        initPresenters();
        initActionbar();
        initViews();
        setListeners();

        if (mUserId != null){
            // The local copy is tried first; only a miss sends the network request, tagged with
            // TAG and the current game type.
            mUser = UserRepository.getUserForId(this, mUserId);
            if (mUser == null) {
                RestClient.getInstance(this)
                        .getUserProfileById(TAG, mUserId, PreferenceHelper.getCurrentGameType());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen re-applies the page, tab and title for
        // currentSelection.
        setVisibleTab();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initPresenters(){

    }

    private void setVisibleTab(){

        if (currentSelection.equals("followers")) {
            mViewPager.setCurrentItem(0);
            mTabsCv.setSelectedTab(0);
            setActionBarTitle(getString(R.string.followers), 66);
        } else if (currentSelection.equals("following")) {
            mViewPager.setCurrentItem(1);
            mTabsCv.setSelectedTab(1);
            setActionBarTitle(getString(R.string.following), 66);
        }
    }

    /**
     * On the main thread, icons are cleared and the state bit mask is tested: the first chain
     * picks title or search, the second shows at most one icon with the first set flag winning,
     * and the last part either opens the contact search field or shows the given title.
     */
    public void setBarData(final ActionBarData actionBarData) {
        runOnUiThread(() -> {
            mToolbar.hideAllIcons();


            final int state = actionBarData.getState();
            if ((state & ActionBarData.TITLE) > 0) {
                mToolbar.showTitle();
            } else if ((state & ActionBarData.SEARCH) > 0) {
                mToolbar.showSearch();
            }
            if ((state & ActionBarData.ICON_MENU2) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_MENU2);
            } else if ((state & ActionBarData.ICON_PROFILE) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PROFILE);
            } else if ((state & ActionBarData.ICON_PERFECT) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PERFECT);
            } else if ((state & ActionBarData.ICON_CLOSE) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_CLOSE);
            } else if ((state & ActionBarData.ICON_PENCIL) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PENCIL);
            } else if ((state & ActionBarData.ICON_MENU1) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_MENU1);
            } else if ((state & ActionBarData.ICON_TRASH) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_TRASH);
            } else if ((state & ActionBarData.ICON_LUPA) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_LUPA);
            } else if ((state & ActionBarData.ICON_PUSH) > 0) {
                mToolbar.showIcon(ActionBarData.ICON_PUSH);
            }
            if ((state & ActionBarData.SEARCH) > 0) {
                mToolbar.showSearch(getString(R.string.search_hint_contact));
            } else {

                final String title = actionBarData.getTitle();
                mToolbar.setTitleText(title);
                mToolbar.showTitle();
                // The keyboard can be hidden only when some view holds focus, since that view's
                // window token is needed.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Wraps a title and a raw state value into an ActionBarData and applies it; callers pass 66
     * for the tab titles and 2066 with an empty title for search.
     */
    private void setActionBarTitle(String title, int action) {

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.setTitle(title);
        actionBarData.setState(action);
        setBarData(actionBarData);

    }

    /**
     * Handles the toolbar's right button: close restores the tab title, the search button opens the search field.
     *
     * @param event
     */
    public void onEvent(ActionBarDataRightButton event) {

        // Ignores buttons pressed on toolbars tagged for other screens.
        if (!event.checkTAG(TAG)) return;

        final int id = event.getId();
        switch (id) {
            case R.id.toolbar_close_button:
                if (currentSelection.equals("followers")) {
                    setActionBarTitle(getString(R.string.followers), 66);
                } else if (currentSelection.equals("following")) {
                    setActionBarTitle(getString(R.string.following), 66);
                }
                break;
            case R.id.toolbar_lupa_button:
                setActionBarTitle("", 2066);
                break;
        }
    }

    public void onEvent(ActionBarDataSearchText event) {

        // Action 1 submits: the stored searchText goes to SocialActivity and the keyboard is
        // closed; action 0 only records the current text; other values are ignored.
        if (event.getAction() == 1) {
            Intent i = new Intent(FollowActivity.this, SocialActivity.class);
            i.putExtra("id_social_search", searchText);
            startActivity(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } else if (event.getAction() == 0) {
            searchText = event.getText();
        }
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);

        mToolbar.hideAllIcons();

        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        // The navigation arrow finishes this activity, returning to whatever lies below it in the
        // task.
        mToolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    private void initViews() {
        mTabsCv = (TabsFollowView) findViewById(R.id.activity_follow_tabs);
        mViewPager = (ViewPager) findViewById(R.id.activity_follow_vp);
        mAdapterVp = new FollowViewPagerAdapter(mUserId);
        mViewPager.setAdapter(mAdapterVp);
    }

    /**
     * Sets the tab and page change listeners.
     */
    private void setListeners() {
        mTabsCv.setTabListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void onEvent(ApiResponse apiResponse){
        // Any API response delivered here hides the follow-item progress indicator; its content is
        // not examined.
        FollowItemView.hideProgress();
    }

    /**
     * Every ErrorEvent delivered here hides the item progress, shows the download-error dialog and
     * cancels the loading dialog.
     */
    public void onEvent(ErrorEvent errorEvent){
        Log.v(FollowActivity.class.getSimpleName(), "Error event = " + errorEvent.toString());
        FollowItemView.hideProgress();

        showInfoDialog(getString(R.string.internet_popup_downloaderror),
                getString(R.string.internet_popup_errordownloadingdata));
        progress.cancel();
    }

    @Override
    public void onFollowersTabClicked() {
        // Setting the page also fires onPageSelected when the page actually changes, so the same
        // title may be applied twice.
        mViewPager.setCurrentItem(0);
        setActionBarTitle(getString(R.string.followers), 66);
        currentSelection = "followers";
    }

    @Override
    public void onFollowingTabClicked() {
        mViewPager.setCurrentItem(1);
        setActionBarTitle(getString(R.string.following), 66);
        currentSelection = "following";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swiping updates the tab highlight, currentSelection and the title.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 0 is followers and 1 is following, matching setVisibleTab; other positions only
        // move the tab highlight.
        mTabsCv.setSelectedTab(position);
        if (position == 0) {
            currentSelection = "followers";
            setActionBarTitle(getString(R.string.followers), 66);
        } else if (position == 1) {
            currentSelection = "following";
            setActionBarTitle(getString(R.string.following), 66);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Not cancelable, so back or an outside touch won't close it; only the OK button does.
     */
    void showInfoDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title).setMessage(message);

        builder.setNeutralButton(R.string.mywoo_dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();

        alert11.setCancelable(false);
        alert11.show();
    }


}
