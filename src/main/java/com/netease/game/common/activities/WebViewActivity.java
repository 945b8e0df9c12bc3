package com.netease.game.common.activities;

public class WebViewActivity extends android.app.Activity {
}
