/*
 * Lists district departments in a ListView and opens a detail screen when one is tapped. On the
 * first view creation the data comes from the saved-state array when present, otherwise from
 * WebService.getAdminDepartments. Either way it passes through onResponse, which appends it to
 * both the backing list and the adapter. onSaveInstanceState writes the backing list out as an
 * array, so a recreated fragment can skip the request.
 */
package com.welrivio.stayconnected.fragments;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.adapters.AdminDepartmentsListAdapter;
import com.welrivio.stayconnected.data.AdminDepartment;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdminDepartmentListFragment extends WelriVioFragment implements IWebServiceCallback<AdminDepartment[]>
{
	/**
	 * Bundle key under which the department array is saved and restored.
	 */
	private static String ARG_ADMINDEPARTMENTS_ARRAY = "ARG_ADMINDEPARTMENTS_ARRAY";

	private View mSelf;
	/**
	 * Mirrors what the adapter holds so it can be saved, and stays null until the first non-null
	 * response.
	 */
	private List<AdminDepartment> mAdminDepartmentsData;
	private ListView mAdminDepartmentsList;
	private AdminDepartmentsListAdapter mAdapter;

	public static AdminDepartmentListFragment newInstance()
	{
		AdminDepartmentListFragment fragment = new AdminDepartmentListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved before data arrives, so a later restore finds no key and loads from the
		// service.
		if (mAdminDepartmentsData != null) {
			outState.putSerializable(ARG_ADMINDEPARTMENTS_ARRAY, mAdminDepartmentsData.toArray(new AdminDepartment[mAdminDepartmentsData.size()]));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getActivity().setTitle(getTitle());
		// Inflation, adapter setup, loading and the click listener happen only while the list is
		// null; later calls return the view built the first time.
		if (mAdminDepartmentsList == null)
		{
			mSelf = inflater.inflate(R.layout.fragment_admindepartments_list, container, false);

			mAdminDepartmentsList = mSelf.findViewById(R.id.departments_list);

			mAdapter = new AdminDepartmentsListAdapter(getActivity());
			mAdminDepartmentsList.setAdapter(mAdapter);

            AdminDepartment[] departmentsData = null;

            if (savedInstanceState != null) {
                // Reads the array written by onSaveInstanceState, which is null when nothing was
                // saved.
                departmentsData = (AdminDepartment[]) savedInstanceState.getSerializable(ARG_ADMINDEPARTMENTS_ARRAY);
                Log.d(App.getTag(), "got saved data");
            }

            if (departmentsData != null) {
                onResponse(departmentsData);
            } else {
                loadAdminDepartments();
            }

			// Setup on item click listener.
			mAdminDepartmentsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Passes the whole department, so the detail screen makes no fetch. The detail
					// title serves as the transaction tag, and the back stack entry lets back
					// return to this list.
					AdminDepartmentDetailFragment fragment = AdminDepartmentDetailFragment.newInstance(
                            (AdminDepartment) parent.getAdapter().getItem(position));
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content_frame, fragment, fragment.getTitle());
					transaction.addToBackStack(null);
					transaction.commit();
				}
			});
		}

		return mSelf;
	}

	private void loadAdminDepartments()
	{
        WebService.getAdminDepartments(this);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

    @Override
    public void onResponse(AdminDepartment[] response) {
        if (response != null) {
            // The backing list is created lazily on the first response.
            if (mAdminDepartmentsData == null) {
                mAdminDepartmentsData = new ArrayList<AdminDepartment>();
            }

            // Appends instead of replacing, so each response adds to what is already listed; a
            // null response changes nothing.
            Collections.addAll(mAdminDepartmentsData, response);
		    mAdapter.addAll(response);
        }
    }

    @Override
    public void onErrorResponse() {

    }

    @Override
	public String getTitle()
	{
		return "District Departments";
	}
}
