// Stand-in for the Cocos2d-x Lua bridge: the Lua side is not part of this build, so each call is
// written to the Android log under the tag "Lua" (a run prints it, a test reads it).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Lua";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
