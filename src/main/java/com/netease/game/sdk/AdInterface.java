/*
 * Declares the ad contract: setup with an activity and a game id, then load, show or remove kinds
 * of ads described by JSON, plus lifecycle forwarding.
 */
package com.netease.game.sdk;

import android.app.Activity;

import org.json.JSONObject;

public interface AdInterface {
    void init(Activity context, String gameId);
    void loadAd(JSONObject e);
    void showAd(JSONObject e);
    void loadInAd(JSONObject e);
    void loadBnAd(JSONObject e);
    void rmBnAd(JSONObject e);
    void loadSpAd(JSONObject e);
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
