package com.welrivio.stayconnected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.welrivio.stayconnected.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

/** Runs the app as StartApp does, on a screen tall enough to lay out the whole dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTest {
    protected WebServiceStub stub;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startStub() throws Exception {
        stub = WebServiceStub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected void launch() throws Exception {
        controller = StartApp.launch();
        activity = controller.get();
    }

    /** Starts the app with the first run over and waits for the dashboard. */
    protected void startApp() throws Exception {
        Common.clearFirstRun();
        launch();
        idleUntil(() -> StartApp.dashboardItems(activity) > 0);
    }

    protected void open(int navigationId) throws Exception {
        activity.selectItem(navigationId);
        idleUntil(() -> shown().getView() != null);
    }

    /** Shows the screen in content_frame, over the one shown, as selectItem does. */
    protected void show(Fragment fragment) throws Exception {
        activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        idleUntil(() -> fragment.getView() != null);
    }

    protected Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String screen() {
        return StartApp.screen(activity);
    }

    protected boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The HTML that the shown WebView loads, once it has loaded some. */
    protected String page() throws Exception {
        WebView webView = activity.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    protected static void idleUntil(BooleanSupplier condition) throws Exception {
        StartApp.idleUntil(condition);
    }
}
