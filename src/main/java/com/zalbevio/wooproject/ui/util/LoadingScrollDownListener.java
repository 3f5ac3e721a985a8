package com.zalbevio.wooproject.ui.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener used in order to detect when user scrolls down and hits the last item in the list
 */
public abstract class LoadingScrollDownListener extends RecyclerView.OnScrollListener {


    // The minimum amount of items to have below your current scroll position before loading more.
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager linearLayoutManager;

    // The current offset index of data you have loaded
    private int currentPage = 0;

    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    public LoadingScrollDownListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // do nothing
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy){
        int totalItemCount = linearLayoutManager.getItemCount();
        // Is -1 when no item is laid out, which keeps the threshold check below false for an empty
        // list.
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        // If the total item count dropped below the previous one, the list was
        // invalidated; if it is empty, reset back to the initial loading state
        if (totalItemCount < previousTotalItemCount) { // if data was deleted
            // Resyncs after removals, so later growth counts as a finished load only once it
            // passes the new count.
            previousTotalItemCount = totalItemCount; // explicitly synch adapter list data count
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // New items have arrived, so the last load has finished
        if (loading && (totalItemCount > previousTotalItemCount ) ) {
            // Also runs for the initial data, because loading starts true. With 20 items arriving
            // and item 15 visible, currentPage becomes 1 and onLoadMore receives page 2.
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + VISIBLE_THRESHOLD) >= totalItemCount ) {
            // A false return keeps loading false, so onLoadMore is called again on each scroll
            // event while inside the threshold.
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }

        // Fires on every scroll callback while the list is at its bottom, not just once.
        if (!view.canScrollVertically(1)) {
            onHasReachedLastItem();
        }
    }

    /**
     * Called when the list cannot be scrolled down any further
     */
    public abstract void onHasReachedLastItem();

    /**
     * Called when the list is scrolled close to its end and more items should be loaded.
     * Eg. Retrieving the next 20 items from database and pass it to the adapter.
     *
     * @param page - currentPage is the page number which was called and used to load data from data-set
     * @param totalItemsCount - total items count of the list
     * @return true if loading of more items has started
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
