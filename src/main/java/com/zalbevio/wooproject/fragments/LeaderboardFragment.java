/*
 * Shows the leaderboard for the selected game, feature, community, date range and hashtag, with
 * the user's own rank above it. The list itself is a LeaderboardRecycleView that holds the
 * filters. This fragment sets those filters from picker activities, action-bar events and selector
 * messages received on the EventBus, then asks the list to reload through reloadFirstPage, which
 * waits 100 ms so that several changes collapse into one load. Each Leaderboard page is forwarded
 * to the list, and the first page also fills in the rank header. A launching URI with host hashtag
 * starts the screen filtered by that hashtag.
 */
package com.zalbevio.wooproject.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommunityTabActivity;
import com.zalbevio.wooproject.activities.ContinentTabActivity;
import com.zalbevio.wooproject.activities.CountryTabActivity;
import com.zalbevio.wooproject.activities.DateTabActivity;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.CommunityTabItem;
import com.zalbevio.wooproject.models.ContinentTabItem;
import com.zalbevio.wooproject.models.DateTabItem;
import com.zalbevio.wooproject.models.GenderSelectorBusModel;
import com.zalbevio.wooproject.models.Leaderboard;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.presenters.LeaderboardPresenter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.AvailableGamesView;
import com.zalbevio.wooproject.views.HeightAirtimeSelectorView;
import com.zalbevio.wooproject.views.LeaderboardRecycleView;
import com.zalbevio.wooproject.views.ScoreAirtimeSelectorView;
import com.zalbevio.wooproject.views.TabsCommunityDateView;
import com.zalbevio.wooproject.views.WooToolbar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class LeaderboardFragment extends BaseFragment {
    private static final String TAG = LeaderboardFragment.class.getSimpleName();
    private TabsCommunityDateView mTabComm;
    /**
     * Spot to start filtered on. setSpot must be called before the view is created, because
     * inflateLeaderBoard and initViews read it.
     */
    private Spot _spot = null;
    private ImageView mUserPicIv;
    private TextView mRankTitleTv;
    private TextView mRankValueTv;
    private TextView mRankSubtitleTv;
    private TextView mRankSubvalueTv;
    private AvailableGamesView AVG;
    /**
     * Per instance. Each call to inflateLeaderBoard replaces it with the newest one.
     */
    private LeaderboardRecycleView leaderboard;
    /**
     * Loading dialog created in onActivityCreated; shown when the list starts a load and cancelled
     * on each page or error.
     */
    private ProgressDialog progress;
    private WooRatingManager wooRM;

    /**
     * Tag used for toolbar calls; right-button events carrying another tag are ignored.
     */
    private String activity_tag;

    public void setActivityTag(String activity_tag){
        this.activity_tag=activity_tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A launching intent that carries a URI opens the screen with the hashtag search title.
        if(getActivity().getIntent().getData()==null){
            WooToolbar.setActionBarTitle(activity_tag, getString(R.string.title_activity_leaderboard),851969);
        }else {
            WooToolbar.setActionBarTitle(activity_tag, getString(R.string.title_activity_search_hashtag),
                    919553);
        }

        return inflateLeaderBoard(getActivity());
    }

    private View inflateLeaderBoard(Context context){
        View myFragmentView = View.inflate(context, R.layout.frag_leaderboard,null);
        LinearLayout contenedor = (LinearLayout) myFragmentView.findViewById(R.id.frag_activity_gts);
        // The same key string is matched in onEvent(String) to react to a game type change.
        AVG = new AvailableGamesView(context, "LEADERBOARD_GAME_TYPE_CHANGED");
        contenedor.addView(AVG);

        LinearLayout recycler = (LinearLayout) myFragmentView.findViewById(R.id.frag_activity_rv);
        // An empty spot id means no spot filter.
        String id = _spot != null ? _spot.getId().getIdValue() : "";
        // The callback shows the loading dialog when the list starts loading; any exception from
        // showing it is ignored.
        leaderboard= new LeaderboardRecycleView(context,null, 0,id, ()->{
            if(progress!=null) {
                try {
                    progress.show();
                }catch (Exception e){

                }
            }
        });
        recycler.addView(leaderboard);
        return myFragmentView;
    }

    public void setSpot(Spot spot) {_spot = spot;}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Uri uri = getActivity().getIntent().getData();
        // Created before onResume registers the bus, which matters because onEvent(Leaderboard)
        // cancels it without a null check.
        progress= ImageUtils.LoadingDialog(getActivity());

        hashtag = "";

        // A URI with host hashtag starts filtered by its last path segment; any other URI leaves
        // the hashtag empty.
        if(uri!=null && uri.getHost().equals("hashtag")){
            hashtag=uri.getLastPathSegment();
        }
        firstime = 0;

        initViews();
        setListeners();

        // Sets the hashtag filter, empty by default, and schedules the first load.
        checkHashTag(hashtag);
        wooRM = WooRatingManager.getInstance();

    }

    /**
     * Counts leaderboard pages received; checkFilter sets it back to 1.
     */
    private int firstime = 0;

    private void initViews() {

        mRankTitleTv = (TextView) getView().findViewById(R.id.frag_leaderboard_user_rank_title_tv);
        mRankSubtitleTv = (TextView) getView().findViewById(R.id.frag_leaderboard_user_rank_title_tv_subtitle);
        mRankValueTv = (TextView) getView().findViewById(R.id.frag_leaderboard_user_rank_pos_tv);
        mRankSubvalueTv = (TextView) getView().findViewById(R.id.frag_leaderboard_user_rank_pos_tv_subtitle);
        mUserPicIv = (ImageView) getView().findViewById(R.id.frag_leaderboard_user_rank_pic_iv);

        LinearLayout contenedor = (LinearLayout)  getView().findViewById(R.id.frag_activity_fs);
        // Cleared first because initViews runs again on every game type change and would otherwise
        // stack the selectors.
        contenedor.removeAllViews();
        // Kite in mode 0 gets the height and airtime selector; any other sport, or kite in another
        // mode, gets the score and airtime selector.
        if(!PreferenceHelper.getSport().equals("kite")){
            contenedor.addView(new ScoreAirtimeSelectorView(getActivity()));
        }else{
            if(PreferenceHelper.getMode()!=0){
                contenedor.addView(new ScoreAirtimeSelectorView(getActivity()));
            }else{
                contenedor.addView(new HeightAirtimeSelectorView(getActivity()));
            }

        }
        leaderboard.initViews();
        mTabComm = (TabsCommunityDateView) getView().findViewById(R.id.frag_activity_tab_community);
        mTabComm.setTabListener(new TabsCommunityDateView.TabCommunityDateListener() {


            @Override
            public void onCommunityTabClicked() {
                Intent mIntent = new Intent(getActivity(), CommunityTabActivity.class);
                // Request codes are 4 for community, 5 for date, 6 for continent, 7 for country
                // and 3 for spot, all handled in onActivityResult.
                startActivityForResult(mIntent, 4);
            }

            @Override
            public void onDateTabClicked() {
                Intent mIntent = new Intent(getActivity(), DateTabActivity.class);
                startActivityForResult(mIntent, 5);
            }

        });


        if (_spot != null) {
            mTabComm.setSpot(_spot.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                CommunityTabItem item = (CommunityTabItem) data.getSerializableExtra("_community_item");
                // The item id picks the scope: 0 for everyone and 1 for followed users. Ids 2 to 4
                // open a second picker for continent, country or spot, whose result arrives as its
                // own request.
                switch (item.getId()){
                // Every scope choice in this method clears the other location filters, so at most
                // one of continent, country and spot stays set.
                case 0: {
                        leaderboard.setSpotID("");
                        leaderboard.setContinent("all");
                        leaderboard.setTarget(RestClient.ActivitiesFilter.COMMUNITY.toString());
                        leaderboard.setCountry("");

                        mTabComm.setCommunityName(getString(R.string.tab_community_community));
                        reloadFirstPage();
                        break;
                    }
                    case 1: {
                        leaderboard.setSpotID("");
                        leaderboard.setContinent("all");
                        leaderboard.setTarget(RestClient.ActivitiesFilter.FOLLOWING.toString());
                        leaderboard.setCountry("");

                        mTabComm.setFollowingName(getString(R.string.tab_community_following));
                        reloadFirstPage();
                        break;
                    }
                    case 2: {
                        Intent mIntent = new Intent(getActivity(), ContinentTabActivity.class);
                        startActivityForResult(mIntent, 6);


                        break;
                    }
                    case 3: {
                        Intent mIntent = new Intent(getActivity(), CountryTabActivity.class);
                        startActivityForResult(mIntent, 7);
                        break;
                    }

                    // As the last case, it ends the switch without a break.
                    case 4: {
                        Intent mIntent = new Intent(getActivity(), SpotsActivity.class);
                        startActivityForResult(mIntent, 3);
                    }

                    }

                }

        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                DateTabItem item = (DateTabItem) data.getSerializableExtra("_community_date");

                if (item != null) {
                    // A date choice sets only start and end; the location filters stay as they
                    // are.
                    leaderboard.setDate(item.getStart_date(), item.getEnd_date());
                    mTabComm.setDate(item.getName());
                    reloadFirstPage();
                }
            }
        } else if (requestCode == 6) {

            if (resultCode == Activity.RESULT_OK) {
                ContinentTabItem item = (ContinentTabItem) data.getSerializableExtra("_community_continent");

                if (item != null) {
                    leaderboard.setContinent(item.getParam());
                    leaderboard.setSpotID("");
                    leaderboard.setTarget(RestClient.ActivitiesFilter.COMMUNITY.toString());
                    leaderboard.setCountry("");

                    mTabComm.setContinent(item.getName());
                    reloadFirstPage();
                }

            }


        } else if (requestCode == 7) {

            if (resultCode == Activity.RESULT_OK) {
                // The country picker also returns a ContinentTabItem, and its param becomes the
                // country filter.
                ContinentTabItem item = (ContinentTabItem) data.getSerializableExtra("_community_country");
                if (item != null) {

                    leaderboard.setCountry(item.getParam());
                    leaderboard.setContinent("all");
                    leaderboard.setSpotID("");
                    leaderboard.setTarget(RestClient.ActivitiesFilter.COMMUNITY.toString());

                    mTabComm.setCountry(item.getName());
                    reloadFirstPage();

                }

            }

        } else if (requestCode == 3) {

            if (resultCode == Activity.RESULT_OK) {
                Spot item = (Spot) data.getSerializableExtra("_spot");
                if (item != null) {

                    leaderboard.setContinent("all");
                    leaderboard.setTarget(RestClient.ActivitiesFilter.COMMUNITY.toString());
                    leaderboard.setSpotID(item.getId().getIdValue());
                    leaderboard.setCountry("");

                    mTabComm.setSpot(item.getName());
                    reloadFirstPage();

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setListeners() {

        // Row clicks open that user's profile. The listener is set again after each game type
        // change, along with initViews.
        leaderboard.getLeaderboardAdapter().setOnItemClickListener(leader -> {
            Intent intent = new Intent(getActivity(), UserActivity.class);
            intent.putExtra("id_user", leader.getIdValue().getIdValue());
            startActivity(intent);
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registration is wrapped so that an exception, such as for a subscriber that is already
        // registered, cannot stop onResume.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        AVG.checkOut();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause, so pages arriving while paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(progress!=null) {
            progress.cancel();
        }
        // Drops a scheduled reload, which would otherwise run on the shared handler after the
        // fragment is destroyed.
        mHandler.removeCallbacks(run_reloadFirstPage);
    }


    @SuppressWarnings("unused")
    public void onEvent(Leaderboard leaderboard) {

        // this.leaderboard is the list view; the parameter with the same name is the page.
        this.leaderboard.onEvent(leaderboard);
        progress.cancel();

        // Only the first page, at offset 0, refreshes the rank header.
        if(leaderboard.getOffset()==0) {
            setValue(leaderboard);
        }
        if(wooRM != null){
            firstime++;
            // Any page with a rank position of 25 or lower (a negative one is no rank) marks the
            // user as top 25. The rating manager then decides whether to show its dialog.
            if(firstime >=1 && leaderboard.getRank().getPosition()>=0 && leaderboard.getRank().getPosition()<=25) { //estamos en el top 25
                wooRM.setUsertop25(true);
                wooRM.showDialogIfRequired(getContext());
            }
        }
    }


    @SuppressWarnings("unused")
    public void onEvent(GenderSelectorBusModel genderSelectorBusModel) {

        // The list applies the gender choice itself; the fragment only schedules the reload.
        this.leaderboard.onEvent(genderSelectorBusModel);
        reloadFirstPage();

    }


    @SuppressWarnings("unused")
    public void onEvent(ErrorEvent errorEvent) {

        // An error only closes the loading dialog.
        if(progress!=null){
            progress.cancel();
        }

    }


    @SuppressWarnings("unused")
    public void onEvent(String  tag_event) {
        // Other strings posted on the bus are ignored.
        if(tag_event.equals("LEADERBOARD_GAME_TYPE_CHANGED")){
            initViews();
            setListeners();
            checkGameType();
        }
    }
    private String hashtag = "";
    @SuppressWarnings("unused")
    public void onEvent(ActionBarDataRightButton action) {
        if (!action.checkTAG(activity_tag)) return;

        switch (action.getId()) {
            case R.id.toolbar_hashtag_button:
                // Switches the toolbar to hashtag search; the hashtag filter changes only when the
                // search is submitted.
                WooToolbar.setActionBarTitle(activity_tag, getString(R.string.title_activity_search_hashtag),395265);
                break;
            case R.id.toolbar_close_button:
                // Closing the search hides the keyboard if any view has focus, restores the
                // leaderboard title, clears the typed text and reloads without a hashtag.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                WooToolbar.setActionBarTitle(activity_tag, getString(R.string.title_activity_leaderboard),851969);
                WooToolbar.setTextHashtag("","CLEAN");
                hashtag="";
                checkHashTag(hashtag);
                break;
            default:

                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ActionBarDataSearchText action) {

        // Action 2 submits the hashtag and reloads; action 3 only records the text as it is typed.
        if (action.getAction() == 2) {

            hashtag = action.getText();
            checkHashTag(hashtag);
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Unlike the close button, this requires a focused view to exist.
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } else if (action.getAction() == 3) {
            // Logs the previous text before it is replaced.
            Log.v(TAG, " TEXT = " + hashtag);
            hashtag = action.getText();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent (LeaderboardPresenter.Message event){
        // The selected-feature actions map to filter keys. Other codes are ignored.
        switch(event.getAction()){
            case LeaderboardPresenter.Message.ACTION_SELECTED_HEIGHT:
                checkFilter("height");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_SCORE:
                checkFilter("score");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_AIRTIME:
                checkFilter("airtime");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_SESSIONSCORE:
                checkFilter("session_score");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_TOTALHEIGHT:
                checkFilter("total_height");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_TOTALAIRTIME:
                checkFilter("total_airtime");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_GFORCE:
                checkFilter("g_force");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_TOTALJUMPS:
                checkFilter("jumps");
                break;
            case LeaderboardPresenter.Message.ACTION_SELECTED_TOTALSCORE:
                checkFilter("total_score");
                break;

        }

    }
    //region setuser

    public void setValue(Leaderboard ld) {

        // The picture comes from the user record for the stored user id, resized to 100 by 100 and
        // drawn rounded by the callback.
        Picasso.with(getActivity()).load(UserRepository.getUserForId(getActivity(), PreferenceHelper.getUserId()).getImageUrl("user")).
                placeholder(R.drawable.userpic_placeholder).resize(100, 100).into(mUserPicIv, new PicassoRoundedDrawableCallback(mUserPicIv));

        if (ld.getRank().getPosition() < 0) {
            mRankTitleTv.setText(R.string.your_rank_position);
            mRankValueTv.setText(R.string.your_rank_no_position_subtitle);
            mRankSubtitleTv.setText(R.string.your_value_no_position_subtitle);
            mRankSubvalueTv.setText(R.string.your_value_no_position_subtitle);

        } else {
            mRankTitleTv.setText(R.string.your_rank_position);
            mRankValueTv.setText(R.string.your_rank_position_subtitle);
            mRankSubtitleTv.setText(String.valueOf(ld.getRank().getPosition()));
            mRankSubvalueTv.setText(String.format("out of %d riders", ld.getRank().getTotal()));
        }
    }
    //endregion


    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void checkFilter(String filter) {
        // Ignored while the activity's window lacks focus, such as while another activity covers
        // it.
        if(!getActivity().hasWindowFocus())return;
        firstime = 1;
        leaderboard.setFilter(filter);
        reloadFirstPage();
    }

    public void checkHashTag(String tag) {
        leaderboard.setHashtag(tag);
        reloadFirstPage();
    }


    public void checkGameType() {
        reloadFirstPage();
    }


    //region Handler for reloadFirstPage
    static Handler mHandler=new Handler();

    private Runnable run_reloadFirstPage = new Runnable() {
        @Override
        public void run() {
            leaderboard.reloadFirstPage();
        }
    };
    /**
     * Debounces reloads: each call cancels any pending one and schedules a new one 100 ms later.
     * Two calls 40 ms apart therefore give one reload, 100 ms after the second.
     */
    void reloadFirstPage(){
        mHandler.removeCallbacks(run_reloadFirstPage);
        mHandler.postDelayed(run_reloadFirstPage,100);
    }

    //endregion
}
