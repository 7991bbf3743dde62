/*
 * Checks failed requests and saved-state restoration by stopping and restarting the local
 * WebServiceStub server, so that any request made while it is stopped fails. The first test
 * recovers from a failed launch through retry. The second recreates three screens with the server
 * down and expects their list counts back unchanged, which only saved state can supply.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import webservice.WebServiceStub;

public class ServiceTest extends AppTest {
    @Test
    public void aFailedRequestShowsRetryWhichRepeatsIt() throws Exception {
        stub.stop();
        Common.clearFirstRun();
        launch();
        idleUntil(() -> visible(R.id.retryButton));
        assertFalse(visible(R.id.progressBar));

        // A new server is started because a stopped HttpServer cannot be started again.
        stub = WebServiceStub.start();
        activity.findViewById(R.id.retryButton).performClick();
        // Clicking retry hides it and shows progress at once, before any answer arrives.
        assertFalse(visible(R.id.retryButton));
        assertTrue(visible(R.id.progressBar));
        idleUntil(() -> StartApp.dashboardItems(activity) > 0);
        assertFalse(visible(R.id.progressBar));
        assertTrue(screen().startsWith("== Dashboard ==\nAbout the District\n"));
    }

    @Test
    public void recreatedScreensComeBackFromSavedStateWithoutARequest() throws Exception {
        startApp();
        stub.stop();
        // With the server down, a fresh request would fail and show retry, which recreate()
        // rejects.
        recreate();
        assertEquals("Dashboard", activity.getTitle());
        assertEquals(20, StartApp.dashboardItems(activity));

        stub = WebServiceStub.start();
        open(6);
        idleUntil(() -> ((ListView) activity.findViewById(R.id.closings_list)).getCount() == 2);
        stub.stop();
        recreate();
        assertEquals(2, ((ListView) activity.findViewById(R.id.closings_list)).getCount());

        stub = WebServiceStub.start();
        activity.onBackPressed();
        open(7);
        idleUntil(() -> ((ListView) activity.findViewById(R.id.departments_list)).getCount() == 4);
        stub.stop();
        recreate();
        assertEquals(4, ((ListView) activity.findViewById(R.id.departments_list)).getCount());

        // Only the dashboard that is shown answers a navigation update.
        stub = WebServiceStub.start();
        activity.onBackPressed();
        App.getBus().post("updateNavigation");
        StartApp.idleFor(500);
        assertEquals(20, StartApp.dashboardItems(activity));
    }

    /** Recreates the activity once the answers in flight have landed. */
    private void recreate() throws Exception {
        // The first wait lets answers already in flight land; the second gives a failing request
        // time to show retry.
        StartApp.idleFor(200);
        controller.recreate();
        activity = controller.get();
        StartApp.idleFor(300);
        assertFalse(visible(R.id.retryButton));
    }
}
