// Stand-in for the engine's helper that calls Lua functions: the Lua side is not part of this
// build, so each call is written to the Android log under the tag "Lua" (a run prints it, a test
// reads it).
package org.cocos2dx.utils;

import android.util.Log;

import org.json.JSONObject;

public class PSJNIHelper {
    public static final String TAG = "Lua";

    public static void callLuaFunction(JSONObject obj) {
        callLuaFunction(obj.toString());
    }

    public static void callLuaFunction(String json) {
        Log.i(TAG, json);
    }

    public static void retainFunction(String listener) {
        Log.i(TAG, "retain " + listener);
    }

    public static void releaseFunction(String listener) {
        Log.i(TAG, "release " + listener);
    }
}
