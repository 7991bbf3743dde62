/*
 * A WebView whose client, built by getWebViewClient, shows a given progress bar while a page
 * loads. When the flag is set, the client hands tapped links to another activity instead of
 * loading them in place.
 */
package com.welrivio.stayconnected.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView whose client shows a progress bar while a page loads and can open tapped links in the
 * browser.
 */
public class WebViewFixed extends WebView {
    /**
     * Read when a link is tapped, not when the client is built, so changing it later also affects
     * clients already handed out.
     */
    private boolean mOpenLinksInNewWindow;

    public WebViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenLinksInNewWindow(boolean openLinksInNewWindow) {
        mOpenLinksInNewWindow = openLinksInNewWindow;
    }

    /**
     * @param progressBar shown while a page loads; may be null
     */
    public WebViewClient getWebViewClient(final ProgressBar progressBar) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (!mOpenLinksInNewWindow) return false;

                // An ACTION_VIEW intent carrying the URL lets the system choose the app, and
                // returning true keeps the WebView from loading the URL as well.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        };
    }
}
