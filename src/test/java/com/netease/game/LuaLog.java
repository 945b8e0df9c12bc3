package com.netease.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** What Lua was told, read from the stand-ins' log (tag "Lua"). */
public class LuaLog {
    public static void clear() {
        ShadowLog.clear();
    }

    public static List<String> all() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            told.add(item.msg);
        }
        return told;
    }

    public static JSONObject last() throws JSONException {
        List<String> told = all();
        return new JSONObject(told.get(told.size() - 1));
    }

    /** Lines logged under the tag. */
    public static List<String> of(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Runs the main looper until Lua has been told count things, or the time is up. */
    public static JSONObject await(final int count) throws Exception {
        until(() -> all().size() >= count);
        return last();
    }

    /** Runs the main looper until done, or ten seconds are up. */
    public static void until(Supplier<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
