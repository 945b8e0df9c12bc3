/*
 * Robolectric tests of the avatar flow: Lua's updateAvatar request opens AvatarActivity, the
 * picker answers with a picture, and confirm or discard decides what Lua hears. Before each test a
 * GameServer starts on a free port with a fresh temporary folder, the game activity is built, and
 * AppBridge.start names that server as host. After each test the server is stopped.
 */
package com.netease.game.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.common.lib.R;
import com.netease.game.AppActivity;
import com.netease.game.LuaLog;
import com.netease.game.util.AppBridge;

import gameserver.GameServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest {
    private GameServer server;
    private File folder;
    private AppActivity game;

    @Before
    public void startGameAndServer() throws Exception {
        folder = Files.createTempDirectory("avatars").toFile();
        // Port 0 gives a free port; getPort reads it back for both the host and the expected
        // avatar URL.
        server = GameServer.start(0, folder);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppBridge.start(new JSONObject().put("listener", "s").put("host", "http://127.0.0.1:" + server.getPort() + "/"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lua asks for the avatar; the picker answers with a 300x200 picture. */
    private AvatarActivity pickPicture(String userToken) throws Exception {
        AppBridge.updateAvatar(new JSONObject().put("listener", "a1").put("type", "album")
                .put("userId", "u7").put("userToken", userToken));
        // The screen is built from the intent that updateAvatar started from the game, so it gets
        // the request's fields.
        AvatarActivity screen = Robolectric.buildActivity(AvatarActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // With type "album" the screen starts ACTION_PICK for a result as it sets up.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        // Registering the PNG under the returned URI lets the screen's content resolver open the
        // picture it is handed.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The log is cleared just before the result, so the tests' waits and last entries cover
        // only what follows the pick.
        LuaLog.clear();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return screen;
    }

    @Test
    public void confirmedPictureReachesServerAndLuaHearsItsUrl() throws Exception {
        AvatarActivity screen = pickPicture("t7");
        screen.findViewById(R.id.confirm).performClick();
        // await runs the main looper until Lua has one entry, for up to ten seconds, because the
        // reply only comes once the upload is done.
        JSONObject told = LuaLog.await(1);
        assertEquals("a1", told.getString("listener"));
        assertEquals(1, told.getInt("isSuccess"));
        // The file is saved as the userId plus ".png" in the server's folder, and Lua is told its
        // URL under /avatars/ on the same host.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/avatars/u7.png", told.getString("avatarUrl"));
        assertTrue(new File(folder, "u7.png").length() > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void discardTellsLuaCancel() throws Exception {
        AvatarActivity screen = pickPicture("t7");
        screen.findViewById(R.id.discard).performClick();
        // Discard's reply is read without running the looper; it holds only the listener and
        // isCancel 1.
        assertEquals("{\"listener\":\"a1\",\"isCancel\":1}", LuaLog.last().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedUploadTellsListenerAlone() throws Exception {
        // With an empty user token Lua gets only the listener field, with no success flag or URL,
        // and no file is written.
        AvatarActivity screen = pickPicture("");
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("{\"listener\":\"a1\"}", LuaLog.await(1).toString());
        assertFalse(new File(folder, "u7.png").exists());
    }
}
