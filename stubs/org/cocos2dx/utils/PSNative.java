// Stand-in for the engine's native helper: the type of the active network, -1 when none.
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNative {
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Cocos2dxActivity.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
