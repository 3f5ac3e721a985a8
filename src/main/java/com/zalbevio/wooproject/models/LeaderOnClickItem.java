/*
 * Callback interface that receives the Leader of the clicked item.
 */
package com.zalbevio.wooproject.models;

public interface LeaderOnClickItem {

    void OnClickItemListener(Leader leader);

}
