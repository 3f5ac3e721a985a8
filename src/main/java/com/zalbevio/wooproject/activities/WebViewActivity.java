/*
 * Shows a web page in a WebView, with its URL and toolbar title taken from intent extras. A
 * loading dialog is shown when each page starts and dismissed when it finishes. Back first walks
 * the WebView's history and closes the activity only when there is nothing to go back to. The
 * toolbar's navigation button closes the activity at once, whatever the history.
 */
package com.zalbevio.wooproject.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooToolbar;

public class WebViewActivity extends AppCompatActivity {


    static {
        // The static block runs once when the class loads and enables AppCompat's process-wide
        // flag for loading vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private ProgressDialog progress;
    private WebView webView;
    private String toolbarTitle;
    private Drawable mActionBarBackgroundDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_web_view);
        // Must be created before initViews, because the WebViewClient callbacks there call show
        // and dismiss on it.
        progress = ImageUtils.LoadingDialog(this);
        initViews();
        WooToolbar toolbar = (WooToolbar) findViewById(R.id.activity_web_toolbar);
        toolbar.setmTag(TAG);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        initActionbar(toolbar);
    }



    private void initViews() {
        // Both values come from the launching intent's extras, which must be present, or
        // getExtras() returns null and this throws.
        toolbarTitle = getIntent().getExtras().getString("ExtrasTitle");
        String url = getIntent().getExtras().getString("WebUrl");

        webView = (WebView) findViewById(R.id.activity_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page the WebView starts loading, including links followed inside
                // it, so the dialog reappears on each navigation.
                progress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progress != null) {
                    try {
                        // Any exception from dismiss is caught and printed, so finishing a page
                        // load never ends the activity with a crash.
                        progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Loaded after the client is attached, so the first page already triggers onPageStarted
        // and onPageFinished.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Goes back one page in the WebView's history; only when no page is left does Back close
        // the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initActionbar(WooToolbar toolbar) {

        // remove the app icon on left
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);
        // The toolbar is cleared of its icons and shows only the title passed in the intent
        // extras.
        toolbar.hideAllIcons();
        toolbar.showTitle();
        toolbar.setTitleText(toolbarTitle);
        // set background for actionbar
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 0xff);

        // Below API 17 the callback is attached so that each invalidation of the drawable
        // re-applies it as the action bar background.
        if (Build.VERSION.SDK_INT < 17) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(WebViewActivity.class.getSimpleName(),"FINISH!");
                // Closes the activity directly, skipping the WebView history that onBackPressed
                // walks through.
                finish();
            }
        });
    }

    /**
     * Instance field initialisers run during construction, so this callback already exists when
     * onCreate reaches initActionbar.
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


}
