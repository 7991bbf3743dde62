package com.welrivio.stayconnected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivio.stayconnected.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

/**
 * The app's host here: starts the stand-in web service, boots MainActivity under Robolectric,
 * prints what the screen shows and saves a picture of it to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebServiceStub stub = WebServiceStub.start();
        try {
            final MainActivity activity = launch().get();
            idleUntil(() -> dashboardItems(activity) > 0);
            idleFor(500);
            System.out.println(screen(activity));
            // On the first run the school selection opens over the dashboard; back closes it.
            if (dashboardItems(activity) == 0) {
                activity.onBackPressed();
                idleFor(500);
                System.out.println(screen(activity));
            }

            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        } finally {
            stub.stop();
        }
    }

    /**
     * Does the host's part that Robolectric leaves out, creating the manifest's providers, then
     * starts MainActivity.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the main thread's work until the condition holds, while requests finish in the
     * background; gives up after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            Thread.sleep(10);
        }
    }

    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static int dashboardItems(Activity activity) {
        RecyclerView dashboard = activity.findViewById(R.id.dashboard);
        return dashboard == null || dashboard.getAdapter() == null || !dashboard.isShown() ? 0 : dashboard.getAdapter().getItemCount();
    }

    /**
     * The title and every text shown, one per line.
     */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getTitle() + " ==\n");
        collect(activity.findViewById(R.id.content_frame), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
