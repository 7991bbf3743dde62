/*
 * Fetches district data over HTTP and hands it to an IWebServiceCallback. Each public method picks
 * a path and a result type for the private get. get shows the callback's progress bar, then
 * downloads and parses the JSON with Gson on a pooled thread. It posts back to the main looper to
 * hide the bar and either deliver the result or, on failure, call onErrorResponse and arm the
 * retry button. The schools list can instead be answered at once from the list Common holds, and a
 * fetched navigation menu is handed to Common as it arrives.
 */
package com.welrivio.stayconnected.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.welrivio.stayconnected.App;
import com.welrivio.stayconnected.Common;
import com.welrivio.stayconnected.R;
import com.welrivio.stayconnected.data.AdminDepartment;
import com.welrivio.stayconnected.data.ContentPage;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.data.School;
import com.welrivio.stayconnected.data.SchoolClosing;
import com.welrivio.stayconnected.data.Staff;

import org.joda.time.DateTime;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the district's web service. Each is an HTTP GET whose JSON answer is handed to the
 * callback on the main thread.
 */
public class WebService {
    /**
     * A cached pool starts threads as needed, so several requests run at once rather than waiting
     * in line.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Shared by every request. The DateTime adapter reads a date from its JSON string through
     * Joda's parser; text Joda can't parse throws inside fromJson, and that fails the whole
     * request.
     */
    private static final Gson sGson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
                @Override
                public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    return new DateTime(json.getAsString());
                }
            })
            .create();

    public static void getDistrict(IWebServiceCallback<District> callback) {
        get("district", District.class, callback);
    }

    /**
     * @param useCache true to answer from the saved schools list when there is one
     */
    public static void getSchoolsList(IWebServiceCallback<School[]> callback, boolean useCache) {
        // With useCache false the saved list is never read, and a null from Common also falls
        // through to a request.
        List<School> saved = useCache ? Common.getAllSchools() : null;
        if (saved != null) {
            // Answered synchronously on the calling thread, without touching the progress bar or
            // starting a request.
            callback.onResponse(saved.toArray(new School[0]));
        } else {
            get("schools", School[].class, callback);
        }
    }

    public static void getNavigationMenu(IWebServiceCallback<NavigationItem[]> callback) {
        get("navigation", NavigationItem[].class, callback);
    }

    public static void getClosings(IWebServiceCallback<SchoolClosing[]> callback) {
        get("closings", SchoolClosing[].class, callback);
    }

    public static void getAdminDepartments(IWebServiceCallback<AdminDepartment[]> callback) {
        get("departments", AdminDepartment[].class, callback);
    }

    /**
     * The id becomes a path segment, so id 3 asks for departments/3.
     */
    public static void getAdminDepartment(int id, IWebServiceCallback<AdminDepartment> callback) {
        get("departments/" + id, AdminDepartment.class, callback);
    }

    public static void getContentPage(int id, IWebServiceCallback<ContentPage> callback) {
        get("contentpages/" + id, ContentPage.class, callback);
    }

    public static void getStaff(IWebServiceCallback<Staff[]> callback) {
        get("staff", Staff[].class, callback);
    }

    /**
     * Runs the request in the background. A failure shows the retry button, whose tap repeats it.
     */
    private static <T> void get(final String path, final Class<T> type, final IWebServiceCallback<T> callback) {
        // Shown on the calling thread before the request starts; the posted runnable hides it
        // again whatever the outcome.
        setVisible(callback.getProgressbar(), true);
        // For example, path staff gives the URL from the web_service_url resource followed by
        // /staff.
        final String url = App.getContext().getString(R.string.web_service_url) + "/" + path;

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any exception from connecting, an HTTP error status or bad JSON skips the
                    // assignment and leaves result null, which the main thread treats as failure.
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        result = sGson.fromJson(reader, type);
                    } finally {
                        // Runs whether or not reading succeeded, so the connection is released on
                        // every path.
                        connection.disconnect();
                    }
                    // Kept so that MainActivity.selectItem finds an item without a second request.
                    if (result instanceof NavigationItem[]) {
                        Common.saveNavigationMenu((NavigationItem[]) result);
                    }
                } catch (Exception e) {
                    Log.e(App.getTag(), "Request failed: " + url, e);
                }

                // An effectively final copy, so the anonymous runnable can capture it.
                final T response = result;
                // Views and callbacks are touched only on the main thread, so the outcome is
                // posted to its looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(callback.getProgressbar(), false);
                        if (response != null) {
                            callback.onResponse(response);
                            return;
                        }

                        // The callback hears of the failure before the retry button appears; with
                        // no retry button the failure ends here.
                        callback.onErrorResponse();
                        final Button retry = callback.getRetryButton();
                        if (retry != null) {
                            retry.setVisibility(View.VISIBLE);
                            // setOnClickListener replaces any earlier listener, so repeated
                            // failures keep a single retry action bound to the same request.
                            retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The button hides before the new get shows the progress bar
                                    // again; a further failure shows the button once more.
                                    retry.setVisibility(View.GONE);
                                    get(path, type, callback);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Either control may be null for a callback, so a null bar is simply skipped.
     */
    private static void setVisible(ProgressBar progressBar, boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
