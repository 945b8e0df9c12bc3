/*
 * Runs ApkDownloader against a local FileServer holding 40000 zero bytes and records each message
 * code the downloader posts to a main-looper Handler. Each test waits through LuaLog.until for a
 * closing code and then checks the codes and the files under gameApk/game on external storage: 2
 * comes first, 3 during the transfer, 5 on success, 4 on a failed fetch and 6 after a cancel.
 */
package com.quicksdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.game.AppActivity;
import com.netease.game.FileServer;
import com.netease.game.LuaLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    /**
     * Copy-on-write so that waits and assertions can read the list while the handler adds to it.
     */
    private final List<Integer> heard = new CopyOnWriteArrayList<>();
    private FileServer server;
    private ApkDownloader downloader;
    private File saveDir;

    @Before
    public void setUp() throws Exception {
        server = new FileServer(new byte[40000]);
        // External storage is marked mounted before the downloader is built, since the downloads
        // are written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        downloader = new ApkDownloader(game, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
        saveDir = new File(Environment.getExternalStorageDirectory(), "gameApk/game");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String path, String name, final int last) throws Exception {
        downloader.startDownload(server.url(path), name);
        // Returns only once code last has been posted; callers pass the code that ends the run
        // they expect.
        LuaLog.until(() -> heard.contains(last));
    }

    @Test
    public void fileLandsUnderItsName() throws Exception {
        download("/file", "game.apk", 5);
        assertEquals(40000, new File(saveDir, "game.apk").length());
        assertEquals(2, (int) heard.get(0));
        assertTrue(heard.contains(3));
        assertEquals(5, (int) heard.get(heard.size() - 1));
    }

    @Test
    public void failedFetchSendsFourLeavesNoFileAndNextOneWorks() throws Exception {
        download("/missing", "gone.apk", 4);
        // The folder must exist, because list() returns null otherwise, and it must hold no
        // partial file.
        assertEquals(0, saveDir.list().length);
        assertFalse(new File(saveDir, "gone.apk").exists());
        // Cleared so that the second run's codes are checked on their own.
        heard.clear();
        download("/file", "game.apk", 5);
        assertEquals(40000, new File(saveDir, "game.apk").length());
    }

    @Test
    public void cancelSendsSixAndDropsThePart() throws Exception {
        // Waiting for progress code 3 on the slow path makes the cancel land in the middle of the
        // transfer.
        download("/slow", "slow.apk", 3);
        downloader.cancel();
        LuaLog.until(() -> heard.contains(6));
        assertTrue(heard.contains(6));
        assertFalse(heard.contains(5));
        assertEquals(0, saveDir.list().length);
    }
}
