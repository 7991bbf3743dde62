/*
 * Checks startup with empty and with saved storage. From nothing, the district and three schools
 * come from the server, are saved through Common and fill the dashboard. With saved data, the
 * saved district and schools are used, and the all-schools list keeps its single saved entry
 * instead of the server's three.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.School;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class StartTest extends AppTest {
    @Test
    public void startFromNothingSavesDistrictAndSchoolsAndShowsTheDashboard() throws Exception {
        startApp();

        assertEquals("Riverside School District", Common.getSelectedDistrict().getName());
        assertEquals(3, Common.getAllSchools().size());
        // Sorted by school, then rank; settings and privacy last, in their own section.
        assertEquals("== Dashboard ==\nAbout the District\nBus Fleet\nEnrollment Forms\nLunch Menu\n"
                + "Parent Resources\nSchool Closings\nDistrict Departments\nDistrict Staff\n"
                + "Lincoln Elementary\nLincoln News\nLincoln Staff\n"
                + "Washington Middle School\nWashington News\nWashington Staff\n"
                + "Jefferson High School\nJefferson News\nSettings\nPrivacy Policy\n", screen());
    }

    @Test
    public void startWithSavedDataShowsTheSelectedSchoolsWithoutFetchingThem() throws Exception {
        Gson gson = new Gson();
        Common.saveSelectedDistrict(gson.fromJson("{Name: 'Saved District'}", District.class));
        // School 0 carries the district's name and, with Lincoln, forms the selection, which
        // yields the district section plus one Lincoln section.
        School[] schools = gson.fromJson("[{Id: 0, Name: 'Saved District'}, {Id: 1, Name: 'Lincoln Elementary'}]", School[].class);
        Common.saveAllSchoolList(new ArrayList<School>(Arrays.asList(schools[1])));
        Common.saveSelectedSchools(Arrays.asList(schools));

        startApp();

        assertEquals("Saved District", Common.getSelectedDistrict().getName());
        // One, not three, shows the school list was not fetched again.
        assertEquals(1, Common.getAllSchools().size());
        // Washington and Jefferson are absent because only the saved selection is shown.
        assertEquals("== Dashboard ==\nAbout the District\nBus Fleet\nEnrollment Forms\nLunch Menu\n"
                + "Parent Resources\nSchool Closings\nDistrict Departments\nDistrict Staff\n"
                + "Lincoln Elementary\nLincoln News\nLincoln Staff\nSettings\nPrivacy Policy\n", screen());
    }
}
