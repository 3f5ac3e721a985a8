/*
 * Callback that is notified when the spot search text changes.
 */
package com.zalbevio.wooproject.views;

public interface SearchSpots {
    void onChangeSpotText(String txt);
}
