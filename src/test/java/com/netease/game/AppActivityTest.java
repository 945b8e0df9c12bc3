package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.game.util.AppBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startTellsLuaTheDeviceFields() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        LuaLog.clear();

        AppBridge.start(new JSONObject("{\"listener\":\"9\"}"));

        JSONObject told = LuaLog.last();
        assertEquals("9", told.getString("listener"));
        assertEquals("official", told.getString("channel"));
        assertEquals("1.0.0", told.getString("version"));
        assertTrue(told.getInt("deviceWidth") > 0);
        assertEquals(1, told.getInt("sdkLogin"));
        assertEquals(1, told.getInt("sdkPay"));
        assertEquals("Game", told.getString("displayName"));
    }
}
