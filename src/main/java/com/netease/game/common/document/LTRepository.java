/*
 * Holds app identity values as static fields shared by the whole process. init fills the package
 * name, the version code and the VERSION, Channel and IP manifest meta-data, and setters can
 * override them later. Getters substitute defaults when a value is empty, and getUserAgent
 * combines these values with OS, device and screen details into the agent string sent with HTTP
 * requests.
 */
package com.netease.game.common.document;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.util.Tools;

public class LTRepository {
    
    /**
     * Empty means unset, and getHost then returns the built-in default URL.
     */
    static String host = "";
    static String version;
    static String channel;
    static String ip;
    static String packageName;
    static String versionCode;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    static boolean canReadPhoneState;
    
    public static boolean isCanReadPhoneState() {
        return canReadPhoneState;
    }

    public static void setCanReadPhoneState(boolean state) {
        canReadPhoneState = state;
    }

    public static void init(Context context) {
        packageName = context.getPackageName();

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stored as text, and it stays null if this lookup throws.
            versionCode = info.versionCode + "";
            int dotIndex = version.indexOf('.', 2);
            if (dotIndex > 2) {
                version = version.substring(0, dotIndex);
            }
        } catch (Exception e) {

        }

        try {
            // Keys are read in order, and a missing key makes toString throw, so reading stops
            // there and the later fields keep their previous values; getVersion, getChannel and
            // getIp then fall back to their defaults.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            version = appInfo.metaData.get("VERSION").toString();
            channel = appInfo.metaData.get("Channel").toString();
            ip = appInfo.metaData.get("IP").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    public static String getHost() {
        return Tools.isEmpty(host) ? "http://www.host.example/" : host;
    }

    public static void setHost(String host) {
        LTRepository.host = host;
    }

    public static String getVersion() {
        return (Tools.isEmpty(version) ? "unknown" : version);
    }

    public static void setVersion(String version) {
        LTRepository.version = version;
    }

    public static String getMobileType() {	
        return "android";
    }

    public static String getChannel() {
        // The default is written back into the field, so later calls return it without the check
        // firing again.
        if(Tools.isEmpty(channel)){
            channel = "netease";
        }
        return channel;
    }

    public static String getIp() {
        if(Tools.isEmpty(ip)) {
            ip = "www.ip.example";
        }

        return ip;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static String getUserAgent() {
        // Builds, for example, NTES(android 13;Maker Model;1080*2400) netease Lottery/1.2_34; the
        // manufacturer and its trailing space are dropped when it is empty or reported as unknown.
        String ua = "NTES(android " + Build.VERSION.RELEASE + ";";
        if(!"unknown".equals(Build.MANUFACTURER) && !Tools.isEmpty(Build.MANUFACTURER)){
            ua = ua + Build.MANUFACTURER + " ";
        }
        ua = ua + Build.MODEL + ";";

        // The screen size is read from the shared AppContext device info on every call.
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
        int width = deviceInfo.getWidthPixels();
        int height = deviceInfo.getHeightPixels();
        ua = ua + width + "*" + height;
        ua = ua + ")";
        ua = ua + " " + getChannel();
        ua = ua + " Lottery/" + getVersion();
        ua = ua + "_" + getVersionCode();
        return ua;
    }
}
