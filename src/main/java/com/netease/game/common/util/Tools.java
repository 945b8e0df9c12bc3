/*
 * Static helpers for string checks, dip-to-pixel conversion, MD5 hashing of files and text, app
 * meta-data and installed-package lookups, and string settings kept in one of two private
 * SharedPreferences files. Failures come back as null or false rather than as exceptions.
 */
package com.netease.game.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Tools {
    private static final String SETTINGS = "settings";
    private static final String SHARED_SETTINGS = "shared_settings";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int getPixelByDip(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dip at density 2.75 gives
        // 13.75, then 14.25, then 14.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The file's MD5 in lower-case hex; null when it cannot be read. */
    public static String getFileMD5(File file) {
        // The stream is closed on every path, and a missing file or a read error returns null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashing in 8 KB chunks keeps memory use fixed even for large files.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** The MD5 of the text's UTF-8 bytes in lower-case hex. */
    public static String getMD5(String text) {
        try {
            // A null text throws inside the try and so also yields null.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two hex digits, so -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The promotion name in the app's meta-data "SpreadName"; null when there is none. */
    public static String getSpreadName(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("SpreadName");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean checkInstalledApp(Context context, String pkg) {
        // Null or empty package names return false without a package manager query.
        if (isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** shared picks the settings shared by the app's components, else this library's own. */
    public static String loadSetting(Context context, String key, boolean shared) {
        // Returns null when the key was never saved.
        return prefs(context, shared).getString(key, null);
    }

    public static void saveSetting(Context context, String key, String value, boolean shared) {
        // commit writes synchronously, so the value is stored by the time this returns.
        prefs(context, shared).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context, boolean shared) {
        // Both files are private to the app; the flag only chooses which of the two is used.
        return context.getSharedPreferences(shared ? SHARED_SETTINGS : SETTINGS, Context.MODE_PRIVATE);
    }
}
