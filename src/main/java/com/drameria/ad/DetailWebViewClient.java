/*
 * WebViewClient for the detail activity's web view. It shows the loading view while a page loads
 * and holds back network images until the page finishes. Every clicked link stays inside the same
 * WebView, and the client records the last URL and enables the back and forward buttons.
 */
package com.drameria.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DetailWebViewClient extends WebViewClient {
    final WanghaoAdDetailActivity activity;

    DetailWebViewClient(WanghaoAdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.loadingView.setVisibility(View.GONE);
        // Images are unblocked only once the page finishes, so text appears before images load.
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.webView.getSettings().setBlockNetworkImage(true);
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On an error the loading view is hidden, but network images stay blocked until a later
        // page finishes.
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing the link to another app.
        view.loadUrl(url);
        // canGoBack and canGoForward are read before the new load commits, and this method only
        // ever enables the buttons.
        if (this.activity.webView.canGoBack()) {
            this.activity.backButton.setEnabled(true);
        }

        if (this.activity.webView.canGoForward()) {
            this.activity.forwardButton.setEnabled(true);
        }

        this.activity.currentUrl = url;
        return true;
    }
}
