/*
 * Shows the buy page in a WebView inside this fragment, with a blocking progress dialog while it
 * loads. onActivityCreated sets the toolbar title, wires the WebView through initViews, opens the
 * dialog and starts loading. The WebView client closes the dialog when the page finishes or fails,
 * and hides the web container on failure; the click handler in setListeners repeats the same load
 * sequence.
 */
package com.zalbevio.wooproject.fragments;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.views.WooToolbar;

public class BuyWooFragment extends BaseFragment  {

    WebView buyawoo_webview;
    View activity_buyawoo_container_webview;
    View buyawoo_ll_button_buyawoo;
    ProgressDialog progress = null;
    private Drawable mActionBarBackgroundDrawable;
    private WooToolbar mToolbar;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_buyawoo, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.buyawoo_buyawoo), 524290);
        // Must run before loadUrl: it finds the views through the activity and hides the container
        // that the lines below make visible again.
        initViews();
        // This dialog is closed by the WebView client when the page finishes or fails, or in
        // onDestroy if still showing.
        progress = ProgressDialog.show(getActivity(), getString(R.string.buyawoo_toolbar_title), "Loading...");
        buyawoo_webview.loadUrl(getString(R.string.buyawoo_buynow_url));
        activity_buyawoo_container_webview.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses a dialog that is still open because the page never reported back, so it does not
     * outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    //region init views
    private void initViews(){
        activity_buyawoo_container_webview = getActivity().findViewById(R.id.activity_buyawoo_container_webview);
        // Hidden until a load starts; onReceivedError hides it again.
        activity_buyawoo_container_webview.setVisibility(View.GONE);
        buyawoo_webview = (WebView)getActivity().findViewById(R.id.buyawoo_webview);
        WebSettings ws = buyawoo_webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true);

        buyawoo_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        buyawoo_webview.setWebViewClient(new WebViewClient() {
            // Every link loads inside the same WebView instead of being handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(progress!=null) if(progress.isShowing()) progress.dismiss();
            }

            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                // A load error closes the dialog and hides the web container.
                Log.e("BUYWOO", "Error: " + description);
                if(progress!=null) if(progress.isShowing()) progress.dismiss();
                activity_buyawoo_container_webview.setVisibility(View.GONE);
            }

        });

        buyawoo_ll_button_buyawoo = getActivity().findViewById(R.id.buyawoo_ll_button_buyawoo);
    }

    private void setListeners() {

        buyawoo_ll_button_buyawoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the progress field with a new dialog before reloading, so the client
                // callbacks close this one.
                progress = ProgressDialog.show(getActivity(), getString(R.string.buyawoo_toolbar_title), "Loading...");
                buyawoo_webview.loadUrl(getString(R.string.buyawoo_buynow_url));
                activity_buyawoo_container_webview.setVisibility(View.VISIBLE);

            }
        });
    }
}
