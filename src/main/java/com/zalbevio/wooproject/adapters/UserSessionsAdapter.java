/*
 * Feeds a RecyclerView with a header row at position 0, showing a session count, followed by
 * session cards. The constructor flag picks either the tricks card or the regular card for every
 * session row. Each card's edit and delete clicks go through the adapter's listener field, read at
 * click time. updateSession and removeSession find a session by its nested id value and change
 * only the first match.
 */
package com.zalbevio.wooproject.adapters;

import android.view.ViewGroup;

import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.holders.ActivityHolder;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.ui.adapter.DataLoadRecyclerListAdapter;
import com.zalbevio.wooproject.ui.view.listener.EditActivityClickListener;
import com.zalbevio.wooproject.views.NumSessionsView;
import com.zalbevio.wooproject.views.SessionCardView;
import com.zalbevio.wooproject.views.SessionTricksCardView;

public class UserSessionsAdapter extends DataLoadRecyclerListAdapter<ActivityHolder, Session> {

    private boolean isTricksSport;
    private EditActivityClickListener editSessionClickListener;

    /**
     * The flag is fixed for the adapter's lifetime; setHasHeaderView(true) here reserves position
     * 0 for the header row.
     */
    public UserSessionsAdapter(boolean isTricksSport) {
        this.isTricksSport = isTricksSport;
        setHasHeaderView(true);
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds the header count view; any other type builds a session card.
        if (viewType == 0) {
            return new ActivityHolder(new NumSessionsView(parent.getContext()));
        } else {
            if (isTricksSport) {
                SessionTricksCardView sessionTricksCardView = new SessionTricksCardView(parent.getContext(), true);
                // The forwarding listener reads the adapter field at click time, so
                // setEditSessionClickListener can be called after cards exist, and a null field
                // drops the click.
                sessionTricksCardView.setEditSessionClickListener(new EditActivityClickListener() {
                    @Override
                    public void onEditSessionClick(Session session) {
                        if (editSessionClickListener != null) {
                            editSessionClickListener.onEditSessionClick(session);
                        }
                    }

                    @Override
                    public void onDeleteSessionClick(Session session) {
                        if (editSessionClickListener != null) {
                            editSessionClickListener.onDeleteSessionClick(session);
                        }
                    }
                });

                return new ActivityHolder(sessionTricksCardView);
            } else {
                SessionCardView sessionCardView = new SessionCardView(parent.getContext(), true);
                sessionCardView.setEditSessionClickListener(new EditActivityClickListener() {
                    @Override
                    public void onEditSessionClick(Session session) {
                        if (editSessionClickListener != null) {
                            editSessionClickListener.onEditSessionClick(session);
                        }
                    }

                    @Override
                    public void onDeleteSessionClick(Session session) {
                        if (editSessionClickListener != null) {
                            editSessionClickListener.onDeleteSessionClick(session);
                        }
                    }
                });
                return new ActivityHolder(sessionCardView);
            }
        }
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, int position) {
        if (position == 0) {
            // The header shows the value from setMaxSessionCount, not the number of sessions
            // loaded.
            holder.bindNumSessions(getMaxItemCount());
        } else {
            // Session rows pass the adapter position straight to getItem, the same indexing
            // updateSession and removeSession use with i + 1.
            Session session = getItem(position);
            if (isTricksSport) {
                // The bind method follows the same flag that chose the card type in
                // onCreateViewHolder, so a holder always gets the matching bind.
                holder.bindSessionTricks(session);
            } else {
                holder.bindSession(session);
            }
        }
    }

    public void setMaxSessionCount(int maxItemCount) {
        setMaxItemCount(maxItemCount);
    }

    public void setEditSessionClickListener(EditActivityClickListener editSessionClickListener) {
        this.editSessionClickListener = editSessionClickListener;
    }

    public void updateSession(Session session) {
        for (int i = 0; i < getItemCount(); i++) {
            // Lookups use getItem(i + 1), as onBindViewHolder does for row i + 1, while apply
            // receives i; with no match nothing changes.
            if (getItem(i + 1).getIdValue().getIdValue().equals(session.getIdValue().getIdValue())) {
                apply(session, i);
                break;
            }
        }
    }

    /**
     * Variant for a stored session record, matched on its id value against each loaded session's
     * nested id.
     */
    public void updateSession(SessionDB session) {
        for (int i = 0; i < getItemCount(); i++) {
            Session singleSession = getItem(i + 1);
            if (singleSession.getIdValue().getIdValue().equals(session.getIdValue())) {
                // The session is rebuilt from the record, but its pictures and user pictures are
                // copied from the displayed session, so an edit keeps the images already shown.
                Session fillSession = SessionDBBuilder.buildSessionFromSessionDB(session);
                fillSession.set_pictures(singleSession.getPictures());
                fillSession.setUserPictures(singleSession.getUserPictures());
                apply(fillSession, i);
                break;
            }
        }
    }

    public void removeSession(Session session) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i + 1).getIdValue().getIdValue().equals(session.getIdValue().getIdValue())) {
                // Only the first session with a matching id is removed; getItem gets i + 1 and
                // removeIndex gets i, as in updateSession.
                removeIndex(i);
                break;
            }
        }
    }
}
