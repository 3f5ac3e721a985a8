/*
 * Shows a session's comments and likes in two tabbed lists, with a comment bar that slides away as
 * the comment list scrolls. onCreate reads the session id, creates SharePresenter and hands it the
 * tab view and both list views. It then attaches the scroll listener and tab callbacks, so the
 * presenter must exist before the views are set, and the views before the listeners are added.
 * Comments arrive as SessionComments events through the EventBus registration in SecuredActivity,
 * are filtered by TAG, and reach the presenter in reversed order.
 */
package com.zalbevio.wooproject.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.SessionComments;
import com.zalbevio.wooproject.presenters.SharePresenter;
import com.zalbevio.wooproject.views.TabsShareView;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.Collections;

public class ShareActivity extends SecuredActivity implements TabsShareView.TabSocialListener {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private TabsShareView mTabs;
    private EditText mCommentEt;
    private ImageView mSendBtn;

    private String idSession;
    private WooToolbar mToolbar;


    private View mTopChild;
    private int mLastTop;
    private int mCurrentTrans = 0;
    private RelativeLayout mCommentCv;
    private SharePresenter mSharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        mToolbar = findViewById(R.id.activity_social_toolbar);
        mToolbar.setmTag(TAG);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        // getExtras returns null when the intent carries no extras, so callers must put an
        // id_session extra or this line throws.
        idSession = getIntent().getExtras().getString("id_session");
        initPresenters();
        initActionbar();
        initViews();
        setListeners();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    private void initPresenters() {
        mSharePresenter = new SharePresenter();
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
    }

    private void initViews() {
        mSharePresenter.setTabs((TabsShareView) findViewById(R.id.activity_social_cv_tabs));
        mSharePresenter.setCommentLv((ListView) findViewById(R.id.listview_comments));
        mSharePresenter.setLikesLv((ListView) findViewById(R.id.listview_likes));
        mCommentEt = (EditText) findViewById(R.id.activity_social_v_test);
        mSendBtn = (ImageView) findViewById(R.id.activity_social_iv_send);
        mCommentCv = (RelativeLayout) findViewById(R.id.activity_social_cv_comment);
    }

    private void setListeners() {
        // Moves mCommentCv down as the content scrolls up, and back up as it scrolls down, by the
        // distance that one tracked row moves.
        mSharePresenter.getCommentLv().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The tracked row is captured again when none is held or when its top has gone
                // below its own height. That call only records the starting top and applies no
                // translation.
                if (mTopChild == null || mTopChild.getHeight() < mTopChild.getTop()) {
                    // Track the second visible child to measure scroll offsets
                    mTopChild = view.getChildAt(1);
                    if (mTopChild != null) {
                        mLastTop = mTopChild.getTop();
                    }
                    return;
                }

                int top = mTopChild.getTop();
                // Positive when the tracked row moved up. For example, a last top of 300 and a new
                // top of 280 give deltaY 20, and the bar shifts 20 px further down.
                int deltaY = mLastTop - top;
                // Both bounds are exclusive, and a step that would reach or pass either one is
                // skipped whole rather than clipped. With a bar height of 100 and mCurrentTrans at
                // 90, a deltaY of 15 would give 105, so the bar stays at 90.
                if (mCurrentTrans + deltaY < mCommentCv.getHeight() && mCurrentTrans + deltaY > 0) {
                    mCurrentTrans += deltaY;
                    mCommentCv.setTranslationY(mCurrentTrans);
                }
                // Updated even when the step was skipped, so the next delta is measured from the
                // row's current position.
                mLastTop = top;
            }
        });
        mSharePresenter.getTabs().setTabListener(this);
    }

    public void onEvent(SessionComments event) {
        // Events carry a tag, and those meant for other screens are ignored.
        if (!event.checkTAG(TAG))
            return;
        // Reverses the event's own list in place before the presenter receives it.
        Collections.reverse(event.getItems());
        mSharePresenter.setList(this,event.getItems());
    }

    public void onEvent(ApiResponse event) {
        if (!event.checkTAG(TAG))
            return;
    }

    @Override
    public void onCommentsTabClicked() {
        mSharePresenter.setCommentsVisible();
    }

    @Override
    public void onLikesTabClicked() {
        mSharePresenter.setLikesVisible();
    }

    // =============================================================================================
    // INFINITE SCROLL - PAGING


    public void onLoadMore(int page, int totalItemsCount){

    }

}
