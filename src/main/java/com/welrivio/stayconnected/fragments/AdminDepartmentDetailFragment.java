/*
 * Shows one district department as a locally built HTML page inside a WebViewFixed. The department
 * arrives either whole, as a serialized argument, or as an ID. In the ID case onCreate asks
 * WebService for it, and onResponse stores the result and calls show. show assembles the heading,
 * an optional photo with a caption for the department head, the content, and the document and link
 * sections into one page. onBackPressed lets navigation inside the web view take the back key
 * before the fragment does.
 */
package com.welrivio.stayconnected.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.AdminDepartment;
import com.welrivio.stayconnected.data.Links;
import com.welrivio.stayconnected.data.LinksForms;
import com.welrivio.stayconnected.data.Staff;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;
import com.welrivio.stayconnected.views.WebViewFixed;

import java.io.Serializable;

public class AdminDepartmentDetailFragment extends WelriVioFragment implements OnBackPressedListener, IWebServiceCallback<AdminDepartment>
{
	/**
	 * Argument key for a complete department object.
	 */
	private static final String ARG_DEPARTMENT = "department";
    /**
     * Argument key for a department ID that still has to be fetched.
     */
    private static final String ARG_DEPARTMENT_ID = "department_id";
	private WebViewFixed mWebView;
	private AdminDepartment mAdminDepartment;

    /**
     * Passes the full department, so onCreate needs no network request.
     */
    public static AdminDepartmentDetailFragment newInstance(AdminDepartment department)
	{
		AdminDepartmentDetailFragment fragment = new AdminDepartmentDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_DEPARTMENT, department);
		fragment.setArguments(args);
		return fragment;
	}

    public static AdminDepartmentDetailFragment newInstance(int departmentId) {
        AdminDepartmentDetailFragment fragment = new AdminDepartmentDetailFragment();
        Bundle args = new Bundle();
        // Stores only the ID; onCreate reads it back with getInt.
        args.putSerializable(ARG_DEPARTMENT_ID, departmentId);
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
            // A full department takes priority, and the ID path runs only when none was passed.
            Serializable data = getArguments().getSerializable(ARG_DEPARTMENT);
            if (data != null) {
                mAdminDepartment = (AdminDepartment) data;
            } else {
                // getInt returns 0 when the key is missing. An absent or non-positive ID therefore
                // triggers no request, and the page stays empty.
                final int departmentId = getArguments().getInt(ARG_DEPARTMENT_ID);
                if (departmentId > 0) {
                    WebService.getAdminDepartment(departmentId, this);
                }
            }
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_admindepartment, container, false);
		mWebView = view.findViewById(R.id.webView);
		// The client comes from WebViewFixed and is handed the progress bar that getProgressbar
		// returns.
		mWebView.setWebViewClient(mWebView.getWebViewClient(getProgressbar()));

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setOpenLinksInNewWindow(true);

        // Only a department already known when the view is built is rendered here. A department
        // fetched by ID is rendered when onResponse runs.
        if (mAdminDepartment != null) {
            show();
		}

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

		// Guards against resuming before any view has been created.
		if (mWebView != null)
		{
			mWebView.onResume();
		}
	}

	public void show()
	{
        // Content is inserted as raw HTML, so any markup in it renders as markup.
        String details = mAdminDepartment.getContent();

        String image = "";

        // The photo block is built only for a non-empty photo path, and the closing divs at the
        // end of this branch finish it.
        if (mAdminDepartment.getPhoto() != null && !mAdminDepartment.getPhoto().isEmpty()) {
            image = "<img style='display:block; margin-left: auto; margin-right: auto; margin-top: 10px; margin-bottom: 10px;' src='" + mAdminDepartment.getPhoto() + "' /><div style='text-align: center; '>";

            // The name-and-title caption is added only when a department head exists and has a
            // photo.
            if (mAdminDepartment.getDepartmentHead() != null && mAdminDepartment.getDepartmentHead().getPhoto() != null) {
                Staff director = mAdminDepartment.getDepartmentHead();

                String path = Common.getStaffImageUrl(director.getPhoto());

                Log.e(App.getTag(), path);

                image += "<div style='text-align: center; '>" + director.getFirstName() + " " + director.getLastName()
                        + "<br/>" + director.getTitle() + "</div>";
            }

            image += "</div><br /><br />";
        }

        String forms = "";

        // Each section appears only for a non-empty array, and every entry supplies its own markup
        // through toHtml.
        if (mAdminDepartment.getForms() != null && mAdminDepartment.getForms().length > 0) {
            forms = "<h2>Documents</h2>";

            for(LinksForms form : mAdminDepartment.getForms()) {
                forms += form.toHtml();
            }
        }


        String links = "";

        if (mAdminDepartment.getLinks() != null && mAdminDepartment.getLinks().length > 0) {
            links = "<h2>Links</h2>";

            for(Links link : mAdminDepartment.getLinks()) {
                links += link.toHtml();
            }
        }

		// The stylesheet loads from the app assets by an absolute URL. The base tag makes relative
		// links and images in the content resolve against the website URL.
		String html = "<html><head><link rel='stylesheet' type='text/css' href='file:///android_asset/news.css' />"
					  + "<meta name='viewport' content='width=device-width, user-scalable=yes' />"
					  + "<base href='" + Common.getBaseWebsiteUrl() + "'></head><body><h1>" + mAdminDepartment.getName() + "</h1>"
					  + image
					  + "<div>" + details + "</div>"
					  + "<br/><br/>"
					  + "<div class='forms'>" + forms + "</div>"
					  + "<div class='links'>" + links + "</div>"
					  + "<br/><br/><br/><br/>"
					  + "</body></html>";
		try
		{
			// The last argument is the history URL, "department/" followed by the ID. Any
			// exception is printed and the view is left as it was.
			mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "department/" + mAdminDepartment.getId());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// Back first steps through pages opened inside the web view. Returning false lets the
		// caller handle the key normally.
		if (mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		return false;
	}

    @Override
    public void onResponse(AdminDepartment response) {
        // Stores the fetched department and renders it at once.
        mAdminDepartment = response;
        show();
    }

    @Override
    public void onErrorResponse() {

    }

    @Override
	public String getTitle()
	{
		return "District Department";
	}
}
