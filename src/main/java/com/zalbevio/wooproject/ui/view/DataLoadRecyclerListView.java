/*
 * A pull-to-refresh, vertically scrolling list that loads data page by page through a
 * DataLoadRecyclerAction. The action is called with an offset, which is reset to 0 for a refresh.
 * Whenever the adapter reports a change, the offset is set to the adapter's current item count.
 * Loads are triggered by a pull gesture, by scrolling near the end, by refresh(), and by the
 * adapter suddenly becoming empty. configureView or setAdapter must run before refresh() or any
 * scrolling, because both use the adapter.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.adapter.DataLoadRecyclerListAdapter;
import com.zalbevio.wooproject.ui.util.LoadingScrollDownListener;
import com.zalbevio.wooproject.utils.DataLoadRecyclerAction;

public class DataLoadRecyclerListView extends RelativeLayout {

    @BindView(R.id.view_swipe_refresh)
    SwipeRefreshLayout viewSwipeRefresh;

    @BindView(R.id.list_items)
    RecyclerView listItems;

    private DataLoadRecyclerListAdapter adapter;
    private DataLoadRecyclerAction loadDataAction;
    /**
     * Number of rows the adapter held at its last change notification; it is passed to
     * loadDataAction as the start of the next page.
     */
    private int offset;

    public DataLoadRecyclerListView(Context context) {
        super(context);

        setupView();
    }

    public DataLoadRecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public DataLoadRecyclerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    public DataLoadRecyclerListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_data_recycler_list, this);

        ButterKnife.bind(this);

        // A pull does nothing when no load action is configured; otherwise it reloads from offset
        // 0 with isRefresh true.
        viewSwipeRefresh.setOnRefreshListener(() -> {
            if (loadDataAction != null) {
                offset = 0;

                requestToLoadData(true);
            }
        });
    }

    //region - Public -

    public void configureView(DataLoadRecyclerAction loadDataAction, DataLoadRecyclerListAdapter adapter) {
        this.loadDataAction = loadDataAction;

        setAdapter(adapter);
    }

    /**
     * Each call attaches another scroll listener and data observer and does not remove the ones
     * added by earlier calls.
     */
    public void setAdapter(DataLoadRecyclerListAdapter adapter) {
        this.adapter = adapter;
        this.listItems.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(RecyclerView.VERTICAL);

        listItems.setLayoutManager(layoutManager);

        // Attach Scroll listener
        LoadingScrollDownListener onScrollListener = new LoadingScrollDownListener(layoutManager) {
            @Override
            public boolean onLoadMore(int pastVisiblesItems, int currentVisibleItems) {
                int itemCount = DataLoadRecyclerListView.this.adapter.getMaxItemCount();

                // Check if all items have been loaded using the database fetch count
                if (offset == itemCount && itemCount > 0)
                    return false;

                requestToLoadData(false);

                return true;
            }

            @Override
            public void onHasReachedLastItem() {
                int itemCount = DataLoadRecyclerListView.this.adapter.getMaxItemCount();

                // The same completion test keeps the spinner from showing at the bottom when
                // everything has already been loaded.
                if (offset == itemCount && itemCount > 0)
                    return;

                viewSwipeRefresh.setRefreshing(true);
            }
        };

        listItems.addOnScrollListener(onScrollListener);

        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // This is computed before offset is overwritten. It is true when rows had been
                // loaded but the adapter is now empty; offset then becomes 0 and a fresh first
                // page is requested.
                boolean needToReloadData = offset > 0 && DataLoadRecyclerListView.this.adapter.getItemCountForListView() == 0;

                offset = DataLoadRecyclerListView.this.adapter.getItemCountForListView();

                // Any change notification ends the refresh spinner, whichever load started it.
                viewSwipeRefresh.setRefreshing(false);

                if (needToReloadData)
                    requestToLoadData(false);
            }
        });
    }

    public void refresh() {
        // Offset is reset before the request so the action receives 0.
        offset = 0;

        adapter.clear();

        requestToLoadData(true);
    }

    //endregion - Public -

    //region - Load -

    private void requestToLoadData(boolean isRefresh) {
        if (loadDataAction != null) {
            // The spinner is switched on here only for an empty list; during paging it is shown
            // instead by onHasReachedLastItem.
            if (adapter.getItemCountForListView() == 0)
                viewSwipeRefresh.setRefreshing(true);

            loadDataAction.run(isRefresh, offset);
        }
    }

    //endregion - Load -
}
