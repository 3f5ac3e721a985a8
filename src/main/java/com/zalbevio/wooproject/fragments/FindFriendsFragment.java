/*
 * Lists users matching a search typed in the action bar, loading them ten at a time. Action-bar
 * events set the search text and submit it. socialSearch sends one REST request at a time, guarded
 * by isLoading, and the reply comes back as a Users event on the EventBus, tagged with this
 * class's simple name. Each reply is appended to userList, advances offset and is handed to
 * FollowAdapter, and scrolling to the end of the list asks for the next page. Tapping a row opens
 * the user's profile, and the following flag it returns is written back into the matching row.
 */
package com.zalbevio.wooproject.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.FollowActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.adapters.FollowAdapter;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.models.Users;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.FollowItemView;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = FindFriendsFragment.class.getSimpleName();
    private ListView mLv;
    private SwipeRefreshLayout mSwipeLayout;
    private FollowAdapter mAdapter;
    private String searchText;
    /**
     * Number of users asked for per request; also the smallest list length at which scrolling to
     * the end loads more.
     */
    private final int PAGE_SIZE= 10;
    /**
     * Offset of the next page to request; reset to 0 for a new search and moved past each page
     * received.
     */
    private int offset;
    /**
     * Overlay placed over the list; it shows the empty-result text and is hidden once a search
     * returns users.
     */
    View overFriendView;
    /**
     * Every user received for the current search, in arrival order; cleared when a new search is
     * submitted.
     */
    private List<UserSearch> userList = new ArrayList<>();
    /**
     * True from sending a request until its reply, an API response or an error arrives; while it
     * is true, socialSearch sends nothing.
     */
    private boolean isLoading;
    /**
     * Set when a search is submitted while a request is in flight: that request's reply is
     * dropped and the new search runs when it arrives.
     */
    private boolean searchPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The social layout is reused with its own toolbar hidden.
        View view = inflater.inflate(R.layout.activity_social, container, false);
        view.findViewById(R.id.social_toolbar).setVisibility(View.GONE);

        // Added as the last child of the RelativeLayout so it is drawn above the list; the cast
        // requires the layout's root to be a RelativeLayout.
        overFriendView = inflater.inflate(R.layout.over_friend_layout, container,false);
        RelativeLayout rl=(RelativeLayout) view;
        rl.addView(overFriendView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so replies are still received while the
        // fragment is paused.
        EventBus.getDefault().register(this);

        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.title_activity_find_friends),
                524305);
        initViews();
        offset=0;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getView() != null) {
            // Hides the soft keyboard when leaving the screen; skipped when the view is already
            // gone.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Views are found through the activity, which works because by onActivityCreated the
        // fragment's view is attached to it.
        mSwipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.activity_social_container_swipe);
        // Huge trigger distance so that pulling never starts a refresh
        mSwipeLayout.setDistanceToTriggerSync(1000000);

        mLv = (ListView) getActivity().findViewById(R.id.activity_social_list);

        mAdapter = new FollowAdapter(getActivity());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mLv.setOnScrollListener(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(Users users) {

        Log.v(TAG, "Got Users list BEFORE TAG FILTER");
        // Drops replies to requests sent with another tag.
        if (!users.checkTAG(TAG)) return;
        // offset was already reset to 0 by the new search, so the restarted request fetches its
        // first page; isLoading is cleared first, or socialSearch would refuse to send.
        if (searchPending) {
            searchPending = false;
            isLoading = false;
            socialSearch();
            return;
        }
        // An empty page keeps the overlay and puts the no-results text on it; a non-empty page
        // hides the overlay, and nothing here shows it again.
        if(users.getItems().size()==0){
            TextView tv=(TextView)overFriendView.findViewById(R.id.empty_screen_friends_tv);

            tv.setText(R.string.find_friends_no_results);
        }else{
        overFriendView.setVisibility(View.GONE);
        }
        Log.v(TAG, "Got Users list");
        mSwipeLayout.setRefreshing(false);

        userList.addAll(users.getItems());

        Log.v(TAG, "UserList = " + userList);
        // The next offset follows the page just received; for example, offset 10 with 10 items
        // gives 20.
        offset=users.getOffset()+users.getSize();
        // The whole accumulated list is passed each time, not only the new page.
        mAdapter.setUserList(userList, true);

        isLoading=false;
    }


    @SuppressWarnings("unused")
    public void onEvent(ApiResponse apiResponse) {

        Log.v(TAG, "Got API Response BEFORE TAG FILTER , obj tag = " + apiResponse.getTAG());
        // Also accepts responses tagged with FollowActivity's name; either kind stops the row
        // progress indicator and clears isLoading.
        if (!apiResponse.checkTAG(TAG) && !apiResponse.getTAG().equals(FollowActivity.class.getSimpleName()))
            return;

        Log.v(TAG, "Got API Response");
        FollowItemView.hideProgress();
        isLoading=false;
    }

    @SuppressWarnings("unused")
    public void onEvent(ErrorEvent errorEvent) {
        Log.v(TAG, "Got API Response Error BEFORE TAG FILTER, tag = " + errorEvent.getTAG());
        if (!errorEvent.checkTAG(TAG) && !errorEvent.getTAG().equals(FollowActivity.class.getSimpleName()))
            return;

        Log.v(TAG, "Error event = " + errorEvent.toString());
        FollowItemView.hideProgress();
        mSwipeLayout.setRefreshing(false);
        isLoading=false;
        // Clearing preLast lets the next scroll to the list end request that page again, and
        // clearing searchPending drops any queued restart.
        searchPending = false;
        preLast = 0;
        showInfoDialog(getString(R.string.internet_popup_downloaderror),getString(R.string.internet_popup_errordownloadingdata));
    }


    @SuppressWarnings("unused")
    public void onEvent(ActionBarDataSearchText action) {

        // Action 1 submits the search; action 0 only records the text as it changes, so the search
        // uses the last text recorded.
        if (action.getAction() == 1) {

            Log.v(TAG, "SEARCH TEXT = " + searchText);

            userList.clear();
            offset=0;
            preLast=0;
            // If a request is in flight, socialSearch below sends nothing, and searchPending makes
            // the arriving reply start this search instead.
            searchPending = isLoading;
            socialSearch();
            mSwipeLayout.setRefreshing(true);


            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is dereferenced, so this requires some view, such as the search
            // field, to have focus.
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        } else if (action.getAction() == 0) {

            searchText = action.getText();
        }
    }

    /**
     * Sends at most one request at a time; a call made while loading is dropped, not queued.
     */
    private void socialSearch(){
        if(!(isLoading)) {
            isLoading=true;
            RestClient.getInstance(getActivity()).socialSearch(TAG, searchText,offset, PAGE_SIZE);

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is also sent so that the result can find the same row in userList.
        UserSearch u = (UserSearch) mAdapter.getItem(position);

        Intent intent = new Intent(this.getActivity(), UserActivity.class);
        intent.putExtra("id_user", u.getId().getIdValue());
        intent.putExtra("id_user_pos", position);
        // Request code 1235 is matched in onActivityResult.
        startActivityForResult(intent,1235);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1235 && resultCode == Activity.RESULT_OK) {

            Bundle b=data.getExtras();
            // The position is -1 when the profile returned none.
            int id = b.getInt("id_user_pos",-1);

            if (id != -1) {
                boolean ifollow =b.getBoolean("id_user_isfollowing");
                Log.d(TAG," RECEIVING :"+id+" ifollow: "+ifollow);
                // userList is indexed by the returned position, so the list must not have changed
                // while the profile was open.
                if(ifollow!=userList.get(id).isfollowing())
                    userList.get(id).setIsfollowing(ifollow);
                mAdapter.notifyDataSetChanged();
                }
        }
        }

    private int preLast;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        // last is one past the last visible row; for example, rows 5 to 9 visible gives 5 + 5 =
        // 10.
        int last = firstVisibleItem + visibleItemCount;
        // Loads more only when the final row is visible and the list holds at least one full page,
        // so a first page shorter than PAGE_SIZE never triggers paging.
        if (last == totalItemCount && totalItemCount>=PAGE_SIZE) {
            // onScroll fires repeatedly with the same values, and preLast makes each list end send
            // only one request. With a total of 10, the first call loads and stores 10, and later
            // calls skip until the list grows to 20.
            if (preLast != last) {
                Log.d("Last", "Last first: " + firstVisibleItem + " count:" + visibleItemCount + " total:" + totalItemCount);
                Log.d("Last", "Last item: " + last + " prevlst:" + preLast);
                socialSearch();
                mSwipeLayout.setRefreshing(true);
                preLast=last;
            }

        }
    }
    void showInfoDialog(String title, String message) {
    // Because the dialog is not cancelable, only its OK button closes it.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title)
            .setMessage(message).setNeutralButton(R.string.mywoo_dialog_ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    });

    AlertDialog alert = builder.create();
    alert.setCancelable(false);
    alert.show();
}
}
