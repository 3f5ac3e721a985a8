/*
 * Shows the paged feed of sessions and lets the user narrow it by community, followed users,
 * continent, country, spot, game type and hashtag. The list view asks for pages through loadMore,
 * which sends a request tagged with this class's name. The reply comes back as an Activities
 * object on the default EventBus and reaches the adapter only when its tag matches TAG. Filter
 * fields change through picker activity results and toolbar events, and each change is followed by
 * a list refresh so the next request carries the new filters. The bus registration and WooBus
 * subscriptions made in onCreate are undone in onDestroy.
 */
package com.zalbevio.wooproject.ui.activities.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommunityTabActivity;
import com.zalbevio.wooproject.activities.ContinentTabActivity;
import com.zalbevio.wooproject.activities.CountryTabActivity;
import com.zalbevio.wooproject.activities.EditSessionActivity;
import com.zalbevio.wooproject.activities.SnowStanceActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.activities.WakeStanceActivity;
import com.zalbevio.wooproject.adapters.ActivityAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.CommunityTabItem;
import com.zalbevio.wooproject.models.ContinentTabItem;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.SessionLike;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activities.messages.DeleteSessionEvent;
import com.zalbevio.wooproject.ui.activities.messages.RefreshActivitiesListEvent;
import com.zalbevio.wooproject.ui.activities.messages.UpdateSessionEvent;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.view.DataLoadRecyclerListView;
import com.zalbevio.wooproject.ui.view.listener.EditActivityClickListener;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.AvailableGamesView;
import com.zalbevio.wooproject.views.TabsCommunityDateView;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class ActivitiesFragment extends BaseFragment {
    /* RESPONSE CODES */

    private static final int ACTIVITY_RESULT_EDIT_SESSION = 100;

    /**
     * Number of sessions asked for in each page request.
     */
    private static final Integer ACTIVITY_PAGE_SIZE = 10;

    @BindView(R.id.view_data_list)
    DataLoadRecyclerListView viewDataList;

    @BindView(R.id.frag_activity_tab_community)
    TabsCommunityDateView mTabComm;

    private final String TAG = ActivitiesFragment.class.getSimpleName();

    private ActivityAdapter activityAdapter;

    /**
     * Remembers whether the last request was a refresh. The reply arrives later on the bus, and
     * apply needs this value then.
     */
    private boolean isListRefreshing;

    /**
     * Game selector, built with the same event string that onEvent(String) reacts to.
     */
    private AvailableGamesView AGV;

    /* INTERNAL PARAMS */

    public String spotId = "";

    private ProgressDialog progress;

    private String continent;

    /**
     * Stays null until the first picker result assigns it, so the first requests pass null.
     */
    private String country;

    /**
     * Empty unless a hashtag search was entered; it is sent with every page request.
     */
    private String hashtag = "";

    private RestClient.ActivitiesFilter activitiesFilter;

    private CompositeDisposable compositeDisposable;
    private WooRatingManager wooRM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.frag_activity, null);

        ButterKnife.bind(this, rootView);

        progress = ImageUtils.LoadingDialog(getActivity());

        LinearLayout gtsLayout = (LinearLayout) rootView.findViewById(R.id.frag_activity_gts);

        AGV = new AvailableGamesView(getActivity(), "ACTIVITY_GAME_TYPE_CHANGED");

        gtsLayout.addView(AGV);

        // These filters must be set before the refresh below, because the refresh ends in
        // loadMore, which reads them.
        activitiesFilter = RestClient.ActivitiesFilter.COMMUNITY;

        continent = "all";

        // The adapter must exist before configureView hands it to the list.
        setupDataAdapter();

        viewDataList.configureView(this::loadMore, activityAdapter);

        initViews();

        // May open a stance picker on top when the current sport has no stored stance.
        checkStance();

        viewDataList.refresh();

        return rootView;
    }

    /**
     * Tags the request with the class's simple name, which equals TAG, so onEvent(Activities)
     * accepts the reply. Every filter field is read at call time.
     */
    private void loadMore(boolean isRefresh, int page) {
        isListRefreshing = isRefresh;
        RestClient.getInstance(getContext()).getActivities(getClass().getSimpleName(), activitiesFilter, page, ACTIVITY_PAGE_SIZE, spotId, PreferenceHelper.getCurrentGameType(), continent, country, hashtag);
    }

    @Override
    public void onResume() {
        super.onResume();

        AGV.checkOut();

        //Show Activity section in woolly's top bar
        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.activity_title), 5832705);

        // Notifications are requested again each time the screen resumes.
        RestClient.getInstance(getActivity()).getNotifications(TAG);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subscriptions below, which add their disposables to it as they
        // subscribe.
        compositeDisposable = new CompositeDisposable();

        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.activity_title), 5832705);

        EventBus.getDefault().register(this);

        // Reloads one session, first from the local database and then from the server.
        WooBus.getInstance().subscribeToWooEvent(UpdateSessionEvent.class)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> updateSession(event.getSessionId()));

        WooBus.getInstance().subscribeToWooEvent(DeleteSessionEvent.class)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> activityAdapter.removeSession(event.getSessionId()));

        WooBus.getInstance().subscribeToWooEvent(RefreshActivitiesListEvent.class)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(event -> viewDataList.refresh());

        wooRM = WooRatingManager.getInstance();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every WooBus subscription added in onCreate, so none of them reaches this
        // fragment after it is destroyed.
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    private void setupDataAdapter() {
        // Each call starts from an empty adapter, so rows shown before are dropped until the next
        // reply fills it.
        activityAdapter = new ActivityAdapter(getActivity(), new ArrayList<>());
        viewDataList.setAdapter(activityAdapter);

        activityAdapter.setEditSessionClickListener(new EditActivityClickListener() {

            @Override
            public void onEditSessionClick(Session session) {
                Intent editSessionView = new Intent(getActivity(), EditSessionActivity.class);
                // The session id is sent as id_session. onActivityResult reads the edited id back
                // from a different key, bundle.session.id.
                editSessionView.putExtra("id_session", session.getIdValue().getIdValue());
                startActivityForResult(editSessionView, ACTIVITY_RESULT_EDIT_SESSION);
            }

            @Override
            public void onDeleteSessionClick(Session session) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(R.string.dialog_delete_session).setPositiveButton(R.string.yes_string, (dialog, id) -> {

                    // Showing the dialog is best effort: any exception is swallowed, so the delete
                    // request still goes out.
                    if (progress != null) {
                        try {
                            progress.setMessage(getString(R.string.deleting_session_message));
                            progress.show();
                        } catch (Exception e) {
                        }
                    }

                    RestClient.getInstance(getActivity()).deleteSession(TAG, session.getIdValue().getIdValue());
                    // The row is removed at once, without waiting for the server. An ErrorEvent
                    // tagged with TAG later triggers a reload.
                    activityAdapter.removeSession(session.getIdValue().getIdValue());
                }).setNegativeButton(R.string.no_string, (dialog, id) -> dialog.cancel());

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Only the stance of the current sport is checked; a sport other than wake or snow opens
     * nothing.
     */
    private void checkStance() {
        if (PreferenceHelper.getSport().equals("wake")) {
            if (PreferenceHelper.getWakeStance() == null) {
                launchWakeStanceActivity();
            }
        }

        if (PreferenceHelper.getSport().equals("snow")) {
            if (PreferenceHelper.getSnowStance() == null) {
                launchSnowStanceActivity();
            }
        }
    }

    private void launchWakeStanceActivity() {
        Intent wakeStanceView = new Intent(getActivity(), WakeStanceActivity.class);
        // No branch of onActivityResult matches request code 8, so the stance result only reaches
        // super.
        startActivityForResult(wakeStanceView, 8);
    }

    private void launchSnowStanceActivity() {
        Intent snowStanceView = new Intent(getActivity(), SnowStanceActivity.class);
        startActivityForResult(snowStanceView, 8);
    }

    private void initViews() {
        mTabComm.hideDateTab();
        mTabComm.hideTabIcon();
        mTabComm.setTabListener(new TabsCommunityDateView.TabCommunityDateListener() {
            @Override
            public void onCommunityTabClicked() {
                Intent communityView = new Intent(getActivity(), CommunityTabActivity.class);
                // Request code 4. The id of the chosen item selects the branch in
                // onActivityResult.
                startActivityForResult(communityView, 4);
            }

            @Override
            public void onDateTabClicked() {
                //NO SE HACE NADA - TABS NO DISPONIBLES
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch requires RESULT_OK, so a cancelled picker leaves all filters as they were.
        if (requestCode == ACTIVITY_RESULT_EDIT_SESSION && resultCode == Activity.RESULT_OK) {
            updateSession(data.getStringExtra("bundle.session.id"));
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            CommunityTabItem item = (CommunityTabItem) data.getSerializableExtra("_community_item");
            // Ids 0 and 1 apply a filter at once. Ids 2, 3 and 4 open a second picker whose result
            // comes back as request 6, 7 or 3. Any other id does nothing.
            switch (item.getId()) {
                case 0://COMMUNITY
                    spotId = "";//inicia todos los spots
                    continent = "all";
                    activitiesFilter = RestClient.ActivitiesFilter.COMMUNITY;
                    country = "";
                    mTabComm.setCommunityName(getString(R.string.tab_community_community));
                    viewDataList.refresh();
                    break;
                case 1://FOLLOW
                    spotId = "";
                    continent = "all";
                    activitiesFilter = RestClient.ActivitiesFilter.FOLLOWING;
                    country = "";
                    mTabComm.setFollowingName(getString(R.string.tab_community_following));
                    viewDataList.refresh();
                    break;
                case 2://CONTINENT
                    Intent continentTabView = new Intent(getActivity(), ContinentTabActivity.class);
                    startActivityForResult(continentTabView, 6);
                    break;
                case 3://COUNTRY
                    Intent countryTabView = new Intent(getActivity(), CountryTabActivity.class);
                    startActivityForResult(countryTabView, 7);
                    break;
                case 4://SPOT
                    Intent spotTabView = new Intent(getActivity(), SpotsActivity.class);
                    startActivityForResult(spotTabView, 3);
                    break;
            }
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // A continent choice clears spot and country and returns to the community filter.
            ContinentTabItem continentItem = (ContinentTabItem) data.getSerializableExtra("_community_continent");
            if (continentItem != null) {
                continent = continentItem.getParam();
                spotId = "";//inicia todos los spots
                activitiesFilter = RestClient.ActivitiesFilter.COMMUNITY;
                country = "";//inicia todos los paises
                mTabComm.setContinent(continentItem.getName());
                viewDataList.refresh();
            }

        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            ContinentTabItem countryItem = (ContinentTabItem) data.getSerializableExtra("_community_country");
            if (countryItem != null) {
                country = countryItem.getParam();
                // continent receives the same param as country. A country param "fr", for example,
                // is sent as both continent and country.
                continent = countryItem.getParam();
                spotId = "";
                activitiesFilter = RestClient.ActivitiesFilter.COMMUNITY;
                mTabComm.setCountry(countryItem.getName());
                viewDataList.refresh();
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Spot spot = (Spot) data.getSerializableExtra("_spot");
            if (spot != null) {
                continent = "all";
                activitiesFilter = RestClient.ActivitiesFilter.COMMUNITY;
                // A spot choice resets continent to all and country to empty, so only spotId
                // narrows the community feed.
                spotId = spot.getId().getIdValue();
                country = "";//inicia todos los paises
                mTabComm.setSpot(spot.getName());
                viewDataList.refresh();
            }
        }

        // super runs for every request code, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEvent(ApiResponse apiResp) {
        // Dismisses the progress dialog on any ApiResponse, whatever its tag.
        progress.dismiss();
    }

    /**
     * Muestra la lista de Activities recibida en el response.
     *
     * @param activities
     */
    public void onEvent(Activities activities) {

        // Replies with no items are ignored and leave the list unchanged.
        if (activities == null || activities.getItems() == null) return;

        // Other screens post Activities on the same bus; only replies tagged with this fragment's
        // TAG get through.
        if (!activities.checkTAG(TAG)) return;

        // A single item without the feed's target is a session-details reply and updates that one row.
        if (activities.getTarget() == null && activities.getItems().size() == 1) {
            Session session = activities.getItems().get(0);
            activityAdapter.updateSession(session);
            return;
        }

        // isListRefreshing tells apply whether this page came from a refresh.
        activityAdapter.apply(activities.getItems(), isListRefreshing);
    }

    public void onEvent(ErrorEvent errorEvent) {
        if (!errorEvent.checkTAG(TAG)) return;
        // The progress dialog shows only while a delete is out: reloading brings its row back.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
            viewDataList.refresh();
        }
    }

    public void onEvent(String event) {
        // Every String posted on the default bus arrives here, including ApiService's
        // ACTIVITY_LOGIN_CHANGED. Only the game type change is acted on.
        if (event.equals("ACTIVITY_GAME_TYPE_CHANGED")) {
            checkGameType();
        }
    }

    public void checkGameType() {
        // Ignored unless the hosting activity's window has focus.
        if (!getActivity().hasWindowFocus()) return;
        // A new empty adapter replaces the old rows before the list reloads for the new game type.
        setupDataAdapter();
        viewDataList.refresh();
    }

    /**
     * @param rightButtonData: Objeto de la bus que si el id del boton presionado
     */
    public void onEvent(ActionBarDataRightButton rightButtonData) {

        // Only toolbar buttons tagged for MainActivity are handled.
        if (!rightButtonData.checkTAG(MainActivity.TAG)) return;

        switch (rightButtonData.getId()) {
            case R.id.toolbar_close_button:
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                View focusView = getActivity().getCurrentFocus();
                // The keyboard is hidden only when some view holds focus, because that view
                // supplies the window token.
                if (focusView != null) {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }

                WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.activity_title), 5832705);

                // Clears the hashtag in the toolbar and in the field; checkHashTag then refreshes
                // the feed without a hashtag filter.
                WooToolbar.setTextHashtag("", "CLEAN");

                hashtag = "";

                checkHashTag(hashtag);

                break;

            case R.id.toolbar_hashtag_button:
                // Only the title changes here; the search text arrives later as an
                // ActionBarDataSearchText.
                WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.title_activity_search_hashtag), 133121);
                break;

            default:
                break;
        }
    }

    /**
     * @param search: Objeto de la bus con los datos ingresados en la vista de busqueda de hashtag
     */
    public void onEvent(ActionBarDataSearchText search) {

        // Action 2 stores the text and reloads at once. Action 3 only stores it, so the next
        // refresh or loaded page uses it.
        if (search.getAction() == 2) {
            hashtag = search.getText();
            checkHashTag(hashtag);
            InputMethodManager inputMan = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMan.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } else if (search.getAction() == 3) {
            hashtag = search.getText();
        }
    }

    private void updateSession(String sessionId) {
        SessionDB session = SessionRepository

                .getSessionForId(getActivity(), sessionId);

        // The stored copy is shown at once; getSessionDetails then brings back the server copy as
        // a single-item reply.
        activityAdapter.updateSession(session);

        RestClient.getInstance(getActivity()).getSessionDetails(TAG, sessionId);
    }

    /**
     * Public entry point that sets the hashtag filter and reloads the list.
     */
    public void checkHashTag(String hashTag) {
        this.hashtag = hashTag;
        viewDataList.refresh();
    }

    public void onEvent(SessionLike like) {
        // Counts one more like in the rating manager, which then decides whether to show its
        // dialog.
        if (wooRM != null) {
            wooRM.setCountlikes(wooRM.getCountlikes() + 1);
            wooRM.showDialogIfRequired(getContext());
        }
    }
}
