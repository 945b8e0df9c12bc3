/*
 * Implements AdInterface with methods that do nothing but write one line to the Android log. Each
 * line names the call and adds the game id or the JSON request where one is passed. No state is
 * kept, so the calls may come in any order.
 */
package com.netease.game.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Wrapper of the ad SDK, which is not part of this build: each call is logged with its arguments.
 */
public class AdComponent implements AdInterface {
    /**
     * Every line this class writes goes under this tag, so filtering the log by "Ad" lists the
     * calls in the order they were made.
     */
    private static final String TAG = "Ad";

    @Override
    public void init(Activity context, String gameId) {
        // The Activity is not used; only the game id reaches the log.
        Log.i(TAG, "init " + gameId);
    }

    @Override
    public void loadAd(JSONObject e) {
        Log.i(TAG, "loadAd " + e);
    }

    @Override
    public void showAd(JSONObject e) {
        Log.i(TAG, "showAd " + e);
    }

    @Override
    public void loadInAd(JSONObject e) {
        Log.i(TAG, "loadInAd " + e);
    }

    @Override
    public void loadBnAd(JSONObject e) {
        Log.i(TAG, "loadBnAd " + e);
    }

    @Override
    public void rmBnAd(JSONObject e) {
        Log.i(TAG, "rmBnAd " + e);
    }

    @Override
    public void loadSpAd(JSONObject e) {
        Log.i(TAG, "loadSpAd " + e);
    }

    /**
     * The lifecycle hooks take no argument, so their log lines hold only the method's name.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
