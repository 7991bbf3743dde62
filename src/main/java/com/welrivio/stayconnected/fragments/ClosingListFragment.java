package com.welrivio.stayconnected.fragments;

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
import com.welrivio.stayconnected.adapters.ClosingsListAdapter;
import com.welrivio.stayconnected.data.SchoolClosing;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Fragment for displaying the various school closings from the Web Service
 *
 */
public class ClosingListFragment extends WelriVioFragment implements IWebServiceCallback<SchoolClosing[]> {
    /**
     * Key under which the loaded closings are saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static String ARG_CLOSINGS_ARRAY = "ARG_CLOSINGS_ARRAY";

    private ListView                mClosingsList;
    private ClosingsListAdapter     mAdapter;
    private List<SchoolClosing>     mClosingsData;
    private View                    mSelf;

    /**
     * Create a new instance of this fragment
     * @return new closing list fragment loaded with parameters
     */
    public static ClosingListFragment newInstance() {
        ClosingListFragment fragment = new ClosingListFragment();

        // Create the arguments to pass into the fragment
        Bundle args = new Bundle();

        // Set the arguments on the fragment
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Save data needed for recreating the fragment
     * @param bundle
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(mClosingsData != null) {
            // Saved as a SchoolClosing[] because onCreateView casts the restored value to that
            // array type. Nothing is written until a response has arrived.
            bundle.putSerializable(ARG_CLOSINGS_ARRAY, mClosingsData.toArray(new SchoolClosing[mClosingsData.size()]));
        }
    }

    /**
     * Fragment creation callback
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called to recreate the view
     * @param layoutInflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on every view creation, even when the cached view below is reused.
        getActivity().setTitle(getTitle());

        // Only overwrite the layout if it is null
        if (mClosingsList == null) {
            // Inflate the layout for this fragment
            mSelf = layoutInflater.inflate(R.layout.fragment_closings_list, container, false);

            // Create the list and inject the adapter
            mClosingsList = mSelf.findViewById(R.id.closings_list);
            // The list, adapter and click listener are built once per fragment instance. Returning
            // from the back stack reuses mSelf, so the closings are neither reloaded nor
            // duplicated.
            mAdapter = new ClosingsListAdapter(getActivity());
            mClosingsList.setAdapter(mAdapter);

            // Prepopulate list from saved data
            SchoolClosing[] closings = null;
            if (savedInstanceState != null) {
                closings = (SchoolClosing[]) savedInstanceState.getSerializable(ARG_CLOSINGS_ARRAY);
                Log.d(App.getTag(), "got saved data");
            }

            // Load from saved data or load from the web service
            if (closings != null) {
                // Restored data goes through onResponse so that mClosingsData and the adapter are
                // filled by the same path as a live response.
                onResponse(closings);
            } else {
                // The web service is called only when nothing was saved. Its result arrives later
                // through onResponse.
                loadSchoolClosings();
            }

            // Add a click listener to view the item details
            mClosingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                /**
                 * Click event handler which will display the details of the closing item
                 * @param adapterView
                 * @param view
                 * @param position
                 * @param id
                 */
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The item is read from the adapter the list is bound to, at the clicked
                    // position.
                    ClosingDetailFragment f = ClosingDetailFragment.newInstance((SchoolClosing)adapterView.getAdapter().getItem(position));
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, f, f.getTitle());
                    // The back stack entry lets back return to this list, whose cached view still
                    // holds its items.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

        }

        // Return the layout
        return mSelf;
    }

    /**
     * Load the school closings from a SP service
     */
    private void loadSchoolClosings() {
        WebService.getClosings(this);
    }

    /**
     * Called when the fragment is detached from its activity
     */
    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Response handler that will add the closings to the list
     * @param result
     */
    @Override
    public void onResponse(SchoolClosing[] result) {
        // A null result is ignored and the list stays as it was.
        if(result != null) {
            if (mClosingsData == null) {
                mClosingsData = new ArrayList<SchoolClosing>();
            }

            // Add the result to the list and notify the adapter
            Collections.addAll(mClosingsData, result);
            // This appends rather than replaces, so a second response adds to what is shown,
            // duplicates included. Both collections must grow together so the saved state matches
            // the visible list.
            mAdapter.addAll(result);
        }
    }

    /**
     * Error response handler
     */
    @Override
    public void onErrorResponse() {

    }

    /**
     * Set the title for this fragment
     * @return
     */
    @Override
    public String getTitle() {
        return "School Closings";
    }
}
