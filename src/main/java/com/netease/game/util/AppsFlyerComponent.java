package com.netease.game.util;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Wrapper of the AppsFlyer attribution SDK, which is not part of this build: each call is logged
 * with its arguments, and the SDK's user id is null.
 */
public class AppsFlyerComponent {
    private static final String TAG = "AppsFlyer";

    public void init(Activity activity, String channel) {
        Log.i(TAG, "init " + channel);
    }

    public void onLogin(String userId, String userLevel, String vipLevel) {
        Log.i(TAG, "onLogin " + userId + " " + userLevel + " " + vipLevel);
    }

    public void onPaySuccess(String userId, String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onPaySuccess " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public void trackEvent(String eventName, Map<String, Object> eventData) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventData);
    }

    public String getAppsFlyerUID() {
        return null;
    }
}
