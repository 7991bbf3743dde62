/*
 * Checks the staff directory list and its filter. The first test types into the search box and
 * sees the list narrow. The second drives the adapter's Filter directly with text of the form
 * school:name and reads the resulting names through the filter helper, which waits for the
 * asynchronous filter to report back.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.welrivio.stayconnected.adapters.StaffListAdapter;

import org.junit.Test;

public class StaffTest extends AppTest {
    @Test
    public void theDirectoryShowsTheSchoolsStaffFilteredByTheTypedName() throws Exception {
        startApp();
        open(12);
        ListView list = activity.findViewById(R.id.staff_list);
        idleUntil(() -> list.getCount() == 3);
        assertEquals("== Staff Directory ==\nCarl Davis\ncdavis@riverside.example\nDana Evans\ndevans@riverside.example\n"
                + "Fay Green\nfgreen@riverside.example\n", screen());

        ((EditText) activity.findViewById(R.id.staff_search)).setText("eV");
        idleUntil(() -> list.getCount() == 1);
        // "eV" matches Dana Evans, so the name match ignores case.
        assertEquals("== Staff Directory ==\neV\nDana Evans\ndevans@riverside.example\n", screen());
    }

    @Test
    public void theFilterMatchesTheNameInAnyCaseAndTheSchool() throws Exception {
        startApp();
        open(8);
        StaffListAdapter staff = (StaffListAdapter) ((ListView) activity.findViewById(R.id.staff_list)).getAdapter();
        idleUntil(() -> staff.getCount() == 1);

        assertEquals("[Carl Davis]", filter(staff, "1:DAVIS"));
        // An empty name after the colon keeps every staff member of that school, here two.
        assertEquals("[Dana Evans, Eric Foster]", filter(staff, "2:"));
        assertEquals("[]", filter(staff, "2:green"));
        assertEquals("[Ann Baker]", filter(staff, "0:"));
        // A null filter drops both conditions and lists all five staff, though the screen first
        // showed one.
        assertEquals("[Ann Baker, Carl Davis, Dana Evans, Eric Foster, Fay Green]", filter(staff, null));
    }

    private static String filter(StaffListAdapter staff, String text) throws Exception {
        // A one-element array lets the anonymous listener count callbacks from inside the closure.
        final int[] done = {0};
        staff.getFilter().filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0]++;
            }
        });
        idleUntil(() -> done[0] == 1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < staff.getCount(); i++) names.append(i == 0 ? "" : ", ").append(staff.getItem(i));
        return "[" + names + "]";
    }
}
