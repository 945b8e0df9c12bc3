/*
 * Declares what a channel provides: setup, actions driven by JSON such as sharing and identity
 * checks, and forwarding of activity lifecycle, intent, result and permission callbacks.
 */
package com.netease.game.sdk;

import android.content.Intent;

import org.json.JSONObject;

public interface ChannelComponent {
    void init();

    void share(JSONObject option);
    void userIdentity(JSONObject option);
    void showPrivace(JSONObject option);
    void LaunchMiniProgram(JSONObject option);
    void createQRImage(JSONObject option);

    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Capability flags let callers ask whether login and pay go through the third party, and how
     * visitors are handled.
     */
    boolean isThirdLoginChannel() ;
    boolean isThirdHaveVisitorMode();
    boolean isThirdVisitorCanPay();
    boolean isThirdPayChannel();
    void onExit(JSONObject e);
}
