package com.netease.game.common.activities;

public class AvatarActivity extends android.app.Activity {
}
