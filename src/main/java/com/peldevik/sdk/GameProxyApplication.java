/*
 * An Application subclass that only logs a debug message when the app process is created.
 */
package com.peldevik.sdk;

import android.app.Application;
import android.util.Log;

public class GameProxyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Game", "On Application Create");

    }
}
