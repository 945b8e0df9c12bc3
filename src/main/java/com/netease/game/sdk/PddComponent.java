/*
 * Empty implementation of the Pdd contract; setup, register and pay all do nothing.
 */
package com.netease.game.sdk;

import android.app.Activity;

public class PddComponent implements PddInterface {
    @Override
    public void init(Activity context, String appId) {

    }

    @Override
    public void register() {

    }

    @Override
    public void pay() {

    }
}
