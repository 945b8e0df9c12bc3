/*
 * Checks several small helpers: URL query building and token appending, the combinations iterator,
 * toast messages, the local image cache with its refusals and eviction, user event equality,
 * manifest-derived repository values and the DNS record text form. Session state lives in the
 * shared AppContext singleton, so the token test sets it explicitly. The repository test starts
 * the activity first so that its values are loaded.
 */
package com.netease.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.a.HostRecord;
import com.alibaba.sdk.android.httpdns.a.IpRecord;
import com.netease.game.AppActivity;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.document.LTRepository;
import com.netease.game.common.event.UserEvent;
import com.netease.game.common.image.LocalImageManager;
import com.netease.game.common.types.UserSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    @Test
    public void addParamsCallerKeysWinAndFragmentKept() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "9");
        params.put("c", "3");
        // The existing b=2 is replaced by the caller's b=9 and c=3 is appended, with the port and
        // fragment kept; parameter order isn't fixed, so the parts are sorted before comparing.
        String url = UrlTool.addParams("http://h.example:8090/p?a=1&b=2#frag", params);
        assertTrue(url, url.startsWith("http://h.example:8090/p?"));
        assertTrue(url, url.endsWith("#frag"));
        String query = url.substring(url.indexOf('?') + 1, url.indexOf('#'));
        assertEquals(Arrays.asList("a=1", "b=9", "c=3"), sorted(query.split("&")));
        // An empty map returns the URL unchanged, and a URL with no scheme or query still gets '?'
        // followed by the pair.
        assertEquals("http://h.example/p?a=1", UrlTool.addParams("http://h.example/p?a=1", new HashMap<String, String>()));
        assertEquals("h.example/p?a=1", UrlTool.addParams("h.example/p", new HashMap<>(Collections.singletonMap("a", "1"))));
    }

    /**
     * Sorts a copy so that query parameters can be compared whatever order the helper emits them
     * in.
     */
    private static List<String> sorted(String[] parts) {
        List<String> list = new ArrayList<>(Arrays.asList(parts));
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void timeAndTokenFollowTheSession() {
        UserSession session = AppContext.getInstance().getSession();
        // In state 0 addToken leaves the URL unchanged, and addTimeAndLoginState with both flags
        // true adds only a numeric time parameter.
        session.setState(0);
        assertEquals("http://h.example/p?a=1", UrlTool.addToken("http://h.example/p?a=1"));
        String timed = UrlTool.addTimeAndLoginState("http://h.example/p", true, true);
        assertTrue(timed, timed.matches("http://h\\.example/p\\?time=\\d+"));

        session.setUserId("s1");
        session.setAccount("player one&x");
        // In state 1 addToken appends sessionId from the user id and userName from the URL-encoded
        // account, where the space becomes %20 and the ampersand becomes %26, so the ampersand
        // cannot split the query.
        session.setState(1);
        String url = UrlTool.addToken("http://h.example/p");
        assertEquals(Arrays.asList("sessionId=s1", "userName=player%20one%26x"), sorted(url.substring(url.indexOf('?') + 1).split("&")));
        // A null URL yields an empty string.
        assertEquals("", UrlTool.addToken(null));
    }

    @Test
    public void combinationsEachOnceInOrder() {
        List<String> seen = new ArrayList<>();
        // Choosing 2 of 4 gives C(4,2) = 6 index pairs, each exactly once, in lexicographic order.
        for (int[] c : new Combinatorics(4, 2)) {
            seen.add(Arrays.toString(c));
        }
        assertEquals("[[0, 1], [0, 2], [0, 3], [1, 2], [1, 3], [2, 3]]", seen.toString());
        // With 0 items and a size of 3, the iterator is empty from the start.
        assertFalse(new Combinatorics(0, 3).iterator().hasNext());
    }

    @Test
    public void alertShowsTextAndNothingWhenEmpty() {
        // Empty text shows no toast; the three-argument form with true shows the text in a
        // TextView with LENGTH_LONG.
        AlertMessage.show(RuntimeEnvironment.getApplication(), "");
        assertEquals(0, ShadowToast.shownToastCount());
        AlertMessage.show(RuntimeEnvironment.getApplication(), "saved", true);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("saved", ((TextView) toast.getView()).getText().toString());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void imageCacheSavesLoadsRefusesAndEvicts() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        // The path is given with a trailing slash, so file names are appended directly to it.
        LocalImageManager.setPath(dir.getAbsolutePath() + "/");
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveBmp(bmp, "a.png"));
        // Saving under an existing name is refused with ERR_FILE_EXISTS for both bitmaps and
        // bytes, and the first content is kept (b.bin's size stays 3).
        assertEquals(LocalImageManager.ERR_FILE_EXISTS, LocalImageManager.saveBmp(bmp, "a.png"));
        assertNotNull(LocalImageManager.loadImage("a.png"));
        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveImage("b.bin", new byte[]{1, 2, 3}));
        assertEquals(3, LocalImageManager.getFileSize("b.bin"));
        assertEquals(LocalImageManager.ERR_FILE_EXISTS, LocalImageManager.saveImage("b.bin", new byte[]{1}));
        // The stream delivers 600 bytes and then throws, like a dropped connection; the save must
        // report ERR_IO and leave no partial d.png behind.
        InputStream dropped = new SequenceInputStream(new ByteArrayInputStream(new byte[600]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        assertEquals(LocalImageManager.ERR_IO, LocalImageManager.saveImage("d.png", dropped));
        assertFalse(new File(dir, "d.png").exists());

        // Adds 99 empty files with ascending modification times, f0 being the oldest; together
        // with a.png and b.bin that makes 101 files.
        for (int i = 0; i < 99; i++) {
            File f = new File(dir, "f" + i);
            f.createNewFile();
            f.setLastModified(1000000L * (i + 1));
        }
        // With 101 files the save is refused with ERR_NO_SPACE and the 20 oldest, f0 to f19, are
        // deleted: 101 - 20 = 81 remain, f20 survives and c.bin is not written.
        assertEquals(LocalImageManager.ERR_NO_SPACE, LocalImageManager.saveImage("c.bin", new byte[]{1}));
        assertEquals(81, dir.list().length);
        assertFalse(new File(dir, "f19").exists());
        assertTrue(new File(dir, "f20").exists());
    }

    @Test
    public void userEventsEqualByNameAndTag() {
        // A null tag compares equal to a tag that matches the name, with equal hash codes, since
        // the set lookup succeeds; different tags are unequal, and two events with null names are
        // unequal.
        assertEquals(new UserEvent("login", null), new UserEvent("login", "login"));
        assertTrue(new HashSet<>(Arrays.asList(new UserEvent("login", null))).contains(new UserEvent("login", "login")));
        assertFalse(new UserEvent("login", "a").equals(new UserEvent("login", "b")));
        assertFalse(new UserEvent(null, null).equals(new UserEvent(null, null)));
    }

    @Test
    public void repositoryFromManifestAndItsUserAgent() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("1.0.0", LTRepository.getVersion());
        assertEquals("official", LTRepository.getChannel());
        assertEquals("127.0.0.1", LTRepository.getIp());
        assertEquals("1", LTRepository.getVersionCode());
        int w = AppContext.getInstance().getDeviceInfo().getWidthPixels();
        int h = AppContext.getInstance().getDeviceInfo().getHeightPixels();
        // The user agent combines the platform release, manufacturer and model, the width*height
        // from the device info, the channel, and the version joined to the version code with '_'.
        assertEquals("NTES(android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL + ";"
                + w + "*" + h + ") official Lottery/1.0.0_1", LTRepository.getUserAgent());
    }

    @Test
    public void httpDnsRecordsTextForm() {
        IpRecord ip = new IpRecord();
        ip.id = 2;
        ip.hostId = 1;
        ip.ip = "10.0.0.1";
        ip.ttl = "60";
        HostRecord host = new HostRecord();
        host.id = 1;
        host.host = "h.example";
        host.sp = "sp";
        host.ips = new ArrayList<>(Arrays.asList(ip));
        // IpRecord ends each field with '|'; HostRecord embeds each IP record's text under ips,
        // appends its own closing '|', and prints an unset time as null.
        assertEquals("[IpRecord] id:2|host_id:1|ip:10.0.0.1|ttl:60|", ip.toString());
        assertEquals("[HostRecord] id:1|host:h.example|sp:sp|time:null|ips:[IpRecord] id:2|host_id:1|ip:10.0.0.1|ttl:60||",
                host.toString());
    }
}
