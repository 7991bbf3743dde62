package com.welrivio.stayconnected.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.activities.MainActivity;
import com.welrivio.stayconnected.adapters.DashboardAdapter;
import com.welrivio.stayconnected.adapters.SectionedGridRecyclerViewAdapter;
import com.welrivio.stayconnected.adapters.SectionedGridRecyclerViewAdapter.Section;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.data.School;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 *
 * Fragment that will display the main dashboard view
 *
 */
public class DashboardFragment extends WelriVioFragment implements IWebServiceCallback<NavigationItem[]>, DashboardAdapter.OnItemClickedListener {
    /**
     * Key for the saved navigation list, written only when it is non-empty.
     */
    private static String ARG_DASHBOARD_DATA = "ARG_DASHBOARD";

    private View                                            mSelf;
    private RecyclerView                                    mDashboardView;
    private DashboardAdapter                                mDashboardAdapter;
    private ArrayList<NavigationItem>                       mDashboardData;
    /**
     * Ensures the first-run school selection opens at most once per fragment instance.
     */
    private boolean schoolsShown = false;

    /**
     * Creates a new instance of this fragments
     * @return new instance of this fragment
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();

        // Create the arguments to pass into the fragment
        Bundle args = new Bundle();

        // Set the arguments on the fragment
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves data needed for reconstructing the views
     * @param bundle
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // An empty list is not saved, so restoring falls through to a fresh fetch.
        if(mDashboardData != null && mDashboardData.size() > 0) {
            bundle.putSerializable(ARG_DASHBOARD_DATA, mDashboardData);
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
     * Stops bus events reaching a destroyed fragment, such as the one an activity recreation
     * leaves behind. The fragment is registered once its view exists.
     */
    @Override
    public void onDestroy() {
        if (mDashboardView != null) App.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Called to display the view
     * @param layoutInflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Only overwrite the layout if it is null
        if (mDashboardView == null) {
            // Register for change events
            App.getBus().register(this);

            // Inflate the layout for this fragment
            mSelf = layoutInflater.inflate(R.layout.fragment_dashboard, container, false);
            // The static header images are hidden and the splash background is used instead. The
            // bus registration above runs only once, because this block runs only while
            // mDashboardView is unset.
            ImageView staticHeader = mSelf.findViewById(R.id.dashboard_static_header);
            ImageView staticBackground = mSelf.findViewById(R.id.dashboard_static_background);
            staticHeader.setVisibility(View.GONE);
            staticBackground.setVisibility(View.GONE);
            mSelf.setBackgroundResource(R.drawable.splash_bg);


            // Initialize the dashboard
            mDashboardView = mSelf.findViewById(R.id.dashboard);
            mDashboardView.setHasFixedSize(true);

            // The initial span of 3 is replaced by the width-based count below.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

            // Determine the number of columns for the list based on the size of the screen
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            // The width is in dp, truncated to whole 100 dp columns. Example: 1080 px at density
            // 3.0 is 360 dp, giving 3 columns. 1440 px at 2.0 is 720 dp, giving 7.
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            int columns = (int) (dpWidth / 100.0);

            manager.setSpanCount(columns);
            mDashboardView.setLayoutManager(manager);
            // The adapter starts empty and is filled by update() in onResponse.
            mDashboardAdapter = new DashboardAdapter(getActivity(), new ArrayList<NavigationItem>());
            mDashboardAdapter.setOnItemClickedListener(this);

            // Populate the data from previous state if it exist
            if (savedInstanceState != null) {
                // The saved value is the ArrayList written in onSaveInstanceState.
                mDashboardData = (ArrayList<NavigationItem>) savedInstanceState.getSerializable(ARG_DASHBOARD_DATA);
            }

            // Determine if data needs to be loaded from storage or web service
            if (mDashboardData != null && mDashboardData.size() > 0) {
                // Saved items are replayed through onResponse so sorting and sections are rebuilt.
                // onResponse then replaces mDashboardData with a new list.
                onResponse(mDashboardData.toArray(new NavigationItem[0]));
                Log.d(App.getTag(), "got saved data");
            } else {
                // Load the items from the web service
                updateDashboard("updateNavigation");
            }
        }

        // Returns the root view for rendering
        return mSelf;
    }

