package com.netease.game.util;

import android.util.Log;

/**
 * Wrapper of the data collection SDK, which is not part of this build: each call is logged with
 * its arguments.
 */
public class DataCollectionComponent {
    private static final String TAG = "DataCollection";

    public void init() {
        Log.i(TAG, "init");
    }

    public void addEvent(String eventName, String eventString) {
        Log.i(TAG, "addEvent " + eventName + " " + eventString);
    }
}
