/*
 * Runs start-up as a chain of web service calls. If no district is saved, it is fetched and saved
 * first. Then the schools list is fetched and saved, and the dashboard is placed in content_frame.
 * Later, selectItem looks up a navigation item in the menu held by Common and puts the matching
 * screen on the back stack, while the back stack listener keeps the title in step. A back press
 * goes to the shown fragment first, then to the back stack, then to the platform.
 */
package com.welrivio.stayconnected.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.data.School;
import com.welrivio.stayconnected.fragments.AdminDepartmentListFragment;
import com.welrivio.stayconnected.fragments.ClosingListFragment;
import com.welrivio.stayconnected.fragments.ContentFragment;
import com.welrivio.stayconnected.fragments.ContentPageFragment;
import com.welrivio.stayconnected.fragments.DashboardFragment;
import com.welrivio.stayconnected.fragments.OnBackPressedListener;
import com.welrivio.stayconnected.fragments.SchoolSelectionFragment;
import com.welrivio.stayconnected.fragments.StaffDirectoryFragment;
import com.welrivio.stayconnected.fragments.WelriVioFragment;
import com.welrivio.stayconnected.service.IWebServiceCallback;
import com.welrivio.stayconnected.service.WebService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: makes sure the district and the schools list are saved, then shows the
 * dashboard. Navigation items open in content_frame.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies content_frame, progressBar and retryButton, which the start-up
        // callbacks and fragment transactions below look up.
        setContentView(R.layout.activity_main);

        // The title follows the screen shown, also when back returns to an earlier one.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showTitle();
            }
        });

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState != null) {
            showTitle();
        } else {
            // A saved district skips its own request, but the schools list is fetched on every
            // fresh start either way.
            if (Common.getSelectedDistrict() == null) {
                WebService.getDistrict(new Callback<District>() {
                    @Override
                    public void onResponse(District district) {
                        Common.saveSelectedDistrict(district);
                        loadSchools();
                    }
                });
            } else {
                loadSchools();
            }
        }
    }

    /**
     * Leaves the title unchanged when content_frame is empty or holds a fragment that is not a
     * WelriVioFragment.
     */
    private void showTitle() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof WelriVioFragment) {
            setTitle(((WelriVioFragment) fragment).getTitle());
        }
    }

    private void loadSchools() {
        WebService.getSchoolsList(new Callback<School[]>() {
            @Override
            public void onResponse(School[] schools) {
                // Saved before the dashboard is shown; SchoolSelectionFragment reads this saved
                // list later.
                Common.saveAllSchoolList(new ArrayList<School>(Arrays.asList(schools)));
                DashboardFragment dashboard = DashboardFragment.newInstance();
                // No addToBackStack here, so back on the dashboard reaches super.onBackPressed
                // instead of an empty frame. The back stack listener does not fire for this
                // change, so the title is set directly.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, dashboard, dashboard.getTitle()).commit();
                setTitle(dashboard.getTitle());
            }
        }, true);
    }

    /**
     * Opens the screen for the navigation item's type.
     * @param id navigation item id
     */
    public void selectItem(int id) {
        // Only ids from the menu last passed to Common.saveNavigationMenu are found; any other id
        // does nothing.
        NavigationItem item = Common.getNavigationItem(id);
        if (item == null) return;

        WelriVioFragment fragment;
        // NAV_CONTENT and NAV_PRIVACY share one screen. The default branch returns without
        // touching the fragments.
        switch (item.getType()) {
            case NAV_CONTENT:
            case NAV_PRIVACY:
                fragment = ContentFragment.newInstance(item);
                break;
            case NAV_CONTENT_PAGE:
                fragment = ContentPageFragment.newInstance(item.getContentPageId(), item.getTitle());
                break;
            case NAV_CLOSINGS:
                fragment = ClosingListFragment.newInstance();
                break;
            case NAV_DEPARTMENTS:
                fragment = AdminDepartmentListFragment.newInstance();
                break;
            case NAV_STAFF:
                fragment = StaffDirectoryFragment.newInstance(item.getSchoolId());
                break;
            case NAV_SETTINGS:
                fragment = SchoolSelectionFragment.newInstance();
                break;
            default:
                return;
        }

        // The screen goes on the back stack, so back restores the previous screen and the listener
        // restores its title. The fragment's title doubles as its tag.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getTitle())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Asks the screen shown first, so a web page can walk its own history; then returns to the
     * previous screen, or leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
        // A fragment that returns true uses up the press, and nothing else runs.
        if (fragment instanceof OnBackPressedListener && ((OnBackPressedListener) fragment).onBackPressed()) {
            return;
        }
        // popBackStackImmediate returns false when the stack is empty, as on the dashboard, and
        // only then does the platform's default back handling run.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Start-up requests use the activity's progress bar and retry button.
     */
    private abstract class Callback<T> implements IWebServiceCallback<T> {
        /**
         * The start-up callbacks do nothing on error; subclasses supply only onResponse.
         */
        @Override
        public void onErrorResponse() {
        }

        @Override
        public ProgressBar getProgressbar() {
            // Looked up on every call, so the view comes from this activity's current layout.
            return findViewById(R.id.progressBar);
        }

        @Override
        public Button getRetryButton() {
            return findViewById(R.id.retryButton);
        }
    }
}
