/*
 * Implements the Baidu contract with empty bodies, so the setup, register, pay and lifecycle calls
 * all return at once without any effect.
 */
package com.netease.game.sdk;

import android.app.Activity;

public class BaiduComponent implements BaiduInterface {
    @Override
    public void init(Activity context, String appId) {

    }

    @Override
    public void register() {

    }

    @Override
    public void pay() {

    }

    @Override
    public void OnResume() {

    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnDestroy() {

    }
}
