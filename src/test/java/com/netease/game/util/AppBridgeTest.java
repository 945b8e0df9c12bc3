/*
 * Calls AppBridge's static entry points against a running activity and checks their effects
 * through Robolectric shadows and LuaLog, which records each reply to a script listener and each
 * call received by a tagged component. startGame grants the phone-state permission before building
 * the activity, runs queued main-looper work, and clears the log so only the test's own entries
 * remain. stopGame dismisses the splash and lets a second of delayed work run before it pauses,
 * stops and destroys the activity. The tests cover device, network and battery queries, screen
 * hooks, the splash, first-run cleanup, vibration, mail, keyboard, clipboard, album saving, app
 * launching, icon export, event forwarding, ads and ping.
 */
package com.netease.game.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.netease.game.AppActivity;
import com.netease.game.LuaLog;
import com.netease.game.common.util.UrlTool;
import com.netease.game.sdk.KuaiComponent;
import com.netease.game.sdk.PddComponent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {
    private ActivityController<AppActivity> controller;
    private AppActivity game;

    @Before
    public void startGame() {
        // The permission is granted before setup, so it already holds when the activity and the
        // signal test read telephony state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        LuaLog.clear();
    }

    @After
    public void stopGame() {
        AppBridge.onFirstSceneRendered(new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void getChannelTellsChannelAndMaker() throws Exception {
        AppBridge.getChannel(json("{\"listener\":\"2\"}"));
        JSONObject told = LuaLog.last();
        assertEquals("2", told.getString("listener"));
        assertEquals("official", told.getString("channel"));
        // deviceModel carries the manufacturer, not Build.MODEL.
        assertEquals(android.os.Build.MANUFACTURER, told.getString("deviceModel"));
    }

    @Test
    public void networkAndBatteryInfoReportsBatteryAndSignal() throws Exception {
        // The sticky battery intent is sent while paused, and resume registers the receiver that
        // picks it up: level 45 / scale 100 = 0.45 batteryPercentage.
        controller.pause();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100);
        game.sendStickyBroadcast(battery);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // The stub reports GSM and a fixed signal text, which the bridge must map to signal level
        // 4.
        shadowOf(tm).setSignalStrength(new SignalStrength() {
            @Override
            public boolean isGsm() {
                return true;
            }

            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 99 -80 -7 150 0 gsm|lte";
            }
        });

        AppBridge.networkAndBatteryInfo(json("{\"listener\":\"3\"}"));
        JSONObject told = LuaLog.last();
        assertEquals(0.45, told.getDouble("batteryPercentage"), 1e-9);
        assertEquals(4, told.getInt("signalLevel"));
        // Wi-Fi level and network type are only checked for presence.
        assertTrue(told.has("wifiLevel"));
        assertTrue(told.has("networkType"));
    }

    @Test
    public void resumeAndPauseTellTheScreenListenerAndMoveReceivers() throws Exception {
        AppBridge.registerScreenChangeListener(json("{\"listener\":\"scr\"}"));
        // Pause tells the screen listener "off" and unregisters the battery receiver; resume tells
        // it "on" and registers the receiver again.
        controller.pause();
        assertEquals("{\"listener\":\"scr\",\"status\":\"off\"}", LuaLog.last().toString());
        assertFalse(hasBatteryReceiver());
        controller.resume();
        assertEquals("{\"listener\":\"scr\",\"status\":\"on\"}", LuaLog.last().toString());
        assertTrue(hasBatteryReceiver());
    }

    /**
     * Scans the application's registered receivers for any filter that includes
     * ACTION_BATTERY_CHANGED.
     */
    private boolean hasBatteryReceiver() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashShownAtStartAndGoneAfterFirstScene() {
        // At start the frame layout holds two children with the splash ImageView second; after the
        // first scene and one second of looper time, one child remains.
        assertEquals(2, game.getmFrameLayout().getChildCount());
        assertTrue(game.getmFrameLayout().getChildAt(1) instanceof ImageView);
        AppBridge.onFirstSceneRendered(new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, game.getmFrameLayout().getChildCount());
    }

    @Test
    public void firstRunClearsUpdateFolderAndStoresVersion() throws Exception {
        File update = new File(game.getFilesDir(), GameData.writableFolderName + "/update/a/b.lua");
        update.getParentFile().mkdirs();
        new FileOutputStream(update).close();
        // Clearing these preferences removes last_app_version, so setGameActivity treats this as a
        // first run, deletes the update folder and stores version 1.0.0.
        game.getSharedPreferences("kaixin", Context.MODE_PRIVATE).edit().clear().commit();

        AppBridge.setGameActivity(game, "official");

        assertFalse(new File(game.getFilesDir(), GameData.writableFolderName + "/update").exists());
        assertEquals("1.0.0", game.getSharedPreferences("kaixin", Context.MODE_PRIVATE).getString("last_app_version", null));
    }

    @Test
    public void vibrateThenCancel() throws Exception {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // "times" is the vibration length in milliseconds, here 300.
        AppBridge.vibrate(json("{\"times\":300}"));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        AppBridge.cancelVibrate(new JSONObject());
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void sendMailSplitsReceiversAndAttaches() throws Exception {
        File log = new File(game.getCacheDir(), "log.txt");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The comma-separated receivers become the EXTRA_EMAIL array, and the file at the absolute
        // path is attached.
        AppBridge.sendMail(json("{\"receivers\":\"a@x,b@y\",\"title\":\"T\",\"content\":\"C\",\"filePath\":\"" + log + "\"}"));
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"a@x", "b@y"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("T", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is exposed through a content URI, and reading it through the resolver
        // yields the 3 written bytes.
        assertEquals("content", attached.getScheme());
        try (InputStream in = game.getContentResolver().openInputStream(attached)) {
            assertEquals(3, in.read(new byte[8]));
        }
    }

    @Test
    public void closeIMEHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focuses the decor view's focused child and shows the soft input, so closeIME has a
        // keyboard to hide.
        shadowOf(game).setCurrentFocus(game.getWindow().getDecorView().findFocus());
        imm.showSoftInput(game.getCurrentFocus(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        AppBridge.closeIME();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void touristLoginIsAddedToUrls() {
        // The first argument becomes sessionId and the third becomes userName, while the existing
        // a=1 is kept.
        AppBridge.setTouristLogin("tok", "uid", "player", 1);
        String url = UrlTool.addToken("http://h.example/p?a=1");
        assertTrue(url, url.contains("sessionId=tok"));
        assertTrue(url, url.contains("userName=player"));
        assertTrue(url, url.contains("a=1"));
    }

    @Test
    public void dateDistanceDifferentThenSame() {
        // The first query for 7 reports "different" and the first setDateDistance releases 7; the
        // second setDateDistance logs nothing, so the next entry is "8 same".
        AppBridge.getDateDistance(7);
        AppBridge.setDateDistance();
        AppBridge.setDateDistance();
        AppBridge.getDateDistance(8);
        List<String> told = LuaLog.all();
        assertEquals("7 different", told.get(0));
        assertEquals("release 7", told.get(1));
        assertEquals("8 same", told.get(2));
    }

    @Test
    public void eventCollectReachesDataCollection() throws Exception {
        AppBridge.eventCollectAddEventName(json("{\"eventName\":\"level\",\"eventString\":\"5\"}"));
        // eventName and eventString are forwarded as one addEvent line under the DataCollection
        // tag.
        assertTrue(LuaLog.of("DataCollection").contains("addEvent level 5"));
    }

    @Test
    public void clipboardCopyThenRead() throws Exception {
        AppBridge.copyToClipboard(json("{\"text\":\"hello\"}"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
        AppBridge.getClipboard(json("{\"listener\":\"4\"}"));
        assertEquals("hello", LuaLog.last().getString("text"));
    }

    @Test
    public void saveImageToAlbumCopiesAndScans() throws Exception {
        File src = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The image is copied into gamewin3 in external storage, the reply has success 1 and code
        // 0, and the first broadcast is a media scan request.
        AppBridge.saveImageToAlbum(json("{\"listener\":\"5\",\"imagePath\":\"" + src.getAbsolutePath() + "\"}"));
        JSONObject told = LuaLog.last();
        assertEquals(1, told.getInt("success"));
        assertEquals(0, told.getInt("code"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "gamewin3").listFiles();
        assertEquals(1, saved.length);
        assertEquals(3, saved[0].length());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void openAppOnlyWhenInstalled() throws Exception {
        // Before the package is installed, check and open both reply 0 and no activity starts;
        // after installPackage both reply 1 and the given class is launched.
        AppBridge.checkCanOpenApp(json("{\"listener\":\"6\",\"pkg\":\"com.other.app\"}"));
        assertEquals(0, LuaLog.last().getInt("success"));
        AppBridge.openApp(json("{\"listener\":\"6\",\"pkg\":\"com.other.app\",\"cls\":\"com.other.app.Main\"}"));
        assertEquals(0, LuaLog.last().getInt("success"));
        assertNull(shadowOf(game).getNextStartedActivity());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(game.getPackageManager()).installPackage(other);
        AppBridge.checkCanOpenApp(json("{\"listener\":\"6\",\"pkg\":\"com.other.app\"}"));
        assertEquals(1, LuaLog.last().getInt("success"));
        AppBridge.openApp(json("{\"listener\":\"6\",\"pkg\":\"com.other.app\",\"cls\":\"com.other.app.Main\"}"));
        assertEquals(1, LuaLog.last().getInt("success"));
        assertEquals("com.other.app.Main", shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appIconPathWritesTheIcon() throws Exception {
        // An AdaptiveIconDrawable is set so the bridge must render a layered icon to a file.
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(), new AdaptiveIconDrawable(
                new ColorDrawable(Color.WHITE), game.getDrawable(game.getApplicationInfo().icon)));
        AppBridge.getAppIconPath(json("{\"listener\":\"7\"}"));
        String path = LuaLog.last().getString("iconPath");
        assertTrue(path.endsWith("/fish/cache/appicon.png"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void appsFlyerEventNestedToMapsAndLists() throws Exception {
        // eventString is parsed so nested objects and arrays become maps and lists, printed as
        // {a=[1, {b=2}]}; a malformed string yields no trackEvent line.
        AppBridge.uploadAppsFlyerEvent(json("{\"eventName\":\"buy\",\"eventString\":\"{\\\"a\\\":[1,{\\\"b\\\":2}]}\"}"));
        AppBridge.uploadAppsFlyerEvent(json("{\"eventName\":\"bad\",\"eventString\":\"{oops\"}"));
        List<String> lines = LuaLog.of("AppsFlyer");
        assertTrue(lines.contains("trackEvent buy {a=[1, {b=2}]}"));
        for (String line : lines) {
            assertFalse(line.startsWith("trackEvent bad"));
        }
    }

    @Test
    public void pddEventGoesToTheChannelsComponent() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Under the pdd_main channel, register and pay reach PddComponent and KuaiComponent is
        // never called.
        AppBridge.setGameActivity(game, "pdd_main");
        AppBridge.setPddComponent(new PddComponent() {
            @Override
            public void register() {
                heard.add("pdd register");
            }

            @Override
            public void pay() {
                heard.add("pdd pay");
            }
        });
        AppBridge.setKuaiComponent(new KuaiComponent() {
            @Override
            public void register() {
                heard.add("kuai register");
            }
        });
        AppBridge.pddEvent(json("{\"eventName\":\"register\"}"));
        AppBridge.pddEvent(json("{\"eventName\":\"pay\"}"));
        assertEquals("[pdd register, pdd pay]", heard.toString());
    }

    @Test
    public void adEntriesReachAdComponent() throws Exception {
        JSONObject ad = json("{\"id\":\"a1\"}");
        AppBridge.loadAd(ad);
        AppBridge.showAd(ad);
        AppBridge.loadSpAd(ad);
        AppBridge.loadBnAd(ad);
        AppBridge.rmBnAd(ad);
        AppBridge.loadInAd(ad);
        List<String> lines = LuaLog.of("Ad");
        // Each of the six ad entry points must log its name followed by the JSON under the Ad tag.
        for (String call : new String[]{"loadAd", "showAd", "loadSpAd", "loadBnAd", "rmBnAd", "loadInAd"}) {
            assertTrue(call, lines.contains(call + " {\"id\":\"a1\"}"));
        }
    }

    @Test
    public void pingReachesLoopbackAndFailsOnEmptyHost() throws Exception {
        // ping replies asynchronously, so the test waits with LuaLog.await; loopback succeeds and
        // includes a time, while an empty host replies with isSuccess 0.
        AppBridge.ping(json("{\"listener\":\"p1\",\"host\":\"127.0.0.1\"}"));
        JSONObject told = LuaLog.await(1);
        assertEquals("p1", told.getString("listener"));
        assertEquals(1, told.getInt("isSuccess"));
        assertTrue(told.has("time"));
        AppBridge.ping(json("{\"listener\":\"p2\",\"host\":\"\"}"));
        told = LuaLog.await(2);
        assertEquals("p2", told.getString("listener"));
        assertEquals(0, told.getInt("isSuccess"));
    }
}
