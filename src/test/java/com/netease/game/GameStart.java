package com.netease.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command: plays the game's Lua scripts. It starts AppActivity, then reads the calls
 * file (-Dcalls), one call a line, "Class.method JSON": an object is the one JSONObject argument,
 * an array the plain arguments. Each call runs on the main thread with what it posts, and what Lua
 * was told is printed; a screen of the project that a call starts is opened, a picture picker it
 * asks for answers with a plain picture, and a line "click id" clicks that view of the top screen.
 * The game server stand-in runs on the port of the setting gameserver.port.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private int told;
    private Activity top;

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The device's parts that Robolectric leaves unset: the focused view and the app's icon.
        shadowOf(game).setCurrentFocus(game.getWindow().getDecorView().findFocus());
        shadowOf(game.getPackageManager()).setApplicationIcon(game.getPackageName(),
                game.getDrawable(game.getApplicationInfo().icon));
        GameServer server = GameServer.start(Integer.getInteger("gameserver.port", 8090),
                Files.createTempDirectory("avatars").toFile());
        System.out.println("game server stand-in on port " + server.getPort());
        System.out.println("started " + game.getClass().getName());
        top = game;
        printTold();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("click ")) {
                top.findViewById(top.getResources().getIdentifier(line.substring(6).trim(), "id", top.getPackageName())).performClick();
            } else {
                call(line);
            }
            settle();
            printTold();
            openStarted(game);
        }
    }

    private static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String json = space < 0 ? "[]" : line.substring(space + 1).trim();
        int dot = target.lastIndexOf('.');
        String cls = target.substring(0, dot);
        Class<?> type = Class.forName(cls.equals("SdkManager") ? "com.netease.game.sdk.SdkManager"
                : cls.equals("AppBridge") ? "com.netease.game.util.AppBridge" : cls);
        String name = target.substring(dot + 1);
        if (json.startsWith("{")) {
            type.getMethod(name, JSONObject.class).invoke(null, new JSONObject(json));
            return;
        }
        JSONArray args = new JSONArray(json);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> p = m.getParameterTypes()[i];
                    values[i] = p == int.class ? args.getInt(i) : p == long.class ? args.getLong(i)
                            : p == boolean.class ? args.getBoolean(i) : args.isNull(i) ? null : args.getString(i);
                }
                m.invoke(null, values);
                return;
            }
        }
        throw new NoSuchMethodException(target);
    }

    /** Runs what the call posted until Lua has heard nothing new for half a second. */
    private void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        int seen = LuaLog.all().size();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            int now = LuaLog.all().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private void printTold() {
        List<String> all = LuaLog.all();
        for (; told < all.size(); told++) {
            System.out.println("  Lua told: " + all.get(told));
        }
    }

    /** Plays the device's picture picker: answers with a 300x200 picture. */
    private void answerPicker(Intent pick) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(top.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(top).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        System.out.println("  picker (" + pick.getAction() + ") answered with a 300x200 picture");
    }

    private void openStarted(Activity from) throws Exception {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (cls != null && cls.startsWith("com.netease.game.")) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(cls);
                top = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println("  opened " + cls);
                settle();
                printTold();
            } else if (Intent.ACTION_PICK.equals(intent.getAction())
                    || android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                answerPicker(intent);
            } else {
                System.out.println("  started " + intent);
            }
        }
    }
}
