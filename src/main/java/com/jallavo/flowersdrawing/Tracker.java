package com.jallavo.flowersdrawing;

import android.app.Activity;
import android.util.Log;

/**
 * Records the screens that were shown, as log lines; no analytics service is used.
 */
public class Tracker {

    public static void track(Activity activity) {
        Log.i("Tracker", "Screen shown: " + activity.getClass().getSimpleName());
    }
}
