/*
 * Empty implementation of the Ali contract, in which construction, setup and pay all do nothing.
 */
package com.netease.game.sdk;

import android.app.Activity;

public class AliComponent implements AliInterface {
    public AliComponent(){}

    @Override
    public void init(Activity context, String gameId) { }

    @Override
    public void pay() {

    }
}
