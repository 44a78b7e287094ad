package com.cyledor.app.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps its context for the classes that have none of their own.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This stays null until Application.onCreate runs. Content providers run earlier, so code
        // in them gets null.
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
