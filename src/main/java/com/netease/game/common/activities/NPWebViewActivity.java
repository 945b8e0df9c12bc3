package com.netease.game.common.activities;

import android.os.Bundle;
import android.view.View;

import com.common.lib.R;

/**
 * The web page screen without its title bar.
 */
public class NPWebViewActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.web_custom_title_panel).setVisibility(View.GONE);
    }
}
