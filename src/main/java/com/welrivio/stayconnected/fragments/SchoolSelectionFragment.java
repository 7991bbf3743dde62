/*
 * Shows every saved school as a checkable row and checks the ones in the saved selection. On each
 * tap it rebuilds the selection from the checked rows and saves it. mSchools and the rows share
 * positions, and saveSelection relies on this to map a checked row back to its school. Opening the
 * screen also ends the first run.
 */
package com.welrivio.stayconnected.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.School;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: the schools whose items the dashboard shows. A change is saved and announced on the
 * bus as "updateNavigation".
 */
public class SchoolSelectionFragment extends WelriVioFragment {
    private ListView mSchoolsList;
    private List<School> mSchools;

    public static SchoolSelectionFragment newInstance() {
        return new SchoolSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View self = layoutInflater.inflate(R.layout.fragment_school_selection, container, false);
        mSchoolsList = self.findViewById(R.id.schools_list);

        // Null when the schools list was never saved. An empty list is used instead, which gives
        // an empty screen rather than a crash.
        mSchools = Common.getAllSchools();
        if (mSchools == null) {
            mSchools = new ArrayList<School>();
        }
        List<String> names = new ArrayList<String>();
        for (School school : mSchools) {
            names.add(school.getName());
        }
        // Row i shows mSchools.get(i), so one position indexes both.
        mSchoolsList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));

        List<School> selected = Common.getSelectedSchools();
        for (int i = 0; i < mSchools.size(); i++) {
            // Matches by id, not by object, because getSelectedSchools builds new School objects
            // from the saved JSON.
            mSchoolsList.setItemChecked(i, indexOf(selected, mSchools.get(i).getId()) >= 0);
        }

        mSchoolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list view has already toggled the row when this runs, so the saved selection
                // includes this tap.
                saveSelection();
            }
        });

        // The selection has been shown, so the first run is over.
        Common.clearFirstRun();
        return self;
    }

    /**
     * Keeps the district's own entry (id 0) first, then the checked schools.
     */
    private void saveSelection() {
        List<School> current = Common.getSelectedSchools();
        ArrayList<School> selection = new ArrayList<School>();
        // The entry with id 0 is carried over from the saved selection. For example, saved [0, 5,
        // 7] with rows 5 and 9 checked saves [0, 5, 9].
        int district = indexOf(current, 0);
        if (district >= 0) {
            selection.add(current.get(district));
        }
        for (int i = 0; i < mSchools.size(); i++) {
            if (mSchoolsList.isItemChecked(i)) selection.add(mSchools.get(i));
        }

        Common.saveSelectedSchools(selection);
        // Posted after saving, so subscribers that read the settings see the new selection.
        App.getBus().post("updateNavigation");
    }

    /**
     * Returns the position of the first school with that id, or -1 if there is none.
     */
    private static int indexOf(List<School> schools, int schoolId) {
        for (int i = 0; i < schools.size(); i++) {
            if (schools.get(i).getId() == schoolId) return i;
        }
        return -1;
    }

    @Override
    public String getTitle() {
        return "Settings";
    }
}
