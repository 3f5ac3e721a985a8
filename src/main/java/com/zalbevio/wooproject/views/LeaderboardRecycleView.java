/*
 * Paged leaderboard list backed by a RecyclerView. Query fields set through the setters feed
 * doRequest, which asks RestClient for one page starting at the current offset.
 * onEvent(Leaderboard) drops any response whose tag, target, feature, offset or continent no
 * longer match. It then replaces or appends adapter rows and moves offset past the received rows.
 * Scrolling to the bottom requests the next page, reloadFirstPage restarts from offset 0, and a
 * gender event only changes later requests.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.LeaderboardAdapter;
import com.zalbevio.wooproject.fragments.LeaderboardFragment;
import com.zalbevio.wooproject.models.GenderSelectorBusModel;
import com.zalbevio.wooproject.models.Leaderboard;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.UnitUtils;

import java.util.Calendar;

public class LeaderboardRecycleView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent with each request and checked in onEvent, so only responses carrying this tag are
     * handled.
     */
    private static final String TAG = LeaderboardFragment.class.getSimpleName();

    private final Integer LEADERBOARD_PAGE_SIZE = 15;

    private String spotID = "";
    private String country = "";

    /**
     * Index of the next row to fetch; it grows by the size of each accepted response.
     */
    private int offset = 0;
    private String target = "community";
    private String hashtag = "";
    private String gender = null;

    private String filter = "height";
    private String continent = "all";
    /**
     * Taken from UnitUtils.getThisMonthTimeStamp and from the construction time in seconds;
     * setDate overrides both.
     */
    private String start_date = "" + UnitUtils.getThisMonthTimeStamp();
    private String end_date = "" + Calendar.getInstance().getTimeInMillis() / 1000;

    private RecyclerView mRecyclerView;

    private LeaderboardAdapter leaderboardAdapter;

    public LeaderboardRecycleView(Context context) {
        this(context, null);
    }

    public LeaderboardRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderboardRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is dropped here and 0 is passed on, together with an empty spot id and no
        // listener.
        this(context, attrs, 0, "", null);
    }

    private OnRequestingDataListener reqDataListener;

    public LeaderboardRecycleView(Context context, AttributeSet attrs, int defStyleAttr, String spotID, OnRequestingDataListener listener) {
        super(context, attrs, defStyleAttr);

        // Inflated before initViews, which looks up the RecyclerView in this layout.
        View.inflate(getContext(), R.layout.view_activities_recycle, this);

        this.spotID = spotID;

        // Init views
        initViews();

        // Set listeners
        setListeners(listener);
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSpotID(String spotID) {
        this.spotID = spotID;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTarget(String scope) {
        this.target = scope;
    }

    public void setDate(String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public void initViews() {
        // Sports other than "kite" use "score"; kite uses "score" when the mode is non-zero and
        // "height" when it is 0. This overrides the field's initial "height".
        offset = 0;

        if (!PreferenceHelper.getSport().equals("kite")) {
            filter = "score";
        } else if (PreferenceHelper.getMode() != 0) {
            filter = "score";
        } else {
            filter = "height";
        }

        leaderboardAdapter = new LeaderboardAdapter(getContext());

        mRecyclerView = findViewById(R.id.view_activity_recycle_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(leaderboardAdapter);
    }

    @Override
    public void onRefresh() {

    }

    private void setListeners(OnRequestingDataListener reqDataListener) {
        this.reqDataListener = reqDataListener;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                boolean isEnd = !recyclerView.canScrollVertically(1);

                // This fires on every scroll event while the list is at the bottom, so the same
                // offset can be requested several times. onEvent accepts only the first matching
                // response, because it moves offset and later copies fail the offset check.
                // Requiring offset >= 15 holds back paging until at least 15 rows have been
                // accepted.
                if (isEnd && offset >= LEADERBOARD_PAGE_SIZE)
                    downloadNextPage();
            }
        });
    }

    private void downloadNextPage() {
        // offset is not changed here; onEvent has already moved it past the last page.
        doRequest();
    }

    public void reloadFirstPage() {
        // This also resets the offset a response must carry, so a late reply for a deeper page is
        // dropped.
        offset = 0;
        doRequest();
    }


    void doRequest() {
        if (reqDataListener != null)
            reqDataListener.onRequestingData();

        RestClient.getInstance(getContext()).continentLeaderboard(TAG, continent, this.offset, this.LEADERBOARD_PAGE_SIZE,
                this.target, this.filter, this.spotID, PreferenceHelper.getCurrentGameType(), this.start_date, this.end_date, this.country, hashtag, gender);
    }

    public interface OnRequestingDataListener {
        void onRequestingData();
    }

    public void onEvent(Leaderboard message) {
        if (!message.checkTAG(TAG))
            return;

        if (!this.target.equals(message.getTarget())
                || !this.filter.equals(message.getFeature())
                || message.getOffset() != this.offset
                || !message.getContinent().equals(this.continent))
            return;

        // Example: a reply at offset 15 with size 15 sets offset to 30. A reply at offset 0
        // replaces the list, and any other offset appends.
        this.offset = message.getOffset() + message.getSize();

        if (message.getOffset() == 0) {
            setLeaderList(message);
        } else {
            addLeaderList(message);
        }

        leaderboardAdapter.notifyDataSetChanged();
    }

    public LeaderboardAdapter getLeaderboardAdapter() {
        return this.leaderboardAdapter;
    }

    public void setLeaderList(Leaderboard leaderboard) {
        leaderboardAdapter.setLeaderList(leaderboard);
    }

    public void addLeaderList(Leaderboard leaderboard) {
        leaderboardAdapter.addLeaderList(leaderboard);
    }

    public void onEvent(GenderSelectorBusModel model){
        // No reload starts here; the new gender goes only into later requests, and the default
        // case stores null.
        switch (model.getGenderSelection()) {
            case MEN:
                gender = "male";

                break;
            case WOMAN:
                gender = "female";

                break;
            default:
                gender = null;

                break;
        }
    }
}
