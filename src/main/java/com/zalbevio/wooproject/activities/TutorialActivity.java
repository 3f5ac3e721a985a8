/*
 * Shows the tutorial screen: a titled toolbar whose navigation button closes it, two lines of text
 * with a half-size power icon set inline, and a web view. The web view loads a fixed page on every
 * resume and is loaded with an empty url on every pause. initWebView runs on each of those calls
 * and reapplies the view's settings every time.
 */
package com.zalbevio.wooproject.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.views.WooToolbar;

public class TutorialActivity extends AppCompatActivity {
    //static
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private WooToolbar mToolbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        //TOOLBAR
        mToolbar = (WooToolbar) findViewById(R.id.activity_tutorial_toolbar);
        if (mToolbar!=null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            initActionbar();
        }

        //IMAGES SUBRAYADAS
        Drawable d = getResources().getDrawable(R.drawable.power);
        // Setting the bounds to half the intrinsic size draws the icon at half size;
        // ALIGN_BASELINE rests its bottom on the text baseline.
        d.setBounds( 0, 0, d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
        ImageSpan icon = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        SpannableString ssBuilder = new SpannableString(getString(R.string.tutorial_point2));
        // The span replaces the single character at index 5 of the second point. The same span
        // object is then placed at index 6 of the third point.
        ssBuilder.setSpan(icon, 5, 6, 0);

        TextView textView = (TextView) findViewById(R.id.tutorial_text_two_tv);
        textView.setText(ssBuilder);

        ssBuilder = new SpannableString(getString(R.string.tutorial_point3));
        ssBuilder.setSpan(icon, 6, 7, 0);

        textView = (TextView) findViewById(R.id.tutorial_text_three_tv);
        textView.setText(ssBuilder);


    }

    //ESTILO DE LA BARRA
    private void initActionbar() {
        mToolbar.hideAllIcons();
        mToolbar.showTitle();
        mToolbar.setTitleText(R.string.how_to_woo);
        ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 0xff);
        // The navigation click finishes the activity directly instead of going through the options
        // menu.
        mToolbar.setNavigationOnClickListener(view -> finish());
    }



    /**
     * Looks up the view again on each call and enables JavaScript, app cache and DOM storage.
     * Setting a WebViewClient keeps page navigation inside this view instead of handing it to a
     * browser; its callbacks are empty.
     */
    private void initWebView(final String url) {

        webView = (WebView) findViewById(R.id.activity_web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.loadUrl(url);
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Loads an empty url into the view while the screen is paused; onResume loads the page
        // again.
        initWebView("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the page starts fresh each
        // time the screen comes back.
        initWebView("http://player.vimeo.com/video/138361831?player_id=player&autoplay=0&title=0&byline=0&portrait=0&api=1");
    }

}