    /**
     * Handler for any bus messages that require a refresh of dashboard items
     * @param update
     */
    @Subscribe
    public void updateDashboard(String update) {
        // Every String posted on the bus arrives here, and only "updateNavigation" refetches.
        // onCreateView also calls this directly.
        if(update.equals("updateNavigation")) {
            Log.e(App.getTag(), "updateDashboard post.");

            WebService.getNavigationMenu(this);
        }
    }

    /**
     * Helper function for retrieving a specific school based on ID
     * @param schools
     * @param schoolId
     * @return
     */
    private School getSchoolForId(List<School> schools, int schoolId) {
        // Returns the first school with the id, or null. onResponse drops items whose school is
        // not selected.
        for (School school : schools) {
            if (school.getId() == schoolId) return school;
        }
        return null;
    }

    /**
     * Web service callback that will set the contents of the adapter
     * @param result
     */
    @Override
    public void onResponse(NavigationItem[] result) {
        // The filtering loop reads currentDistrict for every matched item, so a district is
        // expected whenever any item matches.
        District currentDistrict = Common.getSelectedDistrict();

        if(result != null) {
            // A fresh list on each response, so a repeat response replaces the dashboard rather
            // than appending to it.
            mDashboardData = new ArrayList<NavigationItem>();

            // Check to make sure we have a district to load from
            ArrayList<School> selectedSchools = Common.getSelectedSchools();
            // With nothing selected, a pseudo-school with id 0, named after the district, is put
            // first, then all known schools, and the selection is saved. Id 0 later selects the
            // district header image.
            if (selectedSchools.size() == 0 && currentDistrict != null) {
                School newSchool = new School();
                newSchool.setName(currentDistrict.getName());
                newSchool.setId(0);
                selectedSchools.add(newSchool);

                List<School> allSchools = Common.getAllSchools();
                if (allSchools != null && allSchools.size() > 0) {
                    selectedSchools.addAll(allSchools);
                }
                Common.saveSelectedSchools(selectedSchools);

                // all schools may be null, try to get it
                WebService.getSchoolsList(new IWebServiceCallback<School[]>() {
                    @Override
                    public ProgressBar getProgressbar() {
                        return null;
                    }

                    @Override
                    public void onResponse(School[] schools) {
                        if (schools != null && schools.length > 0) {
                            // Save the list and rebuild the dashboard
                            Common.saveAllSchoolList(new ArrayList<School>(Arrays.asList(schools)));
                            // The re-entry finds the selection saved above, provided
                            // Common.getSelectedSchools returns it, so this block does not run
                            // again.
                            DashboardFragment.this.onResponse(result);
                        }
                    }

                    @Override
                    public void onErrorResponse() {}

                    @Override
                    public Button getRetryButton() {
                        return null;
                    }
                }, false);
            }


            // Sort the result based on the school ID and the rank
            Arrays.sort(result, new Comparator<NavigationItem>() {
                @Override
                public int compare(NavigationItem lhs, NavigationItem rhs) {
                    // Settings and privacy items get school id 10000, so they sort after every
                    // school with a lower id. Ties are ordered by rank. Example: school 3 against
                    // settings gives 3 - 10000 < 0, so the school item comes first.
                    int lhsId = lhs.getSchoolId();
                    int rhsId = rhs.getSchoolId();
                    if(lhs.getType() == NavigationItem.NavigationItemType.NAV_SETTINGS || lhs.getType() == NavigationItem.NavigationItemType.NAV_PRIVACY) {
                        lhsId = 10000;
                    }
                    if(rhs.getType() == NavigationItem.NavigationItemType.NAV_SETTINGS || rhs.getType() == NavigationItem.NavigationItemType.NAV_PRIVACY) {
                        rhsId = 10000;
                    }
                    int schoolResult = lhsId - rhsId;
                    if(schoolResult == 0) {
                        return lhs.getRank() - rhs.getRank();
                    } else {
                        return schoolResult;
                    }
                }
            });

            // Determine the sections for the grid
            ArrayList<Section> sectionList = new ArrayList<Section>();
            // Counts only kept items, so each section start is a position in mDashboardData.
            int itemCount = 0;
            String currentSchoolName = "";
            for (NavigationItem item : result) {
                School currentSchool = getSchoolForId(selectedSchools, item.getSchoolId());

                if (currentSchool != null) {
                    // Privacy items are dropped when the district shows privacy under settings.
                    if (!currentDistrict.getShowPrivacyOnSettings() ||
                            item.getType() != NavigationItem.NavigationItemType.NAV_PRIVACY) {
                        mDashboardData.add(item);

                        // Create the section label for the item
                        String schoolname = currentSchool.getName();
                        String schoolImage = Common.getSchoolImageUrl(currentSchool.getPhoto());
                        if (item.getType() == NavigationItem.NavigationItemType.NAV_SETTINGS || item.getType() == NavigationItem.NavigationItemType.NAV_PRIVACY) {
                            // Settings and privacy share an empty section name. Being sorted last,
                            // they form one trailing section.
                            schoolname = "";
                        }

                        // A section starts whenever the name changes. Example: items for schools
                        // 0, 0, 5, 5 and then settings give sections at 0, 2 and 4.
                        if (!currentSchoolName.equals(schoolname)) {
                            Log.d(App.getTag(), "Section " + itemCount);
                            // The district pseudo-school gets the header drawable without text.
                            // Every other section gets its name and photo URL.
                            if (currentSchool.getId() == 0 && !schoolname.equals("")) {
                                sectionList.add(new Section(itemCount, null, R.drawable.dashboard_header, null));
                            } else {
                                sectionList.add(new Section(itemCount, schoolname, -1, schoolImage));
                            }
                        }
                        currentSchoolName = schoolname;
                        itemCount++;
                    }
                }
            }
            //Wrap the adapter to add section headings
            mDashboardAdapter.update(mDashboardData);
            // A new sectioned adapter wraps the dashboard adapter on every response.
            SectionedGridRecyclerViewAdapter sectionedAdapter = new SectionedGridRecyclerViewAdapter(this.getActivity(), R.layout.dashboard_section_header, R.id.dashboard_section_header_text, getResources().getColor(R.color.dashboardButtonTextColor), R.id.dashboard_section_header_image, R.id.dashboard_section_header_school_image, R.id.dashboard_section_header_text_container, mDashboardView, mDashboardAdapter);
            sectionedAdapter.setSections(sectionList.toArray(new Section[sectionList.size()]));
            mDashboardView.setAdapter(sectionedAdapter);
            // Show school settings if the device is first run
            if (currentDistrict != null && Common.isFirstRun() && selectedSchools.size() > 1 && result.length > 0) {
                if(currentDistrict.getShowSchoolSelectionOnFirstRun()) {
                    for (NavigationItem item : result) {
                        if (item.getType() == NavigationItem.NavigationItemType.NAV_SETTINGS) {
                            showSchoolsSelection(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void showSchoolsSelection(final NavigationItem item) {
        // Only the first call opens the selection.
        if(!this.schoolsShown) {
            this.itemClicked(item);
            this.schoolsShown = true;
        }
    }
    /**
     * Click handler for any clicks that need to occur when any item is clicked on the dashboard
     * @param navItem
     */
    @Override
    public void itemClicked(NavigationItem navItem) {
        Log.d(App.getTag(), navItem.getTitle());

        // Select the item on the navigation in the main activity
        ((MainActivity)getActivity()).selectItem(navItem.getId());
    }

    @Override
    public void onErrorResponse() {
    }

    /**
     * Set the title for this fragment
     * @return
     */
    @Override
    public String getTitle() {
        return "Dashboard";
    }
}
