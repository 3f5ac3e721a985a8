/*
 * Lists the profile user's sessions in a paged list and lets each session be edited or deleted.
 * Page requests are fire-and-forget calls on RestClient, tagged with the host activity's class
 * name. Results come back later as EventBus events, are matched by that tag, and feed
 * UserSessionsAdapter. Edits go through EditSessionActivity and return through onActivityResult. A
 * delete removes the row at once, and any ApiResponse event hides the progress dialog.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.EditSessionActivity;
import com.zalbevio.wooproject.adapters.UserSessionsAdapter;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.rest.WooPath;
import com.zalbevio.wooproject.ui.view.DataLoadRecyclerListView;
import com.zalbevio.wooproject.ui.view.listener.EditActivityClickListener;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

public class ProfileSessionsFragment extends ProfileTabFragment {
    private static final String TAG = ProfileSessionsFragment.class.getSimpleName();
    /**
     * Request code checked in onActivityResult to recognise the edit screen's result.
     */
    private static final int ACTIVITY_RESULT_EDIT_SESSION = 100;

    @BindView(R.id.view_data_list)
    DataLoadRecyclerListView viewDataList;

    private UserSessionsAdapter userSessionsAdapter;

    private String userId;
    /**
     * Set by each page request and consumed by the next matching Activities event, which resets it
     * to false.
     */
    private boolean isRefresh;
    private ProgressDialog progress;

    public ProfileSessionsFragment() {
        // Registered in the constructor and unregistered in onDestroy, so events can arrive even
        // while no view exists; the handlers therefore check for a null activity or adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_sessions, container, false);
        ButterKnife.bind(this, view);
        progress = ImageUtils.LoadingDialog(getActivity());
        UserDB loadedUser = loadUserFromDatabase();

        userId = loadedUser.getIdValue();
        // True unless the sport is kite with kite mode 0: kite with mode 0 gives false, kite with
        // mode 1 gives true, and any other sport gives true.
        boolean isSurfGame = !PreferenceHelper.getSport().equals("kite") || PreferenceHelper.getModeKite() != 0;

        userSessionsAdapter = new UserSessionsAdapter(isSurfGame);
        // The maximum comes from the locally stored user and is refreshed in onEvent(User).
        userSessionsAdapter.setMaxSessionCount(loadedUser.getNumberOfSessions());

        viewDataList.configureView((isRefresh, page) -> {
            this.isRefresh = isRefresh;
            // Nothing is returned here; the requested page arrives later through
            // onEvent(Activities).
            RestClient.getInstance(getActivity())
                    .getUserSessionsSOM(getActivity().getClass().getSimpleName(), userId, PreferenceHelper.getCurrentGameType(), page, WooPath.SESSION_PAGE_SIZE);
        }, userSessionsAdapter);

        userSessionsAdapter.setEditSessionClickListener(new EditActivityClickListener() {
            @Override
            public void onEditSessionClick(final Session session) {
                Intent editSessionIntent = new Intent(getActivity(), EditSessionActivity.class);
                editSessionIntent.putExtra("id_session", session.getIdValue().getIdValue());

                startActivityForResult(editSessionIntent, ACTIVITY_RESULT_EDIT_SESSION);
            }

            @Override
            public void onDeleteSessionClick(final Session session) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(R.string.dialog_delete_session)
                        .setPositiveButton(R.string.yes_string, (dialog, id) -> {
                            // Exceptions while showing the dialog are caught and ignored, so the
                            // delete request still goes out.
                            if (progress != null) {
                                try {
                                    progress.setMessage(getString(R.string.deleting_session_message));
                                    progress.show();
                                } catch (Exception e) {
                                }
                            }

                            String sessionId = session.getIdValue().getIdValue();
                            RestClient.getInstance(getActivity()).deleteSession(TAG, sessionId);

                            // The row is removed locally right after the request is sent, without
                            // waiting for the server's reply.
                            userSessionsAdapter.removeSession(session);
                        })
                        .setNegativeButton(R.string.no_string, (dialog, id) -> dialog.cancel());

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_RESULT_EDIT_SESSION) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                String idSession = data.getStringExtra("bundle.session.id");
                // The edited session is read from the local repository and shown, and then its
                // details are requested again from the server.
                SessionDB session = SessionRepository.getSessionForId(getActivity(), idSession);
                userSessionsAdapter.updateSession(session);

                RestClient.getInstance(getActivity()).getSessionDetails(TAG, idSession);

            }
        }
    }

    public void onEvent(Activities activities) {
        // Events meant for other screens are ignored by comparing their tag with the activity
        // class name used in the page request.
        if (getActivity() == null || userSessionsAdapter == null
                || !activities.checkTAG(getActivity().getClass().getSimpleName())) {
            return;
        }

        // Only events without a target are applied. apply receives the stored isRefresh flag,
        // which is then reset so a later event is not treated as a refresh.
        if (activities.getTarget() == null) {
            userSessionsAdapter.apply(activities.getItems(), isRefresh);
            isRefresh = false;
        }
    }

    public void onEvent(User user) {
        if (user != null && user.getId() != null && getActivity() != null && userSessionsAdapter != null) {
            UserDB loadedUser = loadUserFromDatabase();
            userSessionsAdapter.setMaxSessionCount(loadedUser.getNumberOfSessions());
        }
    }

    /**
     * Any ApiResponse dismisses the progress dialog, whatever request it answers.
     */
    public void onEvent(ApiResponse response) {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
