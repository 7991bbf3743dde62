/*
 * Checks the dashboard: the first-run school picker and how its choices reshape the dashboard, and
 * opening items by tap or by navigation id. It also covers dropping the privacy item, the section
 * headers, and how the sectioned grid adapter maps changes in its base adapter onto its own rows.
 * The last test drives the adapters directly with blank NavigationItems and no activity. rows and
 * header reduce adapters and header views to short strings that the assertions compare.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrivio.stayconnected.adapters.DashboardAdapter;
import com.welrivio.stayconnected.adapters.SectionedGridRecyclerViewAdapter;
import com.welrivio.stayconnected.adapters.SectionedGridRecyclerViewAdapter.Section;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.fragments.AdminDepartmentListFragment;
import com.welrivio.stayconnected.fragments.ClosingListFragment;
import com.welrivio.stayconnected.fragments.ContentFragment;
import com.welrivio.stayconnected.fragments.ContentPageFragment;
import com.welrivio.stayconnected.fragments.DashboardFragment;
import com.welrivio.stayconnected.fragments.SchoolSelectionFragment;
import com.welrivio.stayconnected.fragments.StaffDirectoryFragment;
import com.welrivio.stayconnected.fragments.WelriVioFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DashboardTest extends AppTest {
    @Test
    public void firstRunOpensTheSchoolSelectionOnceAndAChangeUpdatesTheDashboard() throws Exception {
        // Uses launch rather than startApp, so the first run is not cleared beforehand and the app
        // opens the school selection by itself.
        launch();
        idleUntil(() -> shown() instanceof SchoolSelectionFragment);
        // The flag is already off while the picker shows, so the picker opens only this once.
        assertFalse(Common.isFirstRun());
        ListView schools = activity.findViewById(R.id.schools_list);
        // Three rows start checked before the two clicks.
        assertEquals(3, schools.getCheckedItemCount());

        schools.performItemClick(schools.getChildAt(1), 1, 1);
        schools.performItemClick(schools.getChildAt(2), 2, 2);
        activity.onBackPressed();
        // Back leaves the picker; the dashboard rebuilds asynchronously, so the test waits until
        // Washington is gone.
        idleUntil(() -> !screen().contains("Washington"));

        assertEquals(2, Common.getSelectedSchools().size());
        assertTrue(shown() instanceof DashboardFragment);
        assertTrue(screen().endsWith("District Staff\nLincoln Elementary\nLincoln News\nLincoln Staff\nSettings\nPrivacy Policy\n"));
    }

    @Test
    public void aTapOpensTheItemAndBackReturnsToTheDashboard() throws Exception {
        startApp();
        RecyclerView dashboard = activity.findViewById(R.id.dashboard);
        // Only laid-out children are searched, and the tall screen set in AppTest lets them cover
        // the whole dashboard.
        for (int i = 0; i < dashboard.getChildCount(); i++) {
            View cell = dashboard.getChildAt(i);
            if (cell instanceof TextView && ((TextView) cell).getText().toString().equals("Lincoln News")) cell.performClick();
        }
        idleUntil(() -> shown() instanceof ContentFragment);
        assertEquals("Lincoln News", activity.getTitle());

        activity.onBackPressed();
        // The title changes at once on back, while the cells arrive later, hence the wait.
        assertEquals("Dashboard", activity.getTitle());
        idleUntil(() -> screen().contains("Lincoln News"));
        assertTrue(screen().contains("Lincoln News"));
    }

    @Test
    public void selectItemOpensTheScreenOfEachType() throws Exception {
        startApp();
        // Each row holds a navigation id, the expected fragment class, and the title that serves
        // as both the activity title and the fragment tag.
        Object[][] cases = {{1, ContentFragment.class, "About the District"}, {10, ContentFragment.class, "Privacy Policy"},
                {2, ContentPageFragment.class, "Bus Fleet"}, {6, ClosingListFragment.class, "School Closings"},
                {7, AdminDepartmentListFragment.class, "District Departments"}, {8, StaffDirectoryFragment.class, "Staff Directory"},
                {9, SchoolSelectionFragment.class, "Settings"}};
        for (Object[] c : cases) {
            open((Integer) c[0]);
            assertEquals(c[1], shown().getClass());
            assertEquals(c[2], activity.getTitle());
            // The screen must be findable under its title as tag, and its own getTitle must agree.
            assertEquals(c[2], ((WelriVioFragment) activity.getFragmentManager().findFragmentByTag((String) c[2])).getTitle());
            activity.onBackPressed();
            assertTrue(shown() instanceof DashboardFragment);
        }
    }

    @Test
    public void privacyIsDroppedWhenTheDistrictShowsItUnderSettings() throws Exception {
        // Gson accepts the unquoted names and single quotes here; the District is saved before
        // startApp reads it.
        Common.saveSelectedDistrict(new Gson().fromJson("{Name: 'Riverside', ShowPrivacyOnSettings: true}", District.class));
        startApp();
        // Under this district the dashboard ends at Settings, with no Privacy Policy after it.
        assertTrue(screen().endsWith("Jefferson News\nSettings\n"));
    }

    @Test
    public void sectionsShowTheDistrictImageSchoolHeadersAndASettingsDivider() throws Exception {
        startApp();
        RecyclerView dashboard = activity.findViewById(R.id.dashboard);
        List<View> headers = new ArrayList<View>();
        for (int i = 0; i < dashboard.getChildCount(); i++) {
            View child = dashboard.getChildAt(i);
            if (child.findViewById(R.id.dashboard_section_header_text_container) != null) headers.add(child);
        }

        // One header for the district, one for each of the three schools and one before Settings
        // makes five.
        assertEquals(5, headers.size());
        // district: header image only; schools: name, with the photo where the school has one;
        // settings: a thin divider
        assertEquals("image", header(headers.get(0)));
        assertEquals("Lincoln Elementary+photo", header(headers.get(1)));
        assertEquals("Washington Middle School+photo", header(headers.get(2)));
        assertEquals("Jefferson High School", header(headers.get(3)));
        assertEquals("divider", header(headers.get(4)));
    }

    @Test
    public void headersFollowChangedInsertedAndRemovedItems() {
        ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();
        for (int i = 0; i < 4; i++) items.add(new NavigationItem());
        Context context = RuntimeEnvironment.getApplication();
        DashboardAdapter base = new DashboardAdapter(context, items);
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new GridLayoutManager(context, 3));
        SectionedGridRecyclerViewAdapter sectioned = new SectionedGridRecyclerViewAdapter(context, 0, 0, 0, 0, 0, 0, view, base);
        // With sections before base items 0 and 2 the rows read H..H.., so base items 0 and 1 sit
        // at rows 1 and 2, and items 2 and 3 at rows 4 and 5.
        sectioned.setSections(new Section[]{new Section(0, "A", -1, null), new Section(2, "B", -1, null)});
        List<Integer> changed = new ArrayList<Integer>();
        sectioned.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                for (int i = 0; i < itemCount; i++) changed.add(positionStart + i);
            }
        });

        // Base items 1 and 2 sit at rows 2 and 4, on either side of the second header, so the
        // change is reported for those two rows.
        base.notifyItemRangeChanged(1, 2);
        assertEquals(List.of(2, 4), changed);

        // An item inserted at base 1 falls in section A, which now holds three items, so the B
        // header moves down to give H...H..
        items.add(1, new NavigationItem());
        base.notifyItemInserted(1);
        assertEquals("H...H..", rows(sectioned));

        // Removing base items 1 to 3 leaves two items, one on each side of the second header: H.H.
        items.subList(1, 4).clear();
        base.notifyItemRangeRemoved(1, 3);
        assertEquals("H.H.", rows(sectioned));
    }

    /**
     * Treats view type 0 as a header and prints a dot for every other type.
     */
    private static String rows(RecyclerView.Adapter adapter) {
        String rows = "";
        for (int i = 0; i < adapter.getItemCount(); i++) rows += adapter.getItemViewType(i) == 0 ? "H" : ".";
        return rows;
    }

    /**
     * Reads which parts of a header are visible. A header image alone gives image, and a faded
     * container 10 pixels tall gives divider. Otherwise the result is the header text, with +photo
     * when the school image shows.
     */
    private static String header(View header) {
        View container = header.findViewById(R.id.dashboard_section_header_text_container);
        if (header.findViewById(R.id.dashboard_section_header_image).getVisibility() == View.VISIBLE) {
            return container.getVisibility() == View.GONE ? "image" : "image and text";
        }
        if (container.getAlpha() < 1 && container.getLayoutParams().height == 10) return "divider";
        boolean photo = header.findViewById(R.id.dashboard_section_header_school_image).getVisibility() == View.VISIBLE;
        return ((TextView) header.findViewById(R.id.dashboard_section_header_text)).getText() + (photo ? "+photo" : "");
    }
}
