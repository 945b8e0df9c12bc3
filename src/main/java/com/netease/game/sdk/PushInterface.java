/*
 * Declares push setup, a client id getter, and calls described by JSON that register local pushes,
 * cancel one or cancel them all.
 */
package com.netease.game.sdk;

import android.app.Activity;

import org.json.JSONObject;

public interface PushInterface {
    void init(Activity activity, String appId);
    String getPushClientId();
    void registerLocalPush(JSONObject jsonObject);
    void cancelAllLocalPush(JSONObject jsonObject);
    void cancelLocalPush(JSONObject jsonObject);
}
