/*
 * Robolectric tests of AppActivity's start-up: the JSON that AppBridge.start sends back to Lua,
 * and how the answer to the phone-state request fixes the device id. Each test builds and sets up
 * the activity before it uses AppBridge, AppContext or LTRepository.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.netease.game.common.context.AppContext;
import com.netease.game.common.document.LTRepository;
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
        // Drops whatever setup logged under the Lua tag, so the last entry is the reply to this
        // start call.
        LuaLog.clear();

        AppBridge.start(new JSONObject("{\"listener\":\"9\"}"));

        JSONObject told = LuaLog.last();
        // The reply echoes the listener and adds the channel, version, screen width, login and pay
        // flags and display name.
        assertEquals("9", told.getString("listener"));
        assertEquals("official", told.getString("channel"));
        assertEquals("1.0.0", told.getString("version"));
        assertTrue(told.getInt("deviceWidth") > 0);
        assertEquals(1, told.getInt("sdkLogin"));
        assertEquals(1, told.getInt("sdkPay"));
        assertEquals("Game", told.getString("displayName"));
    }

    @Test
    public void phoneStateAnswerKeepsTheDeviceId() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Setup asks for a permission with request code 1, which the answer below reuses. Until
        // that answer comes, phone state may not be read and each read of the device id differs.
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        assertFalse(LTRepository.isCanReadPhoneState());
        String first = AppContext.getInstance().getDeviceInfo().getDeviceId();
        assertNotEquals(first, AppContext.getInstance().getDeviceInfo().getDeviceId());

        // Granting READ_PHONE_STATE sets LTRepository's flag, after which two reads of the id
        // agree.
        game.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(LTRepository.isCanReadPhoneState());
        String kept = AppContext.getInstance().getDeviceInfo().getDeviceId();
        assertEquals(kept, AppContext.getInstance().getDeviceInfo().getDeviceId());
    }
}
