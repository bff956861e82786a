/*
 * Application class whose only added startup work is logging one debug message.
 */
package com.jallavo.flowersdrawing;

import android.app.Application;
import android.util.Log;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TestingOnly", "Test Application");

    }
}
