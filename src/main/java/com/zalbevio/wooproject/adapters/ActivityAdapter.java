/*
 * Shows Session objects as cards in a recycler list: sessions whose game type is one of four trick
 * types get a tricks card, and all others get a plain session card. getItemViewType picks the type
 * and onCreateViewHolder builds the matching card. onBindViewHolder checks the type again to call
 * the matching bind method on ActivityHolder. Edit and delete clicks from every card go to one
 * listener field, which is read at click time, and the update and remove methods change only the
 * first item whose id string matches.
 */
package com.zalbevio.wooproject.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.holders.ActivityHolder;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.ui.adapter.DataLoadRecyclerListAdapter;
import com.zalbevio.wooproject.ui.view.listener.EditActivityClickListener;
import com.zalbevio.wooproject.views.SessionCardView;
import com.zalbevio.wooproject.views.SessionTricksCardView;

import java.util.List;

public class ActivityAdapter extends DataLoadRecyclerListAdapter<ActivityHolder, Session> {


    /**
     * Context used to build each new card view.
     */
    private Context mContext;
    /**
     * One target for edit and delete clicks from all cards; while it is null, clicks are dropped.
     */
    private EditActivityClickListener editSessionClickListener;

    /**
     * Loads the first list through the inherited apply, the same call that setActivityList makes.
     */
    public ActivityAdapter(Context context, List<Session> sessionList) {
        mContext = context;
        apply(sessionList, false);
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a trick session (getItemViewType).
        if (viewType == 1) {
            SessionTricksCardView sessionTricksView = new SessionTricksCardView(mContext);
            // The anonymous listener reads the field on each click instead of keeping the value it
            // had at creation, so a listener set later still gets clicks from cards that already
            // exist.
            sessionTricksView.setEditSessionClickListener(new EditActivityClickListener() {
                @Override
                public void onEditSessionClick(Session session) {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onEditSessionClick(session);
                }

                @Override
                public void onDeleteSessionClick(Session session) {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onDeleteSessionClick(session);
                }
            });
            return new ActivityHolder(sessionTricksView);
        } else {
            SessionCardView sessionView = new SessionCardView(mContext);

            sessionView.setEditSessionClickListener(new EditActivityClickListener() {
                @Override
                public void onEditSessionClick(Session session) {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onEditSessionClick(session);
                }

                @Override
                public void onDeleteSessionClick(Session session) {
                    if (editSessionClickListener != null)
                        editSessionClickListener.onDeleteSessionClick(session);
                }
            });


            return new ActivityHolder(sessionView);
        }
    }

    @Override
    public void onBindViewHolder(ActivityHolder viewHolder, int position) {
        final Session s = getItem(position);

        // The same view type that chose the card in onCreateViewHolder chooses the bind method.
        if (getItemViewType(position) == 1) {
            viewHolder.bindSessionTricks(s);
        } else {
            viewHolder.bindSession(s);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getGame_type() must not be null, since equals is called on it; any other string,
        // including an unknown game type, gives type 0.
        final Session s = getItem(position);
        // These four game types count as trick sessions.
        return s.getGame_type().equals("tricks") || s.getGame_type().equals("ski_tricks") || s.getGame_type().equals("snowboard_tricks") || s.getGame_type().equals("boat_tricks") ? 1 : 0;
    }

    /**
     * Compares each item's nested id string with session.getIdValue() directly, while the Session
     * overload goes one getIdValue() deeper on both sides; if no item matches, the list is left as
     * it is.
     */
    public void updateSession(SessionDB session) {
        // replace the item with the same id by the session built from the database entry
        for (int i = 0; i < getItemCount(); i++) {
            final Session s = getItem(i);
            if (s.getIdValue().getIdValue().equals(session.getIdValue())) {
                Session updateedSession = SessionDBBuilder.buildSessionFromSessionDB(session);

                // keep the pictures of the current item
                updateedSession.set_pictures(s.getPictures());
                updateedSession.setUserPictures(s.getUserPictures());
                // Replaces position i with the rebuilt session; the break means only the first
                // item with this id is replaced.
                apply(updateedSession,i);
                break;
            }
        }

    }


    /**
     * Replaces the shown list through apply, as the constructor does.
     */
    public void setActivityList(List<Session> currentList) {
        apply(currentList, false);
    }

    public void setEditSessionClickListener(EditActivityClickListener editSessionClickListener) {
        this.editSessionClickListener = editSessionClickListener;
    }

    /**
     * Replaces the first item whose id string equals the updated session's; the session is stored
     * as given, without the picture copying that the SessionDB overload does.
     */
    public void updateSession(Session updatedSession) {
        for (int i = 0; i < getItemCount(); i++) {
            final Session s = getItem(i);

            if (s.getIdValue().getIdValue().equals(updatedSession.getIdValue().getIdValue())) {
                apply(updatedSession,i);
                break;
            }
        }
    }

    /**
     * Removes only the first item whose id equals sessionId; an unknown id leaves the list
     * unchanged.
     */
    public void removeSession(String sessionId) {
        for (int i = 0; i < getItemCount(); i++) {
            final Session s = getItem(i);

            if (s.getIdValue().getIdValue().equals(sessionId)) {
                removeIndex(i);
                break;
            }
        }
    }
}
