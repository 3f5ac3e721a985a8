/*
 * Shows a scrolling list of activity sessions that are loaded page by page through RestClient.
 * reloadFirstPage resets the offset and adapter and requests the first page. The response comes
 * back through setActivities, which replaces or extends the list and moves the offset;
 * onActivitiesError only clears the loading flag. isLoading allows one request at a time, so each
 * request must be answered by setActivities or onActivitiesError, or later loads are refused. The
 * filter setters only store values, which the next request sends.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.ActivityAdapter;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activities.fragments.ActivitiesFragment;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesRecycleView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Number of items asked for in each request, and so the usual step by which the offset
     * advances.
     */
    private static final Integer ACTIVITY_PAGE_SIZE = 10;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ActivityAdapter activityAdapter;
    private Activities activities;
    private List<Session> sessionList;
    /**
     * Tells setActivities whether a response replaces the list (first page) or is appended to it.
     */
    private Boolean isFirstPage = true;
    private Boolean isLoading;

    /**
     * Index of the next item to request; reloadFirstPage sets it to 0 and setActivities advances
     * it.
     */
    private Integer offset;

    /**
     * These filter values go with every getActivities call, together with the current game type
     * from PreferenceHelper.
     */
    private RestClient.ActivitiesFilter currentTarget = RestClient.ActivitiesFilter.COMMUNITY;

    private String spotID = "";
    private String continent = "all";
    private String country = "";
    private String hashtag = "";

    public ActivitiesRecycleView(Context context) {
        this(context, null);
    }

    public ActivitiesRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0,"");
    }

    /**
     * The shorter constructors pass an empty spotID.
     */
    public ActivitiesRecycleView(Context context, AttributeSet attrs, int defStyleAttr, String spotID) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        inflate(getContext(), R.layout.view_activities_recycle, this);
        isLoading = false;
        sessionList = new ArrayList<>();
        activityAdapter = new ActivityAdapter(context,sessionList);
        this.spotID = spotID;

        initViews();

    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.view_activity_recycle_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(activityAdapter);
    }

    /**
     * Requests the page that starts at offset, unless a request is already pending; the result
     * arrives through setActivities.
     */
    private void downloadNextPage() {
        if (!isLoading) {
            isLoading = true;
            isFirstPage = false;
            RestClient.getInstance(getContext()).getActivities(ActivitiesFragment.class.getSimpleName(), currentTarget, offset, ACTIVITY_PAGE_SIZE, spotID, PreferenceHelper.getCurrentGameType(), continent, country, hashtag);
        }
    }

    /**
     * Returns false and does nothing while a request is pending. Otherwise it builds a fresh list
     * and adapter so old rows disappear at once, then requests offset 0.
     */
    public boolean reloadFirstPage() {
        if (!isLoading) {
            isLoading = true;
            isFirstPage = true;
            offset = 0;
            sessionList = new ArrayList<>();
            activityAdapter = new ActivityAdapter(mContext,sessionList);
            mRecyclerView.setAdapter(activityAdapter);
            RestClient.getInstance(getContext()).getActivities(ActivitiesFragment.class.getSimpleName(), currentTarget, offset, ACTIVITY_PAGE_SIZE, spotID, PreferenceHelper.getCurrentGameType(), continent, country, hashtag);
            return true;
        }
        return false;
    }

    public void onActivitiesError() {
        isLoading = false;
    }

    /**
     * Example: with offset 10, a response at offset 10 holding 10 items moves offset to 20 and is
     * appended; a late response at offset 0 is dropped because 0 is less than 10.
     */
    public void setActivities(Activities activities) {
        this.activities = activities;
        // Only accept non-empty pages that are not older than the current offset
        if (activities.getOffset() >= offset && activities.getItems().size() > 0) {
            offset = activities.getOffset() + activities.getItems().size();
            if (isFirstPage) {
                // The response's own list becomes the backing list, so later pages are added into
                // that list.
                sessionList = activities.getItems();
            }else {
                sessionList.addAll(activities.getItems());

            }
            activityAdapter.setActivityList(sessionList);
            activityAdapter.notifyDataSetChanged();
        }
        // Cleared even when the page was dropped, so that another request can start.
        isLoading = false;
        isFirstPage = false;

    }


    @Override
    public void onRefresh() {
    }

    public void setTarget(RestClient.ActivitiesFilter target) {
        currentTarget = target;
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


    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }
}
