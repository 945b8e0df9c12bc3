/*
 * Declares setup with an activity and an app id, three lifecycle hooks, and updateInfo.
 */
package com.netease.game.sdk;

import android.app.Activity;

public interface DuoInterface {
    void init(Activity activity, String appId);
    void OnResume();
    void OnPause();
    void OnDestroy();
    void updateInfo();
}
