/*
 * Shows one school closing or delay as a small HTML page inside a WebViewFixed. The closing comes
 * only from the fragment arguments, and onCreateView calls show straight away, so show requires
 * that argument. show installs a WebViewClient that, once the page has finished loading, zooms the
 * body so its width matches the screen width in density-independent pixels; show then builds the
 * page and loads it. onBackPressed lets navigation inside the web view take the back key first.
 */
package com.welrivio.stayconnected.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.SchoolClosing;
import com.welrivio.stayconnected.views.WebViewFixed;

import java.io.Serializable;

public class ClosingDetailFragment extends WelriVioFragment implements OnBackPressedListener
{
	private static final String ARG_CLOSING = "closing";

	private WebViewFixed mWebView;
	private SchoolClosing mClosing;

	/**
	 * The closing travels as a Serializable fragment argument, which the fragment keeps when it is
	 * recreated.
	 */
	public static ClosingDetailFragment newInstance(SchoolClosing closing)
	{
		ClosingDetailFragment fragment = new ClosingDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CLOSING, closing);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		if (getArguments() != null)
		{
			Serializable data = getArguments().getSerializable(ARG_CLOSING);
			if (data != null)
			{
				mClosing = (SchoolClosing) data;
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_closing, container, false);
		mWebView = view.findViewById(R.id.webView);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		show();
		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (mWebView != null)
		{
			mWebView.onResume();
		}
	}

	public void show()
	{
		// Make sure when it is loaded, that it scales to the width.
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				try
				{
					// Any exception raised here, for example when the activity is gone, is printed
					// and not thrown out of the callback.
					WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
					DisplayMetrics metrics = new DisplayMetrics();
					Display display = wm.getDefaultDisplay();
					display.getMetrics(metrics);
					// For example, 1080 px at density 3.0 becomes 360, the width the page is then
					// zoomed to fit.
					metrics.widthPixels = (int) (metrics.widthPixels / metrics.density); // Convert to dp or the page gets scaled too large.
					// Makes the view background transparent once the page has loaded.
					mWebView.setBackgroundColor(Color.TRANSPARENT);

					// The zoom factor is the screen width divided by the content's scroll width,
					// so a body 720 units wide on a 360 dp screen gets zoom 0.5.
					view.loadUrl("javascript:var scale = " + metrics.widthPixels + " / document.body.scrollWidth; document.body.style.zoom = scale;");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		String details = mClosing.getDetails();

		// The page body is the school name (or "All Buildings Affected" when the closing names no
		// school), then the formatted affected date, then the details as raw HTML.
		details = String.format("%s<br/><i class='notification-date'>%s</i><br />%s",
				mClosing.getSchoolName() == null ? "All Buildings Affected" : mClosing.getSchoolName(),
				Common.formatDate(mClosing.getAffectedDate()),
				details);

		// A slash is appended to the website URL for the base tag, so relative links in the
		// details resolve beneath it.
		String html = String.format("<html><head><link rel='stylesheet' type='text/css' href='file:///android_asset/news.css' />" +
					  "<meta name='viewport' content='width=device-width, user-scalable=yes' />" +
					  "<base href='%s'></head><body><div>%s</div><br/><br/><br/><br/></body></html>",
					  Common.getBaseWebsiteUrl()+"/", details);

		try
		{
			// The history URL is "closing/" plus the closing ID; a failure is only printed.
			mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "closing/" + mClosing.getClosingId());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// Back first steps through pages opened inside the web view, and false hands the key back
		// to the caller.
		if (mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public String getTitle()
	{
		return "Closing/Delay";
	}
}
