/*
 * Wraps one of several card views for a RecyclerView and offers one bind method per card type.
 * Each bind method checks the wrapped view's class and does nothing when it is another type, so
 * the adapter can call them without checking the view type itself.
 */
package com.zalbevio.wooproject.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.views.NumSessionsView;
import com.zalbevio.wooproject.views.SessionCardView;
import com.zalbevio.wooproject.views.SessionTricksCardView;

public class ActivityHolder extends RecyclerView.ViewHolder {
    private final View mCardView;

    public ActivityHolder(View cardView) {
        super(cardView);
        this.mCardView = cardView;
    }

    public void bindSession(Session session) {
        if (mCardView instanceof SessionCardView) {
            ((SessionCardView) mCardView).setValue(session);
        }
    }

    public void bindSessionTricks(Session session) {
        if (mCardView instanceof SessionTricksCardView) {
            ((SessionTricksCardView) mCardView).setValue(session);
        }
    }

    public void bindNumSessions(int numSessions) {
        // itemView is the same view passed to super, so this cast matches the instanceof check on
        // mCardView.
        if (mCardView instanceof NumSessionsView) {
            ((NumSessionsView) itemView).setNumSessions(numSessions);
        }
    }
}
