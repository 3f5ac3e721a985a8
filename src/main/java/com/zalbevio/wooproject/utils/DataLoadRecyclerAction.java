package com.zalbevio.wooproject.utils;

/**
 * Loads a page of a DataLoadRecyclerListView: from offset 0 on a refresh, else from the number of
 * items already shown.
 */
public interface DataLoadRecyclerAction {
    void run(boolean isRefresh, int offset);
}
