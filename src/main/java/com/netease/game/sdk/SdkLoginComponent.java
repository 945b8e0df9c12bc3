/*
 * Bridges login results from an SDK to script callbacks. Listener ids come in through
 * registerLoginListener and registerLogoutListener and are retained through PSJNIHelper. Each
 * outcome (success, failure, cancel, logout) clears isLogining and builds a JSON payload that
 * carries the matching listener, then passes it to PSJNIHelper.callLuaFunction. A successful login
 * is also forwarded to the analytics components that are present. Both listener registrations must
 * come before any outcome, or the listener key is missing from the payload.
 */
package com.netease.game.sdk;

import android.content.Intent;
import android.widget.Toast;

import com.netease.game.util.AppBridge;
import com.netease.game.util.AppsFlyerComponent;
import com.netease.game.util.TalkingDataComponent;

import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkLoginComponent implements LoginComponent {
    /**
     * Cleared by each outcome callback below, so after any result it reads false.
     */
    protected boolean isLogining = false;

    /**
     * Listener ids held between registration and the outcome calls that send them back.
     */
    protected String loginCallback = null;
    protected String logoutCallback = null;

    @Override
    public void init() {

    }

    @Override
    public void openBind(JSONObject option) {

    }

    @Override
    public void registerLoginListener(JSONObject option) {
        // The id held before is released before it is replaced, so each registration holds just
        // one retained id.
        if (loginCallback != null) {
            PSJNIHelper.releaseFunction(loginCallback);
            loginCallback = null;
        }
        // optString returns a string even when the key is missing, so the field is non-null after
        // this and the next registration releases it.
        loginCallback = option.optString("listener");
        PSJNIHelper.retainFunction(loginCallback);
    }

    @Override
    public void registerLogoutListener(JSONObject option) {
        if (logoutCallback != null) {
            PSJNIHelper.releaseFunction(logoutCallback);
            logoutCallback = null;
        }
        logoutCallback = option.optString("listener");
        PSJNIHelper.retainFunction(logoutCallback);
    }

    @Override
    public void login(JSONObject option) {

    }

    @Override
    public void autoLogin(JSONObject option) {
        // An automatic login is treated as a normal login, so a subclass that overrides login
        // covers both.
        login(option);
    }

    @Override
    public void logout(JSONObject option) {
        // Logout does no SDK work here and reports success to the logout listener at once.
        onLogout();
    }

    @Override
    public void logoutFinishedNotify(JSONObject option) {

    }

    @Override
    public void loginSuccessNotify(JSONObject option) {
        // Missing fields come back from optString as empty strings and are forwarded as they are.
        String userId = option.optString("userId");
        String userLevel = option.optString("userLevel");
        String vipLevel = option.optString("vipLevel");

        // Each analytics component may be absent, so each is checked for null on its own before it
        // receives the login.
        TalkingDataComponent talkingDataComponent = AppBridge.getTalkingDataComponent();
        if(talkingDataComponent != null) {
            talkingDataComponent.onLogin(userId, userLevel, vipLevel);
        }
        AppsFlyerComponent appsFlyerComponent = AppBridge.getAppsFlyerComponent();
        if(appsFlyerComponent != null){
            appsFlyerComponent.onLogin(userId, userLevel, vipLevel);
        }
    }

    @Override
    public void loginFailNotify(JSONObject option) {

    }

    @Override
    public void onLoginSuccess(String id, String session, String user) {
        // The shorter overloads pass null for the parts they lack, and the full overload skips
        // those parts.
        onLoginSuccess(id,session,user,null);
    }

    @Override
    public void onLoginSuccess(String id, String session, String user, Map<String, String> extras) {
        onLoginSuccess(id,session,user,extras,null);
    }

    @Override
    public void onLoginSuccess(String id, String session,
                               String userName, Map<String, String> extras, JSONObject payInfos) {
        // Cleared before the payload is sent, so the flag is already false while the script
        // handles the result.
        isLogining = false;

        JSONObject jsonObject = new JSONObject();

        try {
            // putOpt skips a null value, so with no login listener registered the payload has no
            // listener key; null ids or names are left out the same way.
            jsonObject.putOpt("listener", loginCallback);
            // isSuccess 1 marks this payload; the failure payload has only the listener, and the
            // cancel payload carries isCancel instead.
            jsonObject.putOpt("isSuccess", 1);
            jsonObject.putOpt("sdkUid", id);
            jsonObject.putOpt("session", session);
            jsonObject.putOpt("userName", userName);
            // Extras are written after the core keys, so an extra with the same name wins: an
            // extra session "b" replaces the session "a" passed in.
            if(extras!=null){
                Iterator<Map.Entry<String, String>> it = extras.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String, String> entry = it.next();
                    System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    jsonObject.putOpt(entry.getKey(),entry.getValue());
                }
            }
            if(payInfos!=null){
                // Pay info is nested whole under one key, not merged into the top level.
                jsonObject.putOpt("payInfos",payInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(jsonObject);
    }


    @Override
    public void onLoginFail(final String error) {
        // Failure clears the flag in the same way as success.
        isLogining = false;

        // A toast must be shown on a looper thread, so it is posted to the activity's UI thread
        // and does not depend on the thread this callback runs on.
        SdkManager.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty error string falls back to a fixed message.
                if (error.length() > 0) {
                    Toast.makeText(SdkManager.getContext(), error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SdkManager.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // This payload carries only the listener, without isSuccess or isCancel, and that sets it
        // apart from the success and cancel payloads.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("listener", loginCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The toast is posted, so this callback can run before the toast appears.
        PSJNIHelper.callLuaFunction(jsonObject);
    }

    @Override
    public void onLoginCancel() {
        isLogining = false;

        JSONObject jsonObject = new JSONObject();

        try {
            // isCancel 1 marks a cancel; the listener key is added only when a login listener is
            // registered.
            jsonObject.putOpt("isCancel", 1);
            jsonObject.putOpt("listener", loginCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(jsonObject);
    }

    @Override
    public void onLogout() {
        isLogining = false;
        JSONObject jsonObject;
        // Unlike the login outcomes, a logout is sent only when a logout listener is registered;
        // otherwise nothing is sent.
        if (logoutCallback != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.putOpt("isSuccess", 1);
                jsonObject.putOpt("listener", logoutCallback);
                PSJNIHelper.callLuaFunction(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lifecycle and activity result hooks do nothing here; a subclass can override the ones
     * its SDK needs.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
