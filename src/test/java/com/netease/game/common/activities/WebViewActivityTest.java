/*
 * Robolectric tests of WebViewActivity and its subclass NPWebViewActivity: opening through
 * AppBridge, the loading overlay and progress bar, back navigation, and the one message Lua gets
 * on close. The open helper sends the JSON to openWebView or openNPWebView according to the class
 * and checks that the started intent names that class. It then builds and sets up the screen from
 * that intent and clears the log, so the assertions see only what happens after opening.
 */
package com.netease.game.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.R;
import com.netease.game.AppActivity;
import com.netease.game.LuaLog;
import com.netease.game.common.widget.Indicator;
import com.netease.game.util.AppBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private AppActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private <T extends WebViewActivity> ActivityController<T> open(Class<T> screen, String call) throws Exception {
        // Any subclass other than WebViewActivity itself goes through openNPWebView.
        if (screen == WebViewActivity.class) {
            AppBridge.openWebView(new JSONObject(call));
        } else {
            AppBridge.openNPWebView(new JSONObject(call));
        }
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so anything logged while
        // opening comes before the clear below.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        LuaLog.clear();
        return controller;
    }

    @Test
    public void webViewLoadsUrlShowsTitleAndClosesOnce() throws Exception {
        ActivityController<WebViewActivity> controller =
                open(WebViewActivity.class, "{\"listener\":\"w1\",\"url\":\"https://example.com/notice\",\"title\":\"Notice\"}");
        WebViewActivity screen = controller.get();
        WebView web = screen.findViewById(R.id.webview);
        // The url field is loaded as given, and the title field fills the title text.
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals("Notice", ((TextView) screen.findViewById(R.id.web_title_text)).getText().toString());
        // A titled WebViewActivity shows its right button and asks for sensor landscape.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.web_btn_right).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());

        screen.findViewById(R.id.web_tv_close).performClick();
        assertTrue(screen.isFinishing());
        // Running the rest of the lifecycle after finish still leaves exactly one listener-only
        // message, so closing does not report twice.
        controller.pause().stop().destroy();
        assertEquals("[{\"listener\":\"w1\"}]", LuaLog.all().toString());
    }

    @Test
    public void loadingOverlayAndProgressFollowThePage() throws Exception {
        WebViewActivity screen = open(WebViewActivity.class, "{\"listener\":\"w1\",\"url\":\"https://example.com/\"}").get();
        WebView web = screen.findViewById(R.id.webview);
        View loading = screen.findViewById(R.id.id_webView_loading);
        Indicator indicator = (Indicator) ((ImageView) screen.findViewById(R.id.id_webView_avi)).getDrawable();
        ProgressBar progress = screen.findViewById(R.id.web_progress_bar);

        // These are the clients the screen put on its WebView; calling them directly acts out a
        // page load with no network.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // At 40 percent the overlay is shown, the indicator drawable is animating and the bar
        // reads 40.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(indicator.isRunning());
        assertEquals(40, progress.getProgress());

        // Progress 100 followed by page finished hides the overlay and the bar and stops the
        // indicator.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(!indicator.isRunning());
    }

    @Test
    public void backGoesBackInHistoryBeforeClosing() throws Exception {
        ActivityController<NPWebViewActivity> controller =
                open(NPWebViewActivity.class, "{\"listener\":\"n1\",\"url\":\"https://example.com/a\"}");
        NPWebViewActivity screen = controller.get();
        // NPWebViewActivity hides the custom title panel.
        assertEquals(View.GONE, screen.findViewById(R.id.web_custom_title_panel).getVisibility());
        WebView web = screen.findViewById(R.id.webview);
        // Two history entries give the WebView one step back.
        shadowOf(web).pushEntryToHistory("https://example.com/a");
        shadowOf(web).pushEntryToHistory("https://example.com/b");

        // With an earlier page in history, back calls goBack once and the screen stays open; the
        // second press finishes it.
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[{\"listener\":\"n1\"}]", LuaLog.all().toString());
    }
}
