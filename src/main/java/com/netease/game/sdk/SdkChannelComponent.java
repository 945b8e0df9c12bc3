/*
 * Abstract base channel that turns each action and each lifecycle call into a no-op and fixes
 * default values for the four capability flags. A subclass overrides only the calls and flags that
 * differ for its channel.
 */
package com.netease.game.sdk;

import android.content.Intent;

import org.json.JSONObject;

public abstract class SdkChannelComponent implements ChannelComponent {
    @Override
    public void init() {

    }

    @Override
    public void share(JSONObject option) {

    }

    @Override
    public void userIdentity(JSONObject option) {

    }

    @Override
    public void showPrivace(JSONObject option) {

    }

    @Override
    public void LaunchMiniProgram(JSONObject option) {

    }

    @Override
    public void createQRImage(JSONObject option) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * By default login goes through the third party, and isThirdPayChannel below says the same for
     * pay; a subclass returns false to say otherwise.
     */
    @Override
    public boolean isThirdLoginChannel() {
        return true;
    }

    @Override
    public boolean isThirdHaveVisitorMode() {
        return false;
    }

    /**
     * By default visitor mode is off and visitors cannot pay; both flags stay false unless a
     * subclass overrides them.
     */
    @Override
    public boolean isThirdVisitorCanPay() {
        return false;
    }

    @Override
    public boolean isThirdPayChannel() {
        return true;
    }

    @Override
    public void onExit(JSONObject e) {
    }
}
