/*
 * Inert implementation of the push contract: getPushClientId returns an empty string, and setup
 * and the local push register and cancel calls have no effect.
 */
package com.netease.game.sdk;

import android.app.Activity;

import org.json.JSONObject;

public class PushComponent implements PushInterface {
    @Override
    public void init(Activity activity, String appId) {

    }

    @Override
    public String getPushClientId() {
        return "";
    }

    @Override
    public void registerLocalPush(JSONObject option) {

    }

    @Override
    public void cancelAllLocalPush(JSONObject option) {

    }

    @Override
    public void cancelLocalPush(JSONObject option) {

    }
}
