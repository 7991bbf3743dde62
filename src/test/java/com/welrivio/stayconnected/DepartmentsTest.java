/*
 * Checks the departments list and detail pages against the stub: list order, the HTML built for a
 * department, loading by id where an unknown id fails, and which parts of the page appear for each
 * stub department's data.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.welrivio.stayconnected.fragments.AdminDepartmentDetailFragment;

import org.junit.Test;

public class DepartmentsTest extends AppTest {
    @Test
    public void departmentsListByNameAndATapShowsTheDepartment() throws Exception {
        startApp();
        open(7);
        ListView list = activity.findViewById(R.id.departments_list);
        // Four departments fill the list asynchronously, so the test waits for all of them before
        // reading the screen.
        idleUntil(() -> list.getCount() == 4);
        assertEquals("== District Departments ==\nBusiness Office\nTransportation\nTechnology\nFood Services\n", screen());

        list.performItemClick(list.getChildAt(0), 0, 0);
        idleUntil(() -> shown() instanceof AdminDepartmentDetailFragment);
        String page = page();
        assertTrue(page, page.contains("<h1>Business Office</h1><img"));
        assertTrue(page, page.contains("<div class='forms'><h2>Documents</h2><div class=\"link\"><a href=\"forms/budget-2026.pdf\">Budget 2026</a></div>"
                + "<div class=\"link\"><a href=\"forms/vendor.pdf\">Vendor Form</a></div></div>"));
        assertTrue(page, page.contains("<div class='links'><h2>Links</h2><div class=\"link\"><a href=\"payroll.html\">Payroll Calendar</a></div>"
                + "<div class=\"link\"><a href=\"purchasing.html\">Purchasing Rules</a></div></div>"));
    }

    @Test
    public void aDepartmentOpensByIdAndAnUnknownIdShowsNothing() throws Exception {
        startApp();
        assertTrue(departmentPage(3).contains("<h1>Technology</h1>"));

        // Id 99 is unknown to the stub, so the request fails. The retry button, which WebService
        // shows only after a failure, appears, and the WebView never receives any HTML.
        show(AdminDepartmentDetailFragment.newInstance(99));
        idleUntil(() -> visible(R.id.retryButton));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(null, shadowOf(webView).getLastLoadDataWithBaseURL());
    }

    @Test
    public void thePageShowsPhotoHeadDocumentsAndLinksOnlyWhereTheDepartmentHasThem() throws Exception {
        startApp();
        String withHeadPhoto = departmentPage(1);
        assertTrue(withHeadPhoto.contains("src='images/departments/business.jpg'"));
        assertTrue(withHeadPhoto.contains("Gina Hill<br/>Director of Business"));

        // Without a head photo, the department's own image shows and the head's name is left out;
        // an empty forms list still writes its wrapping div.
        String headWithoutPhoto = departmentPage(2);
        assertTrue(headWithoutPhoto.contains("src='images/departments/bus.jpg'"));
        assertFalse(headWithoutPhoto.contains("Hank Irwin"));
        assertTrue(headWithoutPhoto.contains("<div class='forms'></div><div class='links'><h2>Links</h2>"));

        String noPhoto = departmentPage(3);
        assertFalse(noPhoto.contains("<img"));
        assertFalse(noPhoto.contains("Iris Jones"));
        assertTrue(noPhoto.contains("Device Agreement</a></div></div><div class='links'></div>"));

        // Even with no forms or links, both wrapping divs are written empty.
        String emptyPhotoNoLists = departmentPage(4);
        assertFalse(emptyPhotoNoLists.contains("<img"));
        assertTrue(emptyPhotoNoLists.contains("<div class='forms'></div><div class='links'></div>"));
    }

    /**
     * Shows the detail screen over the current one and returns its HTML once loaded; each call
     * adds another entry to the back stack.
     */
    private String departmentPage(int id) throws Exception {
        show(AdminDepartmentDetailFragment.newInstance(id));
        return page();
    }
}
