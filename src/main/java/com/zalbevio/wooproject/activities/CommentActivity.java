/*
 * Shows the comments of one session in a paged list and lets the user post a new one. onCreate
 * looks up the session from the id_session extra and requests the first page. Replies arrive on
 * the onEvent methods, which are filtered by TAG; they advance offset and feed the adapter.
 * Scrolling to the bottom requests the next page from the current offset. Pull-to-refresh or a
 * successful post clears the list and restarts from offset zero, and posting also sets RESULT_OK.
 */
package com.zalbevio.wooproject.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.CommentAdapter;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.SessionComments;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activities.messages.UpdateSessionEvent;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

public class CommentActivity extends SecuredActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    public static final String TAG = CommentActivity.class.getSimpleName();
    /**
     * Page size for every comment request; it is also the minimum list length before scrolling can
     * trigger a further page.
     */
    private final int PAGE_SIZE = 10;

    private CommentAdapter mAdapter;
    private WooToolbar mToolbar;
    private WooRatingManager wooRM;



    //View Components
    private ListView mLv;
    private ProgressDialog progress;
    private SwipeRefreshLayout mSwipeLayout;
    private SessionDB mSession;
    private ImageView mButtonIv;
    private EditText mCommentEt;
    /**
     * Number of comments received since the last reset; it is sent as the start position of the
     * next page request.
     */
    private int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_comment);
        // The default result is cancel; it becomes RESULT_OK only after a comment is sent from
        // onClick.
        setResult(RESULT_CANCELED);
        progress = ImageUtils.LoadingDialog(this);


        this.mToolbar = findViewById(R.id.activity_comment_toolbar);
        this.mToolbar.setmTag(TAG);

        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            initActionbar();


            initViews();

            // The same id is the database key for the session and the id sent to the comments
            // request.
            String sessionId = getIntent().getExtras().getString("id_session");
            mSession = SessionRepository.getSessionForId(this, sessionId);
            // Without a stored session there is no id to page or post against, so the screen
            // closes.
            if (mSession == null){
                Log.v(CommentActivity.class.getSimpleName(), "No session id on DB, aborting comments");
                finish();
                return;
            }
            mSwipeLayout.setRefreshing(true);
            offset = 0;
            mAdapter.clearCommentList();
            // First page; the reply comes back through onEvent(SessionComments).
            RestClient.getInstance(this).getComments(TAG, sessionId, offset , PAGE_SIZE);

            wooRM = WooRatingManager.getInstance();
        } else {
            Log.v(CommentActivity.class.getSimpleName(), "Failed getting toolbar, aborting comments");
            finish();
        }
    }

    /**
     * Receives a page of comments; checkTAG drops replies to requests made with other tags.
     */
    public void onEvent(SessionComments sessionComments) {
        Log.d(TAG, " onevent sessioncomments " +TAG);

        if (!sessionComments.checkTAG(TAG))
            return;
        // Example: two pages of 10 leave offset at 20, so the next scroll request starts at item
        // 20.
        offset +=sessionComments.getItems().size();


        Log.d(TAG, " onevent offset " +offset);
        mSwipeLayout.setRefreshing(false);
        mAdapter.setSessionCommentsList(sessionComments.getItems());
        mAdapter.notifyDataSetChanged();
        // Lets the rating manager decide whether to show its dialog each time a page has loaded.
        if (wooRM != null){
            wooRM.showDialogIfRequired(this);
        }
    }

    /**
     * Handles the reply to addComment. It clears the input, tells the rating manager the user
     * commented, and closes the progress dialog opened in onClick. It then reloads from the start
     * so the new comment appears.
     */
    public void onEvent(ApiResponse commentResponse) {
        Log.d(TAG, " onevent apiresponse " + TAG);

        if (!commentResponse.checkTAG(TAG))
            return;
        mCommentEt.getText().clear();
        if (wooRM != null) wooRM.setCommentedsession(true);
        progress.dismiss();
        mSwipeLayout.setRefreshing(true);
        onRefresh();
    }

    private Drawable mActionBarBackgroundDrawable;

    static {
        // Runs once when the class loads and enables AppCompat vector drawables from resources, a
        // process-wide setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initActionbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);

        mToolbar.hideAllIcons();
        mToolbar.showTitle();
        mToolbar.setTitleText(R.string.title_activity_comment);

        // Fully opaque action bar background (alpha 255).
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);

        // Below JELLY_BEAN_MR1 the callback is attached, so each invalidation of the drawable
        // re-applies it as the action bar background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(CommentActivity.class.getSimpleName(), "FINISH!");
                finish();
            }
        });
    }

    /**
     * Only invalidateDrawable does any work; scheduling calls are ignored.
     */
    private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    };

    private void initViews() {
        this.mSwipeLayout = findViewById(R.id.activity_comment_container_swipe);
        this.mSwipeLayout.setOnRefreshListener(this);
        this.mLv = findViewById(R.id.activity_comment_list);
        this.mAdapter = new CommentAdapter(CommentActivity.this);
        this.mLv.setAdapter(mAdapter);
        this.mLv.setOnItemClickListener(this);
        this.mLv.setOnScrollListener(this);

        this.mButtonIv = findViewById(R.id.activity_comment_button_iv);
        mButtonIv.setOnClickListener(this);

        mCommentEt = findViewById(R.id.activity_comment_et);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Value of lastItem when the last page request was made. It stops repeat requests while the
     * list stays at the bottom with the same length; onRefresh resets it to 0.
     */
    private int preLast;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: first 5, 5 visible and 10 total gives lastItem 10, equal to the total. With
        // preLast 0 and 10 >= PAGE_SIZE, a page at the current offset is requested and preLast
        // becomes 10. Later callbacks at 10 send nothing until more items arrive, and a list
        // shorter than PAGE_SIZE never loads more.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if ((lastItem == totalItemCount) && (preLast != lastItem) && (totalItemCount >= PAGE_SIZE)) {
            Log.v(CommentActivity.class.getSimpleName(), "Load NExt Comment Page, offset = " + offset);
            RestClient.getInstance(CommentActivity.this).getComments(TAG, mSession.getIdValue(), offset, PAGE_SIZE);
            mSwipeLayout.setRefreshing(true);
            preLast = lastItem;
        }
    }

    @Override
    public void onRefresh() {
        // Resets both paging counters and clears the adapter so the list is rebuilt from the first
        // page.
        offset=0;
        preLast = 0;
        mAdapter.clearCommentList();
        RestClient.getInstance(this).getComments(TAG, mSession.getIdValue(), offset, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_comment_button_iv) {
            Log.v(CommentActivity.class.getSimpleName(), "Send comment");
            // Empty text sends nothing and leaves the result unchanged.
            if (!mCommentEt.getText().toString().isEmpty()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                progress.show();
                RestClient.getInstance(this).addComment(TAG, mSession.getIdValue(), mCommentEt.getText().toString());
                // Static flag for the user screen to reload the session; the bus event tells
                // subscribers which session id changed.
                UserActivity.SESSION_NEEDS_REFRESH = true;
                WooBus.getInstance().wooEventChanged(new UpdateSessionEvent(mSession.getIdValue()));
                setResult(RESULT_OK);
            }
        }
    }
}
