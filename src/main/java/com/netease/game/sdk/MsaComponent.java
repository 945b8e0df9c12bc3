/*
 * Inert implementation of the Msa contract: both id getters return an empty string, isSupportOaid
 * reports false, and both setup methods do nothing.
 */
package com.netease.game.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class MsaComponent implements MsaInterface {
    @Override
    public void initSdk(Context context) {

    }

    @Override
    public String getXWoaid(JSONObject ext) {
        return "";
    }

    @Override
    public String getMsaoaid(JSONObject ext) {
        return "";
    }

    @Override
    public void init(Activity context, String gameId) { }

    @Override
    public boolean isSupportOaid() {
        return false;
    }
}
