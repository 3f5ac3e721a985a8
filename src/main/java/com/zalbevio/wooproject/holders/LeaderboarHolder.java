/*
 * Holds one LeaderboardView row and fills it with a leader, a feature label and a rank index.
 * topLeaderBinder also gives the row the first-row style and a light cyan background, and
 * leaderBinder leaves background and style as they are. Both methods cast the view to
 * LeaderboardView, so a holder built with any other view throws ClassCastException when bound.
 */
package com.zalbevio.wooproject.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Leader;
import com.zalbevio.wooproject.views.LeaderboardView;

public class LeaderboarHolder extends RecyclerView.ViewHolder {
    /**
     * This field hides RecyclerView.ViewHolder.itemView, and both refer to the same view.
     */
    private View itemView;
    /**
     * Fixed at construction, so setIndex always receives this value rather than the adapter
     * position of the row being bound.
     */
    private int position;

    public LeaderboarHolder(View itemView, int position){
        super(itemView);
        this.itemView = itemView;
        this.position = position;
    }

    public void topLeaderBinder(Leader leader, String feature){
        itemView.setBackgroundResource(R.color.background_blue_cyan_light);
        ((LeaderboardView)itemView).setFirstViewStyle();
        ((LeaderboardView)itemView).setIndex(position);
        ((LeaderboardView)itemView).setFeature(feature);
        ((LeaderboardView)itemView).setValue(leader);
    }

    public void leaderBinder(Leader leader, String feature){
        ((LeaderboardView)itemView).setIndex(position);
        ((LeaderboardView)itemView).setFeature(feature);
        ((LeaderboardView)itemView).setValue(leader);
    }

    public View getView(){
        return itemView;
    }
}
