package com.netease.game.util;

import android.app.Activity;
import android.util.Log;

/**
 * Wrapper of the TalkingData analytics SDK, which is not part of this build: each call is logged
 * with its arguments, and the SDK's device id is null.
 */
public class TalkingDataComponent {
    private static final String TAG = "TalkingData";

    public void init(Activity activity, String channel) {
        Log.i(TAG, "init " + channel);
    }

    public void onLogin(String userId, String userLevel, String vipLevel) {
        Log.i(TAG, "onLogin " + userId + " " + userLevel + " " + vipLevel);
    }

    public void onPaySuccess(String userId, String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onPaySuccess " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    public String getTdid() {
        return null;
    }
}
