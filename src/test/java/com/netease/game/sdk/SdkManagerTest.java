/*
 * Checks how SdkManager connects the SDK components to script listeners: listener registration and
 * release, logout, login success, fail and cancel replies, pay replies, analytics notifications
 * and lifecycle forwarding. Each test starts the activity and clears LuaLog, whose entries record
 * replies to listeners and calls received by tagged components. Replies are JSON objects that
 * carry the listener name plus flags such as isSuccess or isCancel.
 */
package com.netease.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.game.AppActivity;
import com.netease.game.LuaLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void startGame() {
        // Clearing the log after setup drops any entries produced while the activity started.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        LuaLog.clear();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void listenersRetainedAndReleasedThenLogout() throws Exception {
        // Registering L2 releases L1 before retaining L2, and logout replies only to the logout
        // listener O1 with isSuccess 1.
        SdkManager.registerLoginListener(json("{\"listener\":\"L1\"}"));
        SdkManager.registerLoginListener(json("{\"listener\":\"L2\"}"));
        SdkManager.registerLogoutListener(json("{\"listener\":\"O1\"}"));
        SdkManager.logout(new JSONObject());
        assertEquals(Arrays.asList("retain L1", "release L1", "retain L2", "retain O1",
                "{\"isSuccess\":1,\"listener\":\"O1\"}"), LuaLog.all());
    }

    @Test
    public void logoutWithoutListenerTellsNothing() {
        // With no logout listener registered, logout logs nothing.
        SdkManager.logout(new JSONObject());
        assertTrue(LuaLog.all().isEmpty());
    }

    @Test
    public void loginSuccessCarriesExtrasAndPayInfos() throws Exception {
        SdkManager.registerLoginListener(json("{\"listener\":\"L\"}"));
        Map<String, String> extras = new HashMap<>();
        extras.put("session", "fromExtras");
        extras.put("level", "3");
        // The session value comes from the extras ("fromExtras") rather than the s1 argument, and
        // the other extras and payInfos are passed through into the reply.
        SdkManager.getLoginComponent().onLoginSuccess("u1", "s1", "name", extras, json("{\"p\":1}"));
        JSONObject told = LuaLog.last();
        assertEquals("L", told.getString("listener"));
        assertEquals(1, told.getInt("isSuccess"));
        assertEquals("u1", told.getString("sdkUid"));
        assertEquals("fromExtras", told.getString("session"));
        assertEquals("3", told.getString("level"));
        assertEquals(1, told.getJSONObject("payInfos").getInt("p"));
    }

    @Test
    public void loginSuccessWithoutListenerLeavesItOut() throws Exception {
        // Without a registered listener the reply has no listener key; the short overload sends no
        // payInfos, and session is the s1 argument.
        SdkManager.getLoginComponent().onLoginSuccess("u1", "s1", "name");
        JSONObject told = LuaLog.last();
        assertFalse(told.has("listener"));
        assertFalse(told.has("payInfos"));
        assertEquals("s1", told.getString("session"));
    }

    @Test
    public void loginFailToastsAndTellsListenerOnly() throws Exception {
        SdkManager.registerLoginListener(json("{\"listener\":\"L\"}"));
        // The failure reply carries only the listener, with no isSuccess. The toast is posted to
        // the main looper, so the looper is idled before reading it. An empty message shows the
        // default text, while a non-empty one is shown as given.
        SdkManager.getLoginComponent().onLoginFail("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"listener\":\"L\"}", LuaLog.last().toString());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        SdkManager.getLoginComponent().onLoginFail("bad password");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bad password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCancelTellsIsCancel() throws Exception {
        SdkManager.registerLoginListener(json("{\"listener\":\"L\"}"));
        SdkManager.getLoginComponent().onLoginCancel();
        JSONObject told = LuaLog.last();
        assertEquals(1, told.getInt("isCancel"));
        assertEquals("L", told.getString("listener"));
    }

    @Test
    public void notifiesReachTheAnalyticsComponents() throws Exception {
        // Each analytics tag must log the same onLogin and onPaySuccess lines built from the JSON
        // fields, with the amount printed as 600.
        SdkManager.loginSuccessNotify(json("{\"userId\":\"u1\",\"userLevel\":\"5\",\"vipLevel\":\"2\"}"));
        SdkManager.paySuccessNotify(json("{\"userId\":\"u1\",\"orderId\":\"o9\",\"amount\":600,\"currencyType\":\"CNY\",\"payType\":\"ali\"}"));
        for (String tag : new String[]{"TalkingData", "AppsFlyer"}) {
            List<String> lines = LuaLog.of(tag);
            assertTrue(tag, lines.contains("onLogin u1 5 2"));
            assertTrue(tag, lines.contains("onPaySuccess u1 o9 600 CNY ali"));
        }
    }

    @Test
    public void payComponentTellsSuccessFailAndCancel() throws Exception {
        SdkPayComponent pay = (SdkPayComponent) SdkManager.getPayComponent();
        // Success adds isSuccess 1, a plain failure sends only the listener, and a failure flagged
        // as cancelled adds isCancel 1.
        pay.onPaySuccess("P");
        assertEquals("{\"isSuccess\":1,\"listener\":\"P\"}", LuaLog.last().toString());
        pay.onPayFail("P", false);
        assertEquals("{\"listener\":\"P\"}", LuaLog.last().toString());
        pay.onPayFail("P", true);
        assertEquals("{\"isCancel\":1,\"listener\":\"P\"}", LuaLog.last().toString());
    }

    @Test
    public void lifecycleFansOutToTheThreeComponents() {
        final List<String> heard = new ArrayList<>();
        // Swaps in recording stubs for the channel, login and pay components.
        SdkManager.init(controller.get(), new SdkChannelComponent() {
            @Override
            public void onPause() {
                heard.add("channel pause");
            }

            @Override
            public void onResume() {
                heard.add("channel resume");
            }

            @Override
            public void onNewIntent(Intent intent) {
                heard.add("channel intent");
            }
        }, new SdkLoginComponent() {
            @Override
            public void onPause() {
                heard.add("login pause");
            }

            @Override
            public void onResume() {
                heard.add("login resume");
            }
        }, new SdkPayComponent() {
            @Override
            public void onPause() {
                heard.add("pay pause");
            }

            @Override
            public void onResume() {
                heard.add("pay resume");
            }
        }, "official");
        // Pause and resume reach the login, pay and channel components in that order, while a new
        // intent reaches only the channel component.
        controller.pause().resume().newIntent(new Intent());
        assertEquals(Arrays.asList("login pause", "pay pause", "channel pause",
                "login resume", "pay resume", "channel resume", "channel intent"), heard);
    }

    @Test
    public void isThirdAnswersOfTheChannel() {
        // For the channel the activity starts with, third-party login and pay report true and both
        // visitor flags report false.
        assertTrue(SdkManager.isThirdLoginChannel());
        assertTrue(SdkManager.isThirdPayChannel());
        assertFalse(SdkManager.isThirdVisitorCanPay());
        assertFalse(SdkManager.isThirdHaveVisitorMode());
    }
}
