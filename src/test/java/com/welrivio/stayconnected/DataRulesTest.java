/*
 * Checks ordering and equality of data classes without an activity: NewsArticle sorting and
 * equality, and field-by-field equals and hashCode of NavHeader and UpdateSubscriptionResponse.
 */
package com.welrivio.stayconnected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.welrivio.stayconnected.data.NavHeader;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.data.NewsArticle;
import com.welrivio.stayconnected.data.UpdateSubscriptionResponse;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DataRulesTest {
    @Test
    public void newsSortsNewestFirstThenByLowerIdAndEqualIdsAreEqual() {
        List<NewsArticle> news = Arrays.asList(article(7, 1), article(3, 1), article(5, 2));
        // A null comparator sorts by NewsArticle's own compareTo. Article 5 on day 2 comes first,
        // then 3 before 7, which share day 1.
        news.sort(null);
        assertEquals(5, news.get(0).getNewsID());
        assertEquals(3, news.get(1).getNewsID());
        assertEquals(7, news.get(2).getNewsID());
        // Same id on different days gives 0 from compareTo and equal objects, so the id alone
        // decides equality.
        assertEquals(0, article(4, 1).compareTo(article(4, 9)));
        assertEquals(article(4, 1), article(4, 9));
    }

    @Test
    public void headersAndSubscriptionResponsesCompareByTheirFields() {
        NavigationItem item = new NavigationItem();
        assertEquals(new NavHeader(1, "News", item), new NavHeader(1, "News", item));
        assertEquals(new NavHeader(1, "News", item).hashCode(), new NavHeader(1, "News", item).hashCode());
        // Null items match each other but not a set item.
        assertEquals(new NavHeader(1, "News", null), new NavHeader(1, "News", null));
        assertNotEquals(new NavHeader(1, "News", item), new NavHeader(2, "News", item));
        assertNotEquals(new NavHeader(1, "News", item), new NavHeader(1, "Staff", item));
        assertNotEquals(new NavHeader(1, "News", item), new NavHeader(1, "News", null));

        UpdateSubscriptionResponse a = response(null, 1), b = response(null, 1);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // An absent text with zero removed topics hashes to 0.
        assertEquals(0, response(null, 0).hashCode());
        assertNotEquals(a, response(null, 2));
        assertNotEquals(a, response("Saved", 1));
        assertEquals(response("Saved", 1), response("Saved", 1));
    }

    private static NewsArticle article(int id, int day) {
        NewsArticle article = new NewsArticle();
        article.setNewsID(id);
        // Only the day of the month varies between articles, so the day alone decides their date
        // order.
        article.setNewsDate(new DateTime(2026, 12, day, 8, 0));
        return article;
    }

    private static UpdateSubscriptionResponse response(String text, int removedTopics) {
        UpdateSubscriptionResponse response = new UpdateSubscriptionResponse();
        response.setResponse(text);
        response.setRemovedTopics(removedTopics);
        return response;
    }
}
