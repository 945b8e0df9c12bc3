/*
 * Implements the Duo contract with empty bodies; setup, the lifecycle calls and updateInfo all
 * return without doing anything.
 */
package com.netease.game.sdk;

import android.app.Activity;

public class DuoComponent implements DuoInterface{

    @Override
    public void init(Activity activity, String appId) {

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

    @Override
    public void updateInfo() {

    }
}
