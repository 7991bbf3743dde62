package com.welrivio.stayconnected.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.ContentPage;
import com.welrivio.stayconnected.data.Galleries;
import com.welrivio.stayconnected.data.Links;
import com.welrivio.stayconnected.data.LinksForms;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;
import com.welrivio.stayconnected.views.WebViewFixed;

/**
 *
 * Fragment used to display rich text
 *
 */
public class ContentPageFragment extends WelriVioFragment implements OnBackPressedListener {
    /**
     * Argument keys. The id and title are written in newInstance and read in onCreate.
     */
    private static final String ARG_CONTENTPAGE_ID    = "contentpage_id";
    private static final String ARG_CONTENTPAGE_TITLE = "contentpage_title";

    private WebViewFixed    mWebView;
    private int             mContentPageId;
    private String          mTitle;

    @Override
    public String getTitle() {
        Log.d(App.getTag(), "======== Content Page Title: " + mTitle);
        return mTitle;
    }

    public ContentPageFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragments
     * @param id
     * @return new content fragment that will display the given rich text
     */
    public static ContentPageFragment newInstance(int id, String title) {
        ContentPageFragment fragment = new ContentPageFragment();

        // Create the arguments to pass into the fragment
        Bundle args = new Bundle();
        // Both values go into the arguments so onCreate can restore them after recreation. The
        // direct field assignments only cover the time before onCreate.
        args.putInt(ContentPageFragment.ARG_CONTENTPAGE_ID, id);
        args.putString(ContentPageFragment.ARG_CONTENTPAGE_TITLE, title);

        // Set the arguments on the fragment
        fragment.mTitle = title;
        fragment.mContentPageId = id;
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
            // getInt yields 0 when the key is missing.
            mContentPageId = getArguments().getInt(ContentPageFragment.ARG_CONTENTPAGE_ID);
            mTitle = getArguments().getString(ContentPageFragment.ARG_CONTENTPAGE_TITLE);
        }
    }

    /**
     * Called whenever the fragment is created
     * @param layoutInflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = layoutInflater.inflate(R.layout.fragment_weblink, container, false);
        // Unlike the closings list, the view is rebuilt and the page fetched again on every
        // onCreateView.
        mWebView = rootView.findViewById(R.id.webView);

        // Load initial retrieved content
        loadContentPage();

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
     * Settings are reapplied on every call, including the reload from onBackPressed, which also
     * triggers a new web request.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadContentPage() {
        Log.d(App.getTag(), "================ load content page " + mContentPageId);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mWebView.getWebViewClient(getProgressbar()));
        mWebView.setOpenLinksInNewWindow(true);


        // The response arrives later and writes into whatever mWebView holds at that time.
        WebService.getContentPage(mContentPageId, new IWebServiceCallback<ContentPage>() {
            @Override
            public void onResponse(ContentPage item) {
                if(item != null) {
                    // An unrecognised secondary type leaves this empty, so only the main text is
                    // shown.
                    String secondaryContent = "";
                    // 1: photo gallery, 2: form links, 3: text, 4: web links
                    switch(item.getSecondaryContentType()) {
                        case 1:
                            secondaryContent = getSecondaryContent(item.getGalleries());
                            break;

                        case 2:
                            secondaryContent = getSecondaryContent(item.getForms());
                            break;

                        case 3:
                            // Type 3 is inserted as raw HTML without a wrapper.
                            secondaryContent = item.getSecondaryContent();
                            break;

                        case 4:
                            secondaryContent = getSecondaryContent(item.getLinks());
                            break;
                    }

                    // Main text comes first, then the secondary block in its own div. Example:
                    // type 4 with links A and B yields <div class='secondary-content'><div
                    // class="secondary-content-links">AB</div></div>.
                    String text = "<html><head>" +
                            "<link rel='stylesheet' type='text/css' href='file:///android_asset/news.css' />" +
                            "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
                            "<base href=\"" + Common.getBaseWebsiteUrl() + "/\"></head><body><div>" + item.getText() + "</div>" +
                            "<div class='secondary-content'>" + secondaryContent + "</div>" +
                            "</body></html>";
                    try {
                        // The history URL is "news/<id>". The back handling below keys on
                        // "data:text/html" entries.
                        mWebView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", "news/" + mContentPageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public ProgressBar getProgressbar() {
                // The service gets this fragment's progress bar and retry button through the
                // callback.
                return ContentPageFragment.this.getProgressbar();
            }

            @Override
            public Button getRetryButton() {
                return ContentPageFragment.this.getRetryButton();
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    /**
     * Each overload wraps its items in a div with its own CSS class. Null or empty input returns
     * "" so no empty wrapper is emitted.
     */
    private String getSecondaryContent(Links[] links) {
        if(links == null || links.length == 0) {
            return "";
        } else {
            String result = "";
            for(Links link : links) {
                result += link.toHtml();
            }

            return "<div class=\"secondary-content-links\">" + result + "</div>";
        }
    }

    private String getSecondaryContent(LinksForms[] forms) {
        if(forms == null || forms.length == 0) {
            return "";
        } else {
            String result = "";
            for(LinksForms link : forms) {
                result += link.toHtml();
            }

            return "<div class=\"secondary-content-links-forms\">" + result + "</div>";
        }
    }

    private String getSecondaryContent(Galleries[] galleries) {
        if(galleries == null || galleries.length == 0) {
            return "";
        } else {
            String result = "";
            for(Galleries gallery : galleries) {
                result += gallery.toHtml();
            }

            return "<div class=\"secondary-content-gallery\">" + result + "</div>";
        }
    }

    /**
     * Hook into back pressed event such that back can be pressed in web view
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Determine if navigation should occur in the WebView
        if (mWebView.canGoBack()) {
            WebBackForwardList backForwardList = mWebView.copyBackForwardList();

            if (backForwardList == null) {
                Log.d(App.getTag(), "History is null!");
            }

            if (backForwardList != null) {
                WebHistoryItem previousItem;
                int currentIndex = backForwardList.getCurrentIndex();

                // Determine if this view can navigate further
                if (backForwardList.getCurrentItem().getUrl().startsWith("data:text/html")) {
                    // This web view cannot navigate further and we want to navigate at the root layer
                    return false;
                }

                // Determine if back pressed was supposed to navigate away from our loaded weblink
                previousItem = backForwardList.getItemAtIndex(currentIndex - 1);
                if (previousItem != null) {
                    Log.d(App.getTag(), previousItem.getUrl());
                    // The previous entry is the generated page, so history is cleared and the page
                    // is requested again rather than shown from history.
                    if (previousItem.getUrl().startsWith("data:text/html")) {
                        // Clear history
                        mWebView.clearHistory();

                        // Reload content page
                        loadContentPage();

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
