/*
 * Declares the login contract in two directions: requests that arrive as JSON, such as login,
 * logout, bind, listener registration and notifications, and result callbacks for success,
 * failure, cancel or logout. Lifecycle and activity result calls are forwarded as well.
 */
package com.netease.game.sdk;

import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface LoginComponent {
    void init();
    void openBind(JSONObject option);
    void login(JSONObject option);
    void logout(JSONObject option);
    void autoLogin(JSONObject option);
    void logoutFinishedNotify(JSONObject option);
    void registerLoginListener(JSONObject option);
    void registerLogoutListener(JSONObject option);
    void loginSuccessNotify(JSONObject option);
    void loginFailNotify(JSONObject option);

    /**
     * The three onLoginSuccess overloads take growing detail: first extra key and value pairs,
     * then pay info as JSON.
     */
    void onLoginSuccess(String id, String session, String user);
    void onLoginSuccess(String id, String session, String user, Map<String, String> ext);
    void onLoginSuccess(String id, String session, String user, Map<String, String> ext, JSONObject payinfos);
    void onLoginFail(String err);
    void onLoginCancel();
    void onLogout();

    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
