/*
 * Shows a web page for the current sport in a WebView behind a progress dialog. onActivityCreated
 * sets the toolbar title and hides the container while the WebView is configured. It then shows
 * the dialog, loads a URL made by formatting a string resource with PreferenceHelper.getSport(),
 * and makes the container visible. The WebViewClient closes the dialog when loading finishes or
 * fails, and a failure also hides the container again.
 */
package com.zalbevio.wooproject.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.views.WooToolbar;

public class TricktionaryFragment extends BaseFragment {

    private WebView buyawoo_webview;
    private View activity_buyawoo_container_webview;
    private ProgressDialog progress = null;
    private View buyawoo_ll_button_buyawoo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_buyawoo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WooToolbar.setActionBarTitle(MainActivity.TAG, getString(R.string.buyawoo_tricktionary), 10);

        initViews();

        // Dismissed by onPageFinished or onReceivedError, or in onDestroy if still showing.
        progress = ProgressDialog.show(getActivity(), getString(R.string.buyawoo_tricktionary), "Loading...");

        // The resource is a format string whose placeholder is filled with the sport preference.
        String url = String.format(getString(R.string.buyawoo_tricktionary_url), PreferenceHelper.getSport());
        buyawoo_webview.loadUrl(url);

        activity_buyawoo_container_webview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Closing a still-showing dialog here keeps its window from outliving the fragment.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }

    private void initViews() {

        // Views are looked up through the activity, so the fragment's layout must already be
        // attached to the activity's hierarchy, as it is by onActivityCreated.
        activity_buyawoo_container_webview = getActivity().findViewById(R.id.activity_buyawoo_container_webview);
        activity_buyawoo_container_webview.setVisibility(View.GONE);

        buyawoo_webview = (WebView) getActivity().findViewById(R.id.buyawoo_webview);
        WebSettings settings = buyawoo_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        buyawoo_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        buyawoo_webview.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check lets this run safely after onReceivedError has already
                // closed the dialog.
                if (progress != null && progress.isShowing())
                    progress.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progress != null && progress.isShowing())
                    progress.dismiss();

                // Hides the page area on a load error so no error page is displayed.
                activity_buyawoo_container_webview.setVisibility(View.GONE);
            }

        });

        buyawoo_ll_button_buyawoo = getActivity().findViewById(R.id.buyawoo_ll_button_buyawoo);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
