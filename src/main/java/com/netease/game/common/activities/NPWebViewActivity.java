package com.netease.game.common.activities;

public class NPWebViewActivity extends android.app.Activity {
}
