/*
 * Declares the pay contract: setup with an activity and an app id, product registration and pay
 * requests as JSON, success and failure notifications, and lifecycle and activity result
 * forwarding.
 */
package com.netease.game.sdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface PayComponent {
    void init(Activity activity, String appId);
    void registerAllProduct(JSONObject option);
    void openPay(JSONObject option);

    void paySuccessNotify(JSONObject option);
    void payFailNotify(JSONObject option);
    void aliPay(JSONObject option);

    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
