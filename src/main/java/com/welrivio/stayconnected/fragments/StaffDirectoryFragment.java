/*
 * Asks for the whole staff list when its view is built, hands it to a StaffListAdapter, and
 * narrows the list every time the search text changes. Each filter request carries the school id
 * from the arguments along with the current text. Because of this, a new response and each
 * keystroke both run the same kind of filter.
 */
package com.welrivio.stayconnected.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.adapters.StaffListAdapter;
import com.welrivio.stayconnected.data.Staff;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;

/**
 * Staff directory of one school, filtered by the name typed into the search field.
 */
public class StaffDirectoryFragment extends WelriVioFragment implements IWebServiceCallback<Staff[]> {
    private static final String ARG_SCHOOL_ID = "school_id";

    private StaffListAdapter mAdapter;
    private EditText mSearch;

    public static StaffDirectoryFragment newInstance(int schoolId) {
        StaffDirectoryFragment fragment = new StaffDirectoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCHOOL_ID, schoolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View self = layoutInflater.inflate(R.layout.fragment_staff, container, false);
        // Created before the request below, so onResponse has an adapter to fill.
        mAdapter = new StaffListAdapter(getActivity());
        ((ListView) self.findViewById(R.id.staff_list)).setAdapter(mAdapter);

        mSearch = self.findViewById(R.id.staff_search);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, and each call starts a new filter
                // pass.
                filter();
            }
        });

        // Sent last, once the adapter and the search field exist, because onResponse uses both.
        WebService.getStaff(this);
        return self;
    }

    /**
     * Filters by "schoolId:name".
     */
    private void filter() {
        // For example, school id 12 and search "sm" give "12:sm", and an empty search gives "12:".
        mAdapter.getFilter().filter(getArguments().getInt(ARG_SCHOOL_ID) + ":" + mSearch.getText());
    }

    @Override
    public void onResponse(Staff[] response) {
        // The adapter first shows every member; the filter call right after narrows them to the
        // school and the current text.
        mAdapter.addAll(response);
        filter();
    }

    @Override
    public void onErrorResponse() {
    }

    @Override
    public String getTitle() {
        return "Staff Directory";
    }
}
