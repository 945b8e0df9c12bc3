package com.netease.game.common.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.game.common.types.Server;

/**
 * The device info of the game's context: id, display size, and the WAP APN proxy.
 */
public class DeviceInfo extends com.common.push.util.DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return getDeviceId(context);
    }

    public int getWidthPixels() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightPixels() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the active connection is mobile and its APN is one of the WAP ones.
     */
    public boolean isWapApn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return false;
        }
        String apn = info.getExtraInfo().toLowerCase();
        return apn.equals(CMWAP) || apn.equals(CTWAP) || apn.equals(UNIWAP) || apn.equals(WAP_3G);
    }

    public Apn getApn() {
        return new Apn();
    }

    /** The APN's proxy, from the system's proxy setting. */
    public static class Apn {
        public Server getProxyServer() {
            return new Server(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
        }
    }
}
