/*
 * Declares a two-step contract: setup with an activity and a game id, then pay.
 */
package com.netease.game.sdk;

import android.app.Activity;

public interface AliInterface {
    void init(Activity context, String gameId);
    void pay();
}
