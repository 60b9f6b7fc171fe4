/*
 * Stores the application context statically in onCreate so utility classes can reach it.
 * getContext returns null until onCreate runs.
 */
package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the utils.
 */
public class BasisApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
