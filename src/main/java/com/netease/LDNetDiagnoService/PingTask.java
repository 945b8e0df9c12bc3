package com.netease.LDNetDiagnoService;

import android.os.AsyncTask;

import com.netease.game.common.util.Tools;

import java.net.InetAddress;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tries to reach a host off the main thread, then tells the Lua listener whether it was reached
 * ("isSuccess" 1 or 0) and how long that took ("time", in ms). An empty or unknown host fails.
 */
public class PingTask extends AsyncTask<String, Void, long[]> {
    private static final int TIMEOUT = 3000;
    private final String listener;

    public PingTask(String listener) {
        this.listener = listener;
    }

    @Override
    protected long[] doInBackground(String... hosts) {
        long start = System.currentTimeMillis();
        boolean reached = false;
        try {
            reached = !Tools.isEmpty(hosts[0]) && InetAddress.getByName(hosts[0]).isReachable(TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new long[]{reached ? 1 : 0, System.currentTimeMillis() - start};
    }

    @Override
    protected void onPostExecute(long[] result) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("listener", listener);
            obj.put("isSuccess", result[0]);
            obj.put("time", result[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj);
    }
}
