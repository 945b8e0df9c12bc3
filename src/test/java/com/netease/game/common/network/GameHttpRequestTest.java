/*
 * Robolectric tests of GameHttpRequest against a FileServer. A GET and a POST to /echo each reach
 * the handler with the body "hello", and the recorded request line shows the default query fields,
 * Host and User-Agent. Setup grants phone state, builds AppActivity, then points AppConfig's URL
 * base and domain at the server; teardown stops the server.
 */
package com.netease.game.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.netease.game.AppActivity;
import com.netease.game.FileServer;
import com.netease.game.LuaLog;
import com.netease.game.common.context.AppConfig;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.document.LTRepository;

import cz.msebera.android.httpclient.Header;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameHttpRequestTest {
    private FileServer server;
    private final List<String> bodies = new ArrayList<>();
    /**
     * Both outcomes go into bodies, so a failed request shows as "failed" plus its status instead
     * of running the wait out to its end.
     */
    private final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            bodies.add(body);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            bodies.add("failed " + statusCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        // An empty body is enough, because /echo always answers "hello".
        server = new FileServer(new byte[0]);
        // Granted before the activity is built, so the device id in the query is a kept one;
        // otherwise each read would differ and the expected id could not match.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppConfig.getInstance().setURLBase(server.url("/"));
        // The domain is sent as the Host header while the connection goes to the loopback address,
        // as the request line below shows.
        AppConfig.getInstance().setUrlDomain("game.example");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getCarriesDefaultsAgentAndHostAndHandlerHearsBody() throws Exception {
        new GameHttpRequest("echo").request(handler);
        // until idles the main looper until a body arrives, for up to ten seconds.
        LuaLog.until(() -> !bodies.isEmpty());
        assertEquals("[hello]", bodies.toString());
        String request = server.requests.get(0);
        // The query starts with "?&" and then the defaults in this order: ver, channel "official",
        // subMobileType 1, deviceId.
        assertTrue(request, request.startsWith("GET /echo?&ver=" + LTRepository.getVersion() + "&channel=official&subMobileType=1&deviceId="
                + AppContext.getInstance().getDeviceInfo().getDeviceId()));
        assertTrue(request, request.contains(" game.example " + LTRepository.getUserAgent()));
    }

    @Test
    public void postSendsParams() throws Exception {
        RequestParams params = new RequestParams();
        params.put("k", "v");
        new GameHttpRequest("echo").requestByPost(params, handler);
        LuaLog.until(() -> !bodies.isEmpty());
        assertEquals("[hello]", bodies.toString());
        // The defaults stay in the query string for POST too, so the recorded line starts with
        // /echo?&ver=.
        assertTrue(server.requests.get(0).startsWith("POST /echo?&ver="));
    }
}
