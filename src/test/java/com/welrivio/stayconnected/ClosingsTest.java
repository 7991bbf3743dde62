/*
 * Checks the closings screen. Opening navigation item 6 lists two closings from the stub, and a
 * tap on the second shows its detail page in a WebView. Back then returns to the same list.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welrivio.stayconnected.fragments.ClosingDetailFragment;

import org.junit.Test;

public class ClosingsTest extends AppTest {
    @Test
    public void closingsListTheSchoolOrAllBuildingsAndATapShowsTheClosing() throws Exception {
        startApp();
        open(6);
        ListView list = activity.findViewById(R.id.closings_list);
        // The list fills asynchronously, so the test idles until both rows arrive before reading
        // the screen.
        idleUntil(() -> list.getCount() == 2);
        assertEquals("== School Closings ==\nLincoln Elementary\nFriday, December 18, 2026\n"
                + "All Buildings Affected\nMonday, December 21, 2026\n", screen());

        list.performItemClick(list.getChildAt(1), 1, 1);
        idleUntil(() -> shown() instanceof ClosingDetailFragment);
        assertEquals("Closing/Delay", activity.getTitle());
        String page = page();
        assertTrue(page, page.contains("<base href='http://localhost:8737/'>"));
        assertTrue(page, page.contains("news.css"));
        assertTrue(page, page.contains("<div>All Buildings Affected<br/><i class='notification-date'>Monday, December 21, 2026</i>"
                + "<br />All schools are closed for a water main repair.</div>"));

        // Back shows the same list; a new request would have added the closings again.
        activity.onBackPressed();
        // Idling for a fixed time rather than until a condition gives any second request room to
        // land before the count is checked.
        StartApp.idleFor(300);
        assertEquals(2, ((ListView) activity.findViewById(R.id.closings_list)).getCount());
    }
}
