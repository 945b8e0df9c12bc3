/*
 * Drives the APK download-and-install flow end to end against a local FileServer that serves a
 * fixed 50,000-byte payload and records each request line. setUp hashes the payload, mounts
 * external storage, starts the activity and turns Wi-Fi on. Each test then calls the bridge or the
 * downloader and polls until the file at target hashes to that MD5. The tests cover a fresh
 * download with its install dialog, skipping a file that is already complete, resuming a partial
 * file with a Range request, following a redirect, and doing nothing on a mobile network.
 */
package com.netease.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import com.netease.game.AppActivity;
import com.netease.game.FileServer;
import com.netease.game.LuaLog;
import com.netease.game.util.AppBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class APKDownloaderTest {
    /**
     * Filled in setUp with (byte)(i*31), so any prefix written by write is an exact prefix of what
     * the server sends.
     */
    private final byte[] apk = new byte[50000];
    private FileServer server;
    private String md5;
    private File target;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        File whole = File.createTempFile("whole", ".apk");
        write(whole, apk.length);
        // The expected hash comes from the whole payload, so it matches only a complete download
        // and never a partial file.
        md5 = Tools.getFileMD5(whole);
        server = new FileServer(apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The downloader is expected to save into external storage under a name that contains the
        // MD5, and the tests read this path to judge progress.
        target = new File(Environment.getExternalStorageDirectory(), "netease" + md5 + ".apk");
        wifi(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void write(File file, int length) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk, 0, length);
        }
    }

    /**
     * Replaces the active network in the shadowed ConnectivityManager with a connected Wi-Fi or
     * mobile network; the off-Wi-Fi test depends on TYPE_MOBILE here.
     */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Asks the bridge to check the APK with the payload's MD5 and a server URL, then polls until
     * the target's hash matches, so it returns only once a full file is on disk.
     */
    private void check(String path) throws Exception {
        AppBridge.checkDownLoadAPK(new JSONObject().put("fileMD5", md5).put("fileUrl", server.url(path)));
        LuaLog.until(() -> md5.equals(Tools.getFileMD5(target)));
    }

    @Test
    public void downloadsOnWifiThenInstallDialogShowsOnce() throws Exception {
        check("/file");
        assertEquals(md5, Tools.getFileMD5(target));

        JSONObject install = new JSONObject().put("fileMD5", md5).put("fileUrl", server.url("/file"));
        AppBridge.installDownLoadAPK(install);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Update ready", shadowOf(dialog).getTitle().toString());
        // Clicking the positive button should launch the installer, but other activities may have
        // been started first, so the loop skips intents until it reaches ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LuaLog.until(() -> true);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(installer.getAction())) {
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The installer gets the APK MIME type and a content URI whose path is the target's
        // absolute path.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals(target.getAbsolutePath(), installer.getData().getPath());

        // The click dismisses the dialog, and a second install call leaves that same dialog
        // hidden.
        assertFalse(dialog.isShowing());
        AppBridge.installDownLoadAPK(install);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void matchingFileIsNotFetchedAgain() throws Exception {
        // A complete file already at the target means the check must finish without any request
        // reaching the server.
        write(target, apk.length);
        check("/file");
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void partialFileResumesWithRange() throws Exception {
        // With 20,000 bytes on disk, the second recorded request must ask for bytes from 20000
        // onward, so only the remaining 30,000 are fetched.
        write(target, 20000);
        check("/file");
        assertEquals(md5, Tools.getFileMD5(target));
        assertTrue(server.requests.toString(), server.requests.get(1).startsWith("GET /file bytes=20000-"));
    }

    @Test
    public void redirectIsFollowed() throws Exception {
        // Uses the downloader directly so that its isDownLoading flag and request task can be
        // inspected mid-transfer, once at least two requests have arrived.
        APKDownloader loader = new APKDownloader(RuntimeEnvironment.getApplication(), "");
        loader.checkDownLoadAPK(md5, server.url("/moved"));
        LuaLog.until(() -> server.requests.size() >= 2);
        assertTrue(loader.isDownLoading);
        assertEquals(AsyncTask.Status.RUNNING, loader.request.getStatus());
        LuaLog.until(() -> md5.equals(Tools.getFileMD5(target)));
        assertEquals(md5, Tools.getFileMD5(target));
        assertEquals("GET /moved", server.requests.get(0).substring(0, 10));
    }

    @Test
    public void offWifiNothingIsFetched() throws Exception {
        // On a mobile network the check must not fetch; the 300 ms sleep gives any background task
        // time to start before the test asserts that there was no request and there is no file.
        wifi(false);
        AppBridge.checkDownLoadAPK(new JSONObject().put("fileMD5", md5).put("fileUrl", server.url("/file")));
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());
        assertFalse(target.exists());
    }
}
