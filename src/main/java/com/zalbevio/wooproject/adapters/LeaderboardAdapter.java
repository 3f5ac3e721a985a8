/*
 * Binds a list of Leader entries to LeaderboardView rows through LeaderboarHolder. Position 0 is
 * bound as the top leader, and every other row is bound normally and highlighted when its id
 * matches the user id read from PreferenceHelper at construction. setLeaderList and addLeaderList
 * replace or append the data and store the board's feature string, which is passed to every bind.
 * Neither one notifies the RecyclerView, so callers must do that after changing data.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalbevio.wooproject.holders.LeaderboarHolder;
import com.zalbevio.wooproject.models.Leader;
import com.zalbevio.wooproject.models.LeaderOnClickItem;
import com.zalbevio.wooproject.models.Leaderboard;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.LeaderboardView;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboarHolder> {


   private List<Leader> leaderList = new ArrayList<>();

   private String currentUser;

   private Context mContext;

   /**
    * Feature string taken from the most recent Leaderboard and forwarded to both binders; empty
    * until a board is set.
    */
   private String feature = "";

   private LeaderOnClickItem itemListener;

   public LeaderboardAdapter(Context mContext) {
       this.mContext = mContext;
       // getInstance is called with the context before the static getUserId call, and the user id
       // is read only here, so a later user change isn't picked up by this adapter.
       PreferenceHelper.getInstance(mContext);
       currentUser = PreferenceHelper.getUserId();
   }


    @NonNull
    @Override
    public LeaderboarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because getItemViewType returns the position, each row gets its own view type; the
        // holder receives that position plus one (position 0 gives 1).
        return new LeaderboarHolder(new LeaderboardView(mContext), viewType+1);

    }

    @Override
    public void onBindViewHolder(final LeaderboarHolder holder, final int position) {
        // With an empty list, any bind is logged to Crashlytics as an exception and the holder is
        // left unbound instead of throwing on get.
        if(position >= 0 && leaderList.size() == 0){
            FirebaseCrashlytics.getInstance().recordException(
                    new RuntimeException("Trying to access a non existing leader on the array!! Position = " + position));
            return;
        }
        if(position == 0){
            holder.topLeaderBinder(leaderList.get(position), feature);
        }else if(position > 0) {
            // The match compares the current user id with the leader's nested id value,
            // getIdValue().getIdValue().
            boolean isCurrentUSer = currentUser.equals(leaderList.get(position).getIdValue().getIdValue());
            holder.leaderBinder(leaderList.get(position), feature);
            // Both branches set a colour, so a row rebound for a different leader loses an old
            // highlight.
            if(isCurrentUSer){
                holder.getView().setBackgroundColor(0xFFECEDED);
            }else{
                holder.getView().setBackgroundColor(0xFFFFFFFF);
            }
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so it may be set after rows are bound;
                // the position captured at bind time picks the leader.
                if (itemListener != null) {
                    itemListener.OnClickItemListener(leaderList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return leaderList.size();
    }

    public List<Leader> getLeaderList() {
        return leaderList;
    }

    public void setLeaderList(Leaderboard Leaderboard) {
        // The board's own list is stored by reference, so a later addLeaderList appends into that
        // same list object.
        this.leaderList = Leaderboard.getItems();
        feature = Leaderboard.getFeature();
    }

    public void addLeaderList(Leaderboard Leaderboard) {
        this.leaderList.addAll(Leaderboard.getItems());
        feature = Leaderboard.getFeature();
    }

    public void setOnItemClickListener(LeaderOnClickItem itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
