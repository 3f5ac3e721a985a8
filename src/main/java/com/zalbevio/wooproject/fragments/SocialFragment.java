/*
 * Shows a user's social screen: a tab view above a ViewPager whose SocialPagerAdapter receives
 * follower and following lists, plus a Facebook login test built on the Facebook Session API.
 * onCreateView reads the user id from the arguments and binds views, and onActivityCreated then
 * builds the adapter, loads the user and creates the UiLifecycleHelper. Later lifecycle calls
 * (resume, pause, destroy, save state, activity result) are forwarded to that helper. Session
 * changes reach onSessionStateChange through the shared callback or by replaying the active
 * session's state on resume, and that method only logs. The two Retrofit callback classes write
 * fetched lists into the adapter.
 */
package com.zalbevio.wooproject.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.SocialPagerAdapter;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Follows;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.TabsSocialView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialFragment extends BaseFragment {
    private final static String TAG = SocialFragment.class.getSimpleName();

    private UiLifecycleHelper uiHelper;

    @BindView(R.id.frag_social_tabs)
    TabsSocialView mTabsCv;

    @BindView(R.id.frag_social_vp)
    ViewPager mSocialVp;

    private SocialPagerAdapter mAdapterVp;

    private UserDB mUser;

    private boolean isResumed;

    private String mUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must return a bundle here; if it lacks "id_user", mUserId stays null and
        // the user lookup in onActivityCreated is skipped.
        mUserId = getArguments().getString("id_user");
        View view = inflater.inflate(R.layout.frag_social, container, false);
        // Binding happens here, so mSocialVp is already set when initViews runs in
        // onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenters();
        initViews();

        // mUser stays null when no id was passed.
        if (mUserId != null)
            mUser = UserRepository.getUserForId(getActivity(), mUserId);

        // The callback field is initialised at declaration, so it is non-null by the time it is
        // handed to the helper.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so onEvent only receives events while
        // the fragment is resumed.
        EventBus.getDefault().register(this);
        uiHelper.onResume();

        isResumed = true;
        // Replays the current state of an opened or closed session so changes made while paused
        // are still handled.
        Session session = Session.getActiveSession();
        if (session != null &&
                (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        uiHelper.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    private void initPresenters() {

    }

    private void initViews() {
        mAdapterVp = new SocialPagerAdapter();
        mSocialVp.setAdapter(mAdapterVp);
    }

    /**
     * greenrobot EventBus delivers posted ApiResponse objects to this method by its name.
     */
    public void onEvent(ApiResponse response) {
    }

    @OnClick(R.id.tabs_social_view_followers)
    public void onClickFollowers() {
    }

    @OnClick(R.id.tabs_social_view_following)
    public void onClickFollowing() {
    }

    @OnClick(R.id.tabs_social_view_facebook)
    public void onClickFacebook() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Test facebook login
     * */

    private Session.StatusCallback callback = new Session.StatusCallback() { @Override public void call(Session session, SessionState state, Exception exception) { onSessionStateChange(session, state, exception); } };

    @OnClick(R.id.view_test)
    public void onClick(View view) {
        Session session = Session.getActiveSession();
        // A session that is neither opened nor closed is opened for read with the public_profile
        // permission; otherwise openActiveSession is called with login UI allowed.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(getActivity())
                    .setPermissions(Arrays.asList("public_profile"))
                    .setCallback(this.callback));
        } else {
            Session.openActiveSession(getActivity(), true, this.callback);
        }
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        Log.d(TAG, "RESPONSE");
        if (state.isOpened()) {
            Log.d(TAG, "session facebook open");
        } else if (state.isClosed()) {
            Log.d(TAG, "session facebook closed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // The active session also needs the result to complete a login that started in another
        // activity.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Puts the fetched following list into the adapter; failures are ignored.
     */
    private class FollowingCallback implements Callback<Follows> {
        @Override
        public void success(Follows follows, Response response) {
            Log.d(TAG, "" + follows.getItems().size());
            mAdapterVp.setFollowings(follows.getItems());
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    }

    /**
     * Puts the fetched follower list into the adapter; failures are only logged.
     */
    private class FollowersCallback implements Callback<Follows> {
        @Override
        public void success(Follows follows, Response response) {
            Log.d(TAG, "" + follows.getItems().size());
            mAdapterVp.setFollowers(follows.getItems());
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Log.d(TAG, "error");
            Log.d(TAG, retrofitError.toString());
        }
    }
}
