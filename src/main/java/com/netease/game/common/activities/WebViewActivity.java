/*
 * Shows the page named by the intent's url in a WebView under a title bar whose close button
 * finishes the screen and whose optional right button reloads. The web client shows the loading
 * overlay and runs the indicator between page start and finish, while the chrome client drives the
 * progress bar. Back walks the page history before leaving. When the activity is destroyed because
 * it is finishing, the Lua listener named by luaCallBackId is called with no other data.
 */
package com.netease.game.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.R;
import com.netease.game.common.widget.Indicator;
import com.netease.game.common.widget.indicators.MyCustomIndicator;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a web page with a title bar. When the screen closes, Lua hears its luaCallBackId.
 */
public class WebViewActivity extends Activity {
    /**
     * Protected so that subclasses can reach the page after onCreate has built it.
     */
    protected WebView webView;
    private String luaCallBackId;
    private ProgressBar progressBar;
    private View loading;
    /**
     * One indicator per screen, shown in the loading image and started and stopped by the page
     * callbacks.
     */
    private final Indicator indicator = new MyCustomIndicator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without this extra, the orientation is whatever the activity already has.
        if (intent.getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setContentView(R.layout.web_view);
        luaCallBackId = intent.getStringExtra("luaCallBackId");

        ((TextView) findViewById(R.id.web_title_text)).setText(intent.getStringExtra("title"));
        findViewById(R.id.web_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (intent.getBooleanExtra("isShowRightBtn", false)) {
            View right = findViewById(R.id.web_btn_right);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }

        progressBar = findViewById(R.id.web_progress_bar);
        loading = findViewById(R.id.id_webView_loading);
        ((ImageView) findViewById(R.id.id_webView_avi)).setImageDrawable(indicator);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
                indicator.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                indicator.stop();
                loading.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the screen only when no earlier
        // page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping ends the animators and removes their update listeners, so they stop redrawing
        // the drawable once the screen is gone.
        indicator.stop();
        super.onDestroy();
        // A destroy for rotation or another recreation is not finishing, so Lua hears only about a
        // real close.
        if (isFinishing()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("listener", luaCallBackId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PSJNIHelper.callLuaFunction(obj);
        }
    }
}
