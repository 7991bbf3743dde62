/*
 * Checks the HTML that content screens load into their WebView from stub data. It covers content
 * items and pages, secondary content of each type, the WebView client's progress and link
 * handling, and how back walks the WebView history before leaving the screen. Each test starts the
 * app, opens a navigation item by id and reads the loaded HTML through page().
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrivio.stayconnected.fragments.ContentFragment;
import com.welrivio.stayconnected.fragments.ContentPageFragment;
import com.welrivio.stayconnected.fragments.DashboardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class ContentTest extends AppTest {
    @Test
    public void aContentItemShowsItsHtml() throws Exception {
        startApp();
        open(1);
        String page = page();
        // The base href resolves relative links against the stub server on port 8737.
        assertTrue(page, page.contains("<base href=\"http://localhost:8737/\"></head><body><div><h1>Welcome</h1>"));
        // The stylesheet comes from the app's assets, not from the server.
        assertTrue(page, page.contains("href='file:///android_asset/news.css'"));
    }

    @Test
    public void aContentPageShowsItsTextAndGallery() throws Exception {
        startApp();
        open(2);
        String page = page();
        assertTrue(page, page.contains("<div><p>Our buses carry 4,000 students a day.</p></div><div class='secondary-content'>"
                + "<div class=\"secondary-content-gallery\"><div class=\"gallery\"><h2>Bus Fleet</h2><div class=\"gallery-image\">"
                + "<img src =\"images/gallery/bus1.jpg\" alt=\"Bus one\" /><div class=\"gallery-image-caption\">Our newest bus</div></div></div></div></div>"));
        assertFalse(page.contains("Not yet uploaded"));
    }

    @Test
    public void secondaryContentFollowsItsType() throws Exception {
        startApp();
        open(3);
        // Items 3, 4 and 5 carry different secondary content: a forms link list, a table, and a
        // plain link list, each wrapped in the secondary-content div.
        assertTrue(page().contains("<div class='secondary-content'><div class=\"secondary-content-links-forms\"><div class=\"link\">"
                + "<a href=\"forms/enrollment.pdf\">Enrollment Packet</a></div><div class=\"link\"><a href=\"forms/health.pdf\">Health Form</a></div></div></div>"));
        open(4);
        assertTrue(page().contains("<div class='secondary-content'><table><tr><td>Monday</td><td>Pasta</td></tr></table></div>"));
        open(5);
        assertTrue(page().contains("<div class='secondary-content'><div class=\"secondary-content-links\"><div class=\"link\">"
                + "<a href=\"homework.html\">Homework Help</a></div><div class=\"link\"><a href=\"portal.html\">Parent Portal</a></div></div></div>"));
        // A page shown directly by id 5 under the title Minutes has no secondary content and still
        // gets an empty secondary-content div.
        show(ContentPageFragment.newInstance(5, "Minutes"));
        assertTrue(page().contains("<div><p>Board meeting minutes.</p></div><div class='secondary-content'></div>"));
    }

    @Test
    public void theClientShowsProgressAndOpensLinksInTheBrowserWhereSet() throws Exception {
        startApp();
        open(1);
        WebView webView = activity.findViewById(R.id.webView);
        // The client is taken from the shadow and driven by hand, since no real page loads under
        // Robolectric.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://localhost:8737/calendar.html", null);
        assertTrue(visible(R.id.progressBar));
        client.onPageFinished(webView, "http://localhost:8737/calendar.html");
        assertFalse(visible(R.id.progressBar));
        // Item 1 keeps links in place, so the client lets the WebView load the URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:8737/calendar.html"));

        activity.onBackPressed();
        // Item 2 opens links outside: the client claims the URL and starts an ACTION_VIEW activity
        // with it.
        open(2);
        webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost:8737/homework.html"));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8737/homework.html", intent.getDataString());
    }

    @Test
    public void backWalksTheWebViewHistoryBeforeLeaving() throws Exception {
        startApp();
        open(1);
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow's history is filled by hand to decide where back leads.
        ShadowWebView history = shadowOf(webView);
        // a page opened from a page: back goes to the first
        history.pushEntryToHistory("http://localhost:8737/calendar.html");
        history.pushEntryToHistory("http://localhost:8737/events.html");
        activity.onBackPressed();
        assertEquals(1, history.getGoBackInvocations());

        // back to the generated page: it is built again from the item, on a cleared history
        history.pushEntryToHistory("data:text/html,generated");
        history.pushEntryToHistory("http://localhost:8737/calendar.html");
        Object loaded = history.getLastLoadDataWithBaseURL();
        activity.onBackPressed();
        assertTrue(history.wasClearHistoryCalled());
        assertNotSame(loaded, history.getLastLoadDataWithBaseURL());
        assertEquals(1, history.getGoBackInvocations());
        assertTrue(shown() instanceof ContentFragment);

        // on the generated page, back leaves the screen
        history.pushEntryToHistory("http://localhost:8737/calendar.html");
        // With the data: entry last, back has nowhere to go within the WebView and pops the
        // fragment instead.
        history.pushEntryToHistory("data:text/html,generated");
        activity.onBackPressed();
        assertTrue(shown() instanceof DashboardFragment);
    }
}
