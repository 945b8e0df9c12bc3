package com.netease.game.common.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.game.common.types.UserSession;

/**
 * Process-wide state: the game's context, the device info, the user session and the Lua listener
 * of screen on/off changes. The day distance is kept in the app's SharedPreferences.
 */
public class AppContext {
    private static final String PREFS = "app_context";
    private static final String KEY_DAY_DISTANCE = "day_distance";
    private static AppContext instance;

    private Context context;
    private DeviceInfo deviceInfo;
    private final UserSession session = new UserSession();
    private String screenChangeCB;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Makes the device info at once, so that it exists before the phone-state answer sets
     * LTRepository's flag (its constructor clears that flag).
     */
    public void setContext(Context context) {
        this.context = context;
        deviceInfo = new DeviceInfo(context);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public UserSession getSession() {
        return session;
    }

    public String getScreenChangeCB() {
        return screenChangeCB;
    }

    public void setScreenChangeCB(String screenChangeCB) {
        this.screenChangeCB = screenChangeCB;
    }

    public int getDayDistance() {
        return prefs().getInt(KEY_DAY_DISTANCE, 0);
    }

    public void setDayDistance(int dayDistance) {
        prefs().edit().putInt(KEY_DAY_DISTANCE, dayDistance).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
