package com.welrivio.stayconnected;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

/**
 * Application: holds the log tag, the event bus and the application context.
 */
public class App extends Application {
    private static App sInstance;
    private static Bus sBus;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sBus = new Bus();
    }

    public static String getTag() {
        return "StayConnected";
    }

    public static Bus getBus() {
        return sBus;
    }

    public static Context getContext() {
        return sInstance;
    }
}
