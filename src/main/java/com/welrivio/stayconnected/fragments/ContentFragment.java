package com.welrivio.stayconnected.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.views.WebViewFixed;

/**
 *
 * Fragment used to display rich text
 *
 */
public class ContentFragment extends WelriVioFragment implements OnBackPressedListener {
    /**
     * This key is used both for the arguments and for the saved state. onCreate reads only the
     * arguments.
     */
    private static final String ARG_CONTENT = "content";

    public NavigationItem   mItem;
    private WebViewFixed       mWebView;
    @Override
    public String getTitle() {
        Log.d(App.getTag(), "======== Content Title: " + mItem.getTitle());
        return mItem.getTitle();
    }

    public ContentFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragments
     * @param item
     * @return new content fragment that will display the given rich text
     */
    public static ContentFragment newInstance(NavigationItem item) {
        ContentFragment fragment = new ContentFragment();

        // Create the arguments to pass into the fragment
        Bundle args = new Bundle();
        // The item goes into the arguments so onCreate can restore mItem after the system
        // recreates the fragment. The direct field assignment only serves this instance until
        // then.
        args.putSerializable(ContentFragment.ARG_CONTENT, item);

        // Set the arguments on the fragment
        fragment.mItem = item;
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fragment creation callback
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // Arguments overwrite mItem on every creation, so the copy written by
            // onSaveInstanceState is not what restores it.
            mItem = (NavigationItem)getArguments().getSerializable(ContentFragment.ARG_CONTENT);
        }
    }

    /**
     * Save the data needed for recreating the fragment
     * @param bundle
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(mItem != null) {
            bundle.putSerializable(ARG_CONTENT, mItem);
        }
    }

    /**
     * Called whenever the fragment is created
     * @param layoutInflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = layoutInflater.inflate(R.layout.fragment_content, container, false);
        mWebView = rootView.findViewById(R.id.webView);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // JavaScript is enabled here, so the lint warning is suppressed by the annotation on this
        // method.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Load initial retrieved content
        loadContent();

        // Return the web view
        return rootView;
    }

    /**
     * On pause handler
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    /**
     * On resume handler
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Load in the rich text content
     */
    public void loadContent() {
        // The client is rebuilt on each load so that it reports to the current progress bar.
        mWebView.setWebViewClient(mWebView.getWebViewClient(getProgressbar()));
        String webContent = mItem.getContent();
        // The base tag resolves relative links in the content against the website root. The
        // stylesheet uses an absolute asset URL and is unaffected.
        String text = "<html><head>" +
                      "<link rel='stylesheet' type='text/css' href='file:///android_asset/news.css' />" +
                      "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
                      "<base href=\"" + Common.getBaseWebsiteUrl() + "/\"></head><body><div>" + webContent + "</div></body></html>";
        try {
            // The last argument is the history URL "news/<id>". onBackPressed recognises this
            // generated page only by an entry URL starting with "data:text/html".
            mWebView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", "news/" + mItem.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hooks into the back pressed handler so rich text HTML fragments can be displayed
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Determine if navigation should occur in the WebView
        if (mWebView.canGoBack()) {
            // This is a snapshot of the history, read once for this back press.
            WebBackForwardList backForwardList = mWebView.copyBackForwardList();

            if (backForwardList == null) {
                Log.d(App.getTag(), "History is null!");
            }

            if (backForwardList != null) {
                WebHistoryItem previousItem;
                // The entry at currentIndex - 1 is the one goBack would show.
                int currentIndex = backForwardList.getCurrentIndex();

                // Determine if this view can navigate further
                if (backForwardList.getCurrentItem().getUrl().startsWith("data:text/html")) {
                    // This web view cannot navigate further and we want to navigate at the root layer
                    return false;
                }

                // Determine if back pressed was supposed to navigate away from our loaded content
                previousItem = backForwardList.getItemAtIndex(currentIndex - 1);
                // With no previous entry, execution falls through to a plain goBack.
                if (previousItem != null) {
                    Log.d(App.getTag(), previousItem.getUrl());
                    // Instead of going back to the stored copy of the generated page, history is
                    // cleared and the page rebuilt from mItem.
                    if (previousItem.getUrl().startsWith("data:text/html")) {
                        // Clear history
                        mWebView.clearHistory();

                        // Reload content
                        loadContent();

                        // Navigation will occur in the webview
                        return true;
                    }
                }
            }

            // Navigate to the previous page
            mWebView.goBack();

            // Navigation will occur in the webview
            return true;
        } else {
            // This web view cannot navigate further so navigation will occur at the root layer
            return false;
        }
    }
}
