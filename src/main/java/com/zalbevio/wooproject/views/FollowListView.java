/*
 * A paged, scrolling list of users for one user id and list type, where tapping a row opens that
 * user's profile. The String constructor inflates the layout, attaches the scroll listener and
 * asks RestClient for the first page. Each successful reply appends its users, records the total
 * count and advances offset, and the scroll listener asks for the next page once the last row is
 * visible. nextPageRequested keeps a single request in flight, and preLast stops repeated requests
 * for the same end position.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.adapters.FollowAdapter;
import com.zalbevio.wooproject.models.UserSearch;
import com.zalbevio.wooproject.models.Users;
import com.zalbevio.wooproject.rest.RestClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FollowListView extends RelativeLayout implements AdapterView.OnItemClickListener{

    private SwipeRefreshLayout mSwipeLayout;
    private ListView mLv;
    private FollowAdapter mAdapter;
    private String userId;
    private String type;
    /**
     * Index of the next item to request: it starts at 0 and becomes the reply's offset plus the
     * number of items that reply returned.
     */
    private int offset;
    /**
     * Total size given by the last reply; the scroll listener stops requesting pages once offset
     * equals it.
     */
    private int totalCount;
    private boolean nextPageRequested;
    private String tag;
    private final int PAGE_SIZE = 10;
    /**
     * The lastItem value at the most recent page request; a new request fires only when lastItem
     * differs from it.
     */
    private int preLast;

    public FollowListView(Context context) {
        this(context, null);
    }

    public FollowListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates the layout, sets up the list and starts loading the first
     * page.
     */
    public FollowListView(Context context, String userId, String typePath) {

        this(context, null);

        this.userId = userId;
        this.type = typePath;
        this.offset = 0;
        // The tag combines the class name with the type, so lists of different types send
        // different tags.
        tag = getClass().getSimpleName()+type;

        initView();
        initList();
        fetchNextPage();
    }

    private void initList() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                //enable load next pages only if the lastPage received is not the last page and a request for the next page isn't done yet. The request could take several ticks to complete.
                if(offset!=totalCount && !nextPageRequested) {
                    //lastItem is the position just past the last visible item.
                    final int lastItem = firstVisibleItem + visibleItemCount;
                    // For example, with 10 rows loaded, firstVisibleItem 4 and visibleItemCount 6,
                    // lastItem is 10, which equals totalItemCount and is at least PAGE_SIZE, so
                    // the next page is fetched unless preLast is already 10.
                    if (lastItem == totalItemCount) {
                        // A list with fewer than PAGE_SIZE rows never asks for more.
                        if (totalItemCount >= PAGE_SIZE) {
                            if (preLast != lastItem) { //to avoid multiple calls for last item
                                preLast = lastItem;
                                fetchNextPage();
                                nextPageRequested = true;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.list_follow, this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setDistanceToTriggerSync(1000000);//effectively disables pull-to-refresh; the layout only shows loading
        
        //init list
        mLv = (ListView) findViewById(R.id.list);
        mAdapter = new FollowAdapter(getContext());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    public void setUsers(List<UserSearch> followUserList){
        mAdapter.setUserList(followUserList, true);
    }

    /**
     * Called with each page reply, so new rows follow the existing ones.
     */
    public void addUsers(List<UserSearch> followUserList){
        mAdapter.addUserList(followUserList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position opens in UserActivity, with its id passed under
        // the key "id_user".
        UserSearch userCard = (UserSearch) this.mAdapter.getItem(position);

        Intent intent = new Intent(getContext(), UserActivity.class);
        intent.putExtra("id_user", userCard.getId().getIdValue());
        getContext().startActivity(intent);
    }

    private void fetchNextPage() {
        // The refresh indicator stays visible until the callback clears it, on either success or
        // failure.
        mSwipeLayout.setRefreshing(true);
        RestClient.getInstance(this.getContext()).followingList(tag, userId, offset, PAGE_SIZE, type, new FollowCallback());
    }


    private class FollowCallback implements Callback<Users> {

        @Override
        public void success(Users users, Response response) {

            totalCount = users.getSize();
            // For example, a reply with offset 10 and 10 items sets offset to 20; with a size of
            // 25, the next reply (offset 20, 5 items) makes offset 25 and paging stops.
            offset = users.getOffset() + users.getItems().size();
            addUsers(users.getItems()); //add people to the list
            mSwipeLayout.setRefreshing(false);
            // Cleared when the request completes, which allows the next scroll-triggered request.
            nextPageRequested = false;

        }

        @Override
        public void failure(RetrofitError error) {
            // offset is left unchanged, so a retry asks for the same page again.
            mSwipeLayout.setRefreshing(false);
            // Allows scrolling to request the same page again.
            preLast = 0;
            nextPageRequested = false;
        }

    }

}
