// Stand-in for QuickSDK's exception helper (the SDK is not part of this build).
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    public static void printThrowableInfo(Throwable t) {
        Log.e("quicksdk", Log.getStackTraceString(t));
    }
}
