/*
 * Declares setup through an activity and a game id or through a plain context, two id getters that
 * take JSON, and a support check.
 */
package com.netease.game.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface MsaInterface {
    void init(Activity context, String gameId);

    void initSdk(Context context);

    String getXWoaid(JSONObject source);

    String getMsaoaid(JSONObject source);

    boolean isSupportOaid();
}
