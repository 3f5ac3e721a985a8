/*
 * Shows one user's profile: cover and avatar images, name, home spot, a completeness ring and
 * three paged tabs. The first tab and the two game-type buttons depend on the sport and mode
 * stored in PreferenceHelper. The user comes from UserRepository into userDb, and onResume asks
 * RestClient for a fresh profile. The screen is redrawn from the greenrobot EventBus handlers and
 * from WooBus sport changes. Follow and unfollow start from toolbar button events and finish when
 * an ApiResponse arrives whose TAG equals the activity class name plus the user id. A game-type
 * button click stores the new mode, rebuilds tabs and pager, and requests the profile again.
 */
package com.zalbevio.wooproject.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.builders.UserBuilder;
import com.zalbevio.wooproject.dao.repository.PictureRepository;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Picture;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.adapter.ProfileTabsPagerAdapter;
import com.zalbevio.wooproject.ui.message.AppSportChangedEvent;
import com.zalbevio.wooproject.ui.options.OptionsActivity;
import com.zalbevio.wooproject.ui.profile.fragments.ProfileAchievementsFragment;
import com.zalbevio.wooproject.ui.profile.fragments.ProfileSessionsFragment;
import com.zalbevio.wooproject.ui.profile.fragments.ProfileStatsFragment;
import com.zalbevio.wooproject.ui.profile.fragments.ProfileTricktionaryFragment;
import com.zalbevio.wooproject.ui.view.CircularProgressBarView;
import com.zalbevio.wooproject.ui.view.IconButtonView;
import com.zalbevio.wooproject.ui.view.IconTabView;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends BaseFragment {

    @BindView(R.id.image_profile_cover)
    ImageView imageProfileCover;
    @BindView(R.id.image_profile_image)
    ImageView imageProfileImage;
    @BindView(R.id.text_name)
    TextView  textName;

    @BindView(R.id.text_home_spot)
    TextView homeSpotText;

    @BindView(R.id.layout_home_spot)
    LinearLayout layoutHomeSpot;

    @BindView(R.id.progress_profile)
    CircularProgressBarView progressProfile;

    @BindView(R.id.layout_app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_tabs)
    TabLayout layoutTabs;
    @BindView(R.id.pager_content)
    ViewPager contentPager;

    @BindView(R.id.button_game_type_left)
    IconButtonView buttonGameTypeLeft;
    @BindView(R.id.button_game_type_right)
    IconButtonView buttonGameTypeRight;

    /**
     * Built anew in each onCreateView; onActivityResult also uses it to find the fragment of the
     * visible page.
     */
    private ProfileTabsPagerAdapter profileTabsPagerAdapter;

    /**
     * Local record of the shown user. After loadUserFromDatabase it is never null, because a
     * missing record is replaced by UserDB.emptyUser. Follow responses change its follow flag in
     * place.
     */
    private UserDB userDb;
    /**
     * Read from the fragment arguments under prefsKeyUserId. It is also the second half of every
     * request TAG and is passed to the tab fragments.
     */
    private String userId;
    /**
     * True when the argument matches the logged-in user's id. It chooses the own-profile request
     * and the title code, and stops setupToolbar from showing follow icons.
     */
    private boolean isCurrentUser = false;
    /**
     * Holds the WooBus subscription. onDestroyView clears it, and onDestroy clears it again.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment life, not just the view's, and is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        compositeDisposable = new CompositeDisposable();

        // If the argument is absent, userId is null and the equals call below returns false, so
        // the profile is treated as another user's.
        userId = getArguments().getString("prefsKeyUserId");
        isCurrentUser = PreferenceHelper.getUserId().equals(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WooBus subscription is tied to the view and is added again in onCreateView.
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a new request. Nothing comes back here; any update to the screen
        // happens later in the onEvent handlers.
        requestUserProfile();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ButterKnife.bind(this, view);

        // Built on the child fragment manager, so the tab fragments belong to this fragment and
        // are recreated together with its view.
        profileTabsPagerAdapter = new ProfileTabsPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(profileTabsPagerAdapter);
        // Swiping pages selects the matching tab, and doTabNavigation covers the other direction.
        // The loop stops because selecting a tab that is already selected only reaches
        // onTabReselected, and setting the current page again does not call onPageSelected.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = layoutTabs.getTabAt(position);
                // getTabAt returns null for a position where the layout has no tab.
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the same 10f elevation on every offset change, whatever the offset is.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            ViewCompat.setElevation(appBarLayout, 10f);
        });

        layoutTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab p1) {
                // A tab click moves the pager to the same index, so tab and page positions must
                // line up.
                doTabNavigation();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p1) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab p1) {

            }
        });

        // doOnSubscribe stores the Disposable so the clear() in onDestroyView ends this subscription.
        WooBus.getInstance().subscribeToWooEvent(AppSportChangedEvent.class).doOnSubscribe(disposable -> {
            compositeDisposable.add(disposable);
        }).subscribe(appSportChangedEvent -> {
            setupViews();
            refreshViews();
        });


        // A limit of 2 keeps all three tab fragments alive, because from any of the three pages
        // the other two are at most two pages away.
        contentPager.setOffscreenPageLimit(2);

        // The ring uses a gradient running between two color resources; the stroke width is passed
        // as a dimen resource id.
        progressProfile.setRemovePath(true);
        progressProfile.setProgressStrokeWidth(R.dimen.profile_progress_bar_width);
        progressProfile.setProgressGradient(true);
        progressProfile.setProgressGradientStartColor(getResources().getColor(R.color.profile_progress_start_color));
        progressProfile.setProgressGradientEndColor(getResources().getColor(R.color.profile_progress_end_color));

        // The order matters: userDb must be loaded before refreshViews reads it, and setupViews
        // must give the adapter its fragment classes before the pages are shown.
        loadUserFromDatabase();
        setupViews();
        refreshViews();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the fragment on the current page. A result started by another tab is
        // still handed to whichever page is visible.
        Fragment fragment = profileTabsPagerAdapter.getFragment(contentPager.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestUserProfile() {
        // The TAG pairs the activity's simple class name with the user id, for example
        // MainActivity:42. onEvent(ApiResponse) compares replies against this same string to
        // ignore those meant for other profiles.
        String TAG = getActivity().getClass().getSimpleName() + ":" + userId;
        if (isCurrentUser) {
            // The own profile uses the call without an id. Both calls pass the current game type,
            // so the data follows the selected mode button.
            RestClient.getInstance(getActivity()).getUserProfile(TAG, PreferenceHelper.getCurrentGameType());
        } else {
            RestClient.getInstance(getActivity()).getUserProfileById(TAG, userId, PreferenceHelper.getCurrentGameType());
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(User user) {
        // Any User with an id starts a reload, not only the one shown here, and the event's own
        // fields are not read. This fragment's own post in onEvent(ApiResponse) also arrives here,
        // because it is registered on the same bus.
        if (user != null && user.getId() != null) {
            loadUserFromDatabase();
            refreshViews();
            hideProgressIndicator();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ActionBarDataRightButton eventTAG) {
        // Acts only when the event's tag matches the hosting activity's simple name and that
        // activity's window has focus.
        if (eventTAG.checkTAG(getActivity().getClass().getSimpleName()) && getActivity().hasWindowFocus()) {
            switch (eventTAG.getId()) {
                case R.id.toolbar_overflow_button:
                    startActivity(new Intent(getActivity(), OptionsActivity.class));
                    break;

                case R.id.toolbar_profile_button:
                    // Unfollow first asks for confirmation and sends the request only on OK.
                    // Follow sends its request at once. Both use the same TAG format as
                    // requestUserProfile, so the reply passes the check in onEvent(ApiResponse).
                    if (userDb.getImFollowingHim()) {
                        showDialogue(getActivity(), R.string.user_unfollow_title_dialog, R.string.user_unfollow_mess_dialog, R.string.edit_session_ok,
                            () -> {
                                showLoadingProgressDialogue();
                                RestClient.getInstance(getActivity()).unfollow(getActivity().getClass().getSimpleName() + ":" + userId, userId);
                            });
                    } else {
                        showLoadingProgressDialogue();
                        RestClient.getInstance(getActivity()).follow(getActivity().getClass().getSimpleName() + ":" + userId, userId);
                    }
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ApiResponse response) {
        // The reply is recognised by its message text: exactly "User followed" or "User
        // Unfollowed", or text containing "Added follow" or "Removed follow". The TAG must also
        // match this profile.
        String msg = response.getMessage();
        if ((msg.equals("User followed") || msg.equals("User Unfollowed") || msg.contains("Added follow") || msg.contains("Removed follow"))
                && (getActivity().getClass().getSimpleName() + ":" + userId).equals(response.getTAG())) {
            // The followed and added messages set the flag to true; the other matching messages
            // set it to false.
            if (msg.equals("User followed") || msg.contains("Added follow")) {
                userDb.setImFollowingHim(true);

            } else {
                userDb.setImFollowingHim(false);
            }

            // Rebuilds a User from userDb plus the first stored picture of type user and of type
            // cover. A type with no stored picture is left out, so the list holds zero to two
            // entries.
            List<Picture> pictureList = new ArrayList<>();

            PictureDB pictureDB;
            List<PictureDB> pictureDBList = PictureRepository.getPictureListByUserIdAndType(getActivity(), userId, "user");
            if (pictureDBList.size() > 0) {
                pictureDB = pictureDBList.get(0);
                pictureList.add(new Picture(pictureDB.getType(), pictureDB.getUrl()));
            }

            pictureDBList = PictureRepository.getPictureListByUserIdAndType(getActivity(), userId, "cover");
            if (pictureDBList.size() > 0) {
                pictureDB = pictureDBList.get(0);
                pictureList.add(new Picture(pictureDB.getType(), pictureDB.getUrl()));
            }

            User user = UserBuilder.getUserFromUserDB(userDb, pictureList);

            // The posted User carries the reply's TAG, so listeners can tell which request it
            // answers.
            user.setTAG(response.getTAG());
            EventBus.getDefault().post(user);
            // Redraws at once so setupToolbar swaps the follow icon to match the new flag.
            refreshViews();
        }
        // Runs for every ApiResponse, including replies that the check above skipped.
        hideProgressIndicator();
    }

    private void loadUserFromDatabase() {
        // Both branches do the same lookup and replace a missing record with UserDB.emptyUser.
        // For the own profile this happens after the title is set.
        if (isCurrentUser) {
            userDb = UserRepository.getUserForId(getActivity(), userId);

            // The title uses the stored full name, or an empty string when no record exists yet.
            String userName = userDb != null ? userDb.getCompleteName() : "";
            WooToolbar.setActionBarTitle(getActivity().getClass().getSimpleName(), userName, 2621441);
            if (userDb == null) {
                userDb = UserDB.emptyUser(userId);
            }
        } else {
            userDb = UserRepository.getUserForId(getActivity(), userId);
            if (userDb == null) {
                userDb = UserDB.emptyUser(userId);
            }
        }
    }

    private void setupViews() {
        setupViewPager();
        setupGameTypeButtons();
        setupTabs();
    }

    private void refreshViews() {
        // Stays 0 when the sport matches none of the three cases.
        int drawableResId = 0;
        String appSport = PreferenceHelper.getSport();
        switch (appSport) {
            case "kite":
                drawableResId = R.drawable.profile_background_kite_placeholder_640;
                break;
            case "snow":
                drawableResId = R.drawable.profile_background_snow_placeholder_640;
                break;
            case "wake":
                drawableResId = R.drawable.profile_background_wake_placeholder_640;
                break;
        }


        // With a cover URL, Picasso loads it over the sport placeholder. Without one, the
        // placeholder itself is shown.
        String imageUrl = userDb.getImageUrl("cover");
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).placeholder(drawableResId).into(imageProfileCover);
        } else {
            imageProfileCover.setImageResource(drawableResId);
        }

        imageUrl = userDb.getImageUrl("user");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The avatar is resized to 300 by 300, center-cropped and handed to the rounding
            // callback. With no URL nothing is set, so an earlier avatar stays after a redraw.
            Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.userpic_placeholder).resize(300, 300).centerCrop().into(imageProfileImage, new PicassoRoundedDrawableCallback(imageProfileImage));
        }

        // String.format prints a null name or last name as the text null.
        textName.setText(String.format("%s %s", userDb.getName(), userDb.getLastname()));

        String spotText;
        // A home spot with a country uses the two-argument string; otherwise only the spot name is
        // formatted.
        if (!TextUtils.isEmpty(userDb.getHomespot_country())) {
            spotText = getString(R.string.profile_home_spot_with_country, userDb.getHomespot_name(), userDb.getHomespot_country());
        } else {
            spotText = getString(R.string.profile_home_spot_without_country, userDb.getHomespot_name());
        }
        homeSpotText.setText(spotText);
        // Visibility depends on getHomeSpot, a different getter from the name and country used in
        // the text above.
        layoutHomeSpot.setVisibility(TextUtils.isEmpty(userDb.getHomeSpot()) ? View.GONE : View.VISIBLE);

        progressProfile.setProgress(userDb.getProfileCompletenessPercentage(), true);

        // Runs on every redraw, so the toolbar icon always reflects the current follow flag.
        setupToolbar();
    }

    private void setupToolbar() {
        // The own profile keeps the title set in loadUserFromDatabase. For another user the icon
        // shows the follow state: ICON_PROFILE2 when following, ICON_PROFILE when not.
        if (!isCurrentUser) {
            if (userDb.getImFollowingHim()) {
                WooToolbar.setActionBarTitle(getActivity().getClass().getSimpleName(), userDb.getCompleteName(), ActionBarData.ICON_PROFILE2);
            } else {
                WooToolbar.setActionBarTitle(getActivity().getClass().getSimpleName(), userDb.getCompleteName(), ActionBarData.ICON_PROFILE);
            }
        }
    }

    private void setupTabs() {
        // Existing custom views are removed before new ones are made, because this runs again
        // after each sport or mode change. Positions with no tab are skipped.
        TabLayout.Tab leftTab = layoutTabs.getTabAt(0);
        if (leftTab != null) {
            leftTab.setCustomView(null);
        }
        TabLayout.Tab middleTab = layoutTabs.getTabAt(1);
        if (middleTab != null) {
            middleTab.setCustomView(null);
        }
        TabLayout.Tab rightTab = layoutTabs.getTabAt(2);
        if (rightTab != null) {
            rightTab.setCustomView(null);
        }

        // Defaults are tricktionary, achievements and sessions. Kite in mode 0 turns the left tab
        // into stats, matching the first page chosen in setupViewPager.
        IconTabView leftTabView = new IconTabView(getContext());
        leftTabView.setTitle(R.string.tricktionary_label_lower);
        leftTabView.setImageIcon(R.drawable.ic_tricktionary_grey);

        IconTabView rightTabView = new IconTabView(getContext());
        rightTabView.setTitle(R.string.sessions_label_lower);

        IconTabView middleTabView = new IconTabView(getContext());
        middleTabView.setImageIcon(R.drawable.ic_achievements_grey);
        middleTabView.setTitle(R.string.achievements_label);

        String appSport = PreferenceHelper.getSport();
        // Only the sessions icon depends on the sport. For any other sport it gets no icon and the
        // left tab keeps the tricktionary.
        switch (appSport) {
            case "kite":
                rightTabView.setImageIcon(R.drawable.ic_game_icon_kite);
                if (PreferenceHelper.getModeKite() == 0) {
                    leftTabView.setTitle(R.string.stats_label);
                    leftTabView.setImageIcon(R.drawable.ic_stats_grey);
                }
                break;

            case "snow":
                rightTabView.setImageIcon(R.drawable.ic_game_icon_snow);
                break;

            case "wake":
                rightTabView.setImageIcon(R.drawable.ic_game_icon_wake);
                break;
        }

        if (leftTab != null) {
            leftTab.setCustomView(leftTabView);
        }
        if (middleTab != null) {
            middleTab.setCustomView(middleTabView);
        }
        if (rightTab != null) {
            rightTab.setCustomView(rightTabView);
        }
    }

    private void setupGameTypeButtons() {
        // Mode 0 selects the left button and any other value the right one. For a sport outside
        // the three cases, titles and icons are left unchanged and the left button is selected.
        int selectedGameType = 0;
        String appSport = PreferenceHelper.getSport();
        switch (appSport) {
            case "kite":
                buttonGameTypeLeft.setImageIcon(R.drawable.ic_game_icon_kite_bigair_white);
                buttonGameTypeLeft.setTitle(R.string.big_air_label);
                buttonGameTypeRight.setImageIcon(R.drawable.ic_game_icon_kite_freestyle_white);
                buttonGameTypeRight.setTitle(R.string.freestyle_label);
                selectedGameType = PreferenceHelper.getModeKite();
                break;

            case "snow":
                buttonGameTypeLeft.setImageIcon(R.drawable.ic_game_icon_snow_snowboard_white);
                buttonGameTypeLeft.setTitle(R.string.snowboard_label);
                buttonGameTypeRight.setImageIcon(R.drawable.ic_game_icon_snow_ski_white);
                buttonGameTypeRight.setTitle(R.string.ski_label);
                selectedGameType = PreferenceHelper.getModeSnow();
                break;

            case "wake":
                buttonGameTypeLeft.setImageIcon(R.drawable.ic_game_icon_wake_cable_white);
                buttonGameTypeLeft.setTitle(R.string.cable_label);
                buttonGameTypeRight.setImageIcon(R.drawable.ic_game_icon_wake_boat_white);
                buttonGameTypeRight.setTitle(R.string.boat_label);
                selectedGameType = PreferenceHelper.getModeTabWake();
                break;
        }

        if (selectedGameType == 0) {
            buttonGameTypeRight.stateUnselected();
            buttonGameTypeLeft.stateSelected();
        } else {
            buttonGameTypeRight.stateSelected();
            buttonGameTypeLeft.stateUnselected();
        }
    }

    private void setupViewPager() {
        // The page order must match setupTabs: position 0 is stats or tricktionary, 1 is
        // achievements, 2 is sessions.
        List<Class<? extends com.zalbevio.wooproject.ui.profile.fragments.ProfileTabFragment>> fragmentsClasses = new ArrayList<>(3);

        boolean sportIsKite = false;
        String appSport = PreferenceHelper.getSport();
        switch (appSport) {
            case "kite":
                sportIsKite = true;
                break;
        }
        // kite in mode 0 shows stats instead of the tricktionary
        if (sportIsKite && PreferenceHelper.getModeKite() == 0) {
            fragmentsClasses.add(ProfileStatsFragment.class);
        } else {
            fragmentsClasses.add(ProfileTricktionaryFragment.class);
        }
        fragmentsClasses.add(ProfileAchievementsFragment.class);
        fragmentsClasses.add(ProfileSessionsFragment.class);

        // The adapter receives the profile id under the key user.profile.id together with the page
        // classes.
        Bundle bundle = new Bundle();
        bundle.putString("user.profile.id", userId);

        profileTabsPagerAdapter.setFragments(fragmentsClasses, bundle);
    }

    private void doTabNavigation() {
        // Moves the pager to the selected tab's index. This is the reverse of onPageSelected.
        int pos = layoutTabs.getSelectedTabPosition();
        contentPager.setCurrentItem(pos);
    }

    @OnClick(R.id.button_game_type_left)
    public void onGameButtonLeftClicked() {
        // A click on the mode that is already selected returns early, with no dialogue and no
        // request.
        if (buttonGameTypeLeft.isSelected()) {
            return;
        }

        showLoadingProgressDialogue();

        // The preference must be written before setupViews and requestUserProfile, because both
        // read the mode.
        setSelectedGameType(0);

        buttonGameTypeLeft.stateSelected();
        buttonGameTypeRight.stateUnselected();

        // The pages are rebuilt before the reply arrives, so for kite the left tab switches
        // between stats and tricktionary at once.
        setupViews();

        // The profile for the newly chosen mode comes back through the onEvent handlers.
        requestUserProfile();
    }

    @OnClick(R.id.button_game_type_right)
    public void onGameButtonRightClicked() {
        if (buttonGameTypeRight.isSelected()) {
            return;
        }

        showLoadingProgressDialogue();

        // Stores mode 1; the rest mirrors the left-button handler, including the order of writing
        // the mode before rebuilding and requesting.
        setSelectedGameType(1);

        buttonGameTypeLeft.stateUnselected();
        buttonGameTypeRight.stateSelected();

        setupViews();

        requestUserProfile();
    }

    private void setSelectedGameType(int value) {
        // The mode is stored only for the current sport; for a sport outside the three cases
        // nothing is written. Value 0 stands for the left button and 1 for the right.
        String appSport = PreferenceHelper.getSport();
        switch (appSport) {
            case "kite":
                PreferenceHelper.setModeKite(value);
                break;

            case "snow":
                PreferenceHelper.setModeSnow(value);
                break;

            case "wake":
                PreferenceHelper.setModeTabWake(value);
                break;
        }
    }
}
