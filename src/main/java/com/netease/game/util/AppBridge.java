/*
 * Static bridge between the Cocos2d-x game activity and Lua: Lua calls the public static methods
 * with a JSONObject, and many of them write their results into that same object before handing it
 * back through PSJNIHelper.callLuaFunction, so the caller's own keys travel back with the answer.
 * setGameActivity has to run first, because most methods read gameActivity and mchannel from
 * static fields, and most component setters pass those two values to the component's init. The
 * resume and pause hooks register and remove the telephony and battery listeners that fill
 * signalLevel and batteryPercentage, which networkAndBatteryInfo later reports. The other entry
 * points either forward to optional SDK components, doing nothing while a component is null, or
 * act on the activity directly through intents, files, the clipboard and the splash view.
 */
package com.netease.game.util;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.lib.R;
import com.netease.LDNetDiagnoService.PingTask;
import com.netease.LDNetDiagnoUtils.LDNetUtil;
import com.netease.game.common.activities.AvatarActivity;
import com.netease.game.common.activities.NPWebViewActivity;
import com.netease.game.common.activities.WebViewActivity;
import com.netease.game.common.context.AppConfig;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.AppLog;
import com.netease.game.common.document.LTRepository;
import com.netease.game.common.types.UserSession;
import com.netease.game.common.util.APKDownloader;
import com.netease.game.common.util.FileContentProvider;
import com.netease.game.common.util.Tools;
import com.netease.game.sdk.AdComponent;
import com.netease.game.sdk.AliComponent;
import com.netease.game.sdk.BaiduComponent;
import com.netease.game.sdk.DuoComponent;
import com.netease.game.sdk.KuaiComponent;
import com.netease.game.sdk.MsaComponent;
import com.netease.game.sdk.PddComponent;
import com.netease.game.sdk.PushComponent;
import com.netease.game.sdk.SdkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSJNIHelper;
import org.cocos2dx.utils.PSNative;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBridge {
    /**
     * Set by setGameActivity; the methods that reach system services, layouts, preferences or
     * files go through it, so calling them before that setter throws a NullPointerException.
     */
    private static Cocos2dxActivity gameActivity = null;
    /**
     * Optional components: each stays null until its setter runs, and each call that forwards to a
     * component checks for null first, so a channel without that component silently skips the
     * call.
     */
    private static TalkingDataComponent talkingDataComponent;
    private static AppsFlyerComponent appsFlyerComponent;
    private static PddComponent pddComponent;
    private static KuaiComponent kuaiComponent;
    private static DuoComponent duoComponent;
    private static BaiduComponent baiduComponent;
    private static AliComponent aliComponent;
    private static MsaComponent msaComponent;
    private static AdComponent adComponent;
    private static PushComponent pushComponent;
    private static DataCollectionComponent dataCollectionComponent;
    /**
     * Last level computed by MyPhoneStateListener; it is 0 until the first signal-strength
     * callback and keeps its last value after the listener is removed on pause.
     */
    private static int signalLevel = 0;
    /**
     * A fraction from 0 to 1, not a percentage: MyBatteryStateReceiver stores level divided by
     * scale, so level 45 with scale 100 is stored as 0.45.
     */
    private static double batteryPercentage = 0.0;

    /**
     * Created on resume and set back to null on pause, so each resume registers a fresh listener
     * object.
     */
    private static MyPhoneStateListener phoneStateListener;
    private static MyBatteryStateReceiver batteryListener;

    /**
     * Non-null while a splash image is attached to the frame layout; showSplash uses it to avoid
     * adding a second view, and the fade-out listener clears it once the view is removed.
     */
    private static ImageView splashView;


    /**
     * Created inside setGameActivity; checkDownLoadAPK and installDownLoadAPK call it directly, so
     * they depend on that setter having run.
     */
    private static APKDownloader loader;

    private static String appkey = "YOUR_APP_KEY";
    /**
     * Channel string from setGameActivity, empty until then; pddEvent tests it with contains, so a
     * channel name holding several markers triggers several components.
     */
    private static String mchannel = "";

    /**
     * Read by setGameActivity to decide whether to add the splash, so it has to be changed before
     * that call; onFirstSceneRendered reads it again to decide whether to fade the splash out.
     */
    private static boolean showSplash = true;

    public static void setShowSplash(boolean show){
        showSplash = show;
    }

    /**
     * Stores the activity and channel that the rest of the class reads, then runs GameConfig init,
     * the splash handling, AppContext setup, the APK downloader and the update-folder check, in
     * that order.
     */
    public static void setGameActivity(Cocos2dxActivity activity,String channel) {
        gameActivity = activity;
        mchannel = channel;
        GameConfig.getInstance().init(gameActivity);
        // hiddenSplash runs before showSplash: when a splash view from an earlier setup is still
        // attached, this starts its fade, and showSplash then returns early because splashView
        // stays non-null until the fade ends; with no leftover view, hiddenSplash returns at once
        // and showSplash adds a new one.
        hiddenSplash();
        if (showSplash) {
            showSplash();
        }
        init();
        createAPKDownloader();
        checkUpdatePath();
    }

    /**
     * Unlike the other setters, the component's init takes no arguments, so it does not receive
     * the activity or channel.
     */
    public static void setDataCollectionComponent(DataCollectionComponent _dataCollectionComponent){
        dataCollectionComponent = _dataCollectionComponent;
        if (dataCollectionComponent != null) {
            dataCollectionComponent.init();
        }
    }

    /**
     * Passes gameActivity and mchannel to init, so it belongs after setGameActivity; called
     * earlier, init receives null and the empty channel string.
     */
    public static void setAppsFlyerComponent(AppsFlyerComponent component) {
        appsFlyerComponent = component;
        if (appsFlyerComponent != null) {
            appsFlyerComponent.init(gameActivity, mchannel);
        }
    }

    public static AppsFlyerComponent getAppsFlyerComponent() {
        return appsFlyerComponent;
    }

    public static void setTalkingDataComponent(TalkingDataComponent component) {
        talkingDataComponent = component;
        if(talkingDataComponent != null){
            talkingDataComponent.init(gameActivity, mchannel);
        }
    }

    public static TalkingDataComponent getTalkingDataComponent() {
        return talkingDataComponent;
    }

    public static void setPddComponent(PddComponent component) {
        pddComponent = component;
        if (pddComponent != null) {
            pddComponent.init(gameActivity, mchannel);
        }
    }

    public static KuaiComponent getKuaiComponent() {
        return kuaiComponent;
    }

    public static void setKuaiComponent(KuaiComponent component) {
        kuaiComponent = component;
        if (kuaiComponent != null) {
            kuaiComponent.init(gameActivity, mchannel);
        }
    }

    /**
     * Only stores the component; its init runs later, when Lua calls duoyInit.
     */
    public static void setDuoyComponent(DuoComponent component) {
        duoComponent = component;
    }

    public static void setBdComponent(BaiduComponent component) {
        baiduComponent = component;
    }

    public static void setAliComponent(AliComponent component) {
        aliComponent = component;
    }

    /**
     * obj is not read; the call only initialises the stored component with the current activity
     * and channel, and does nothing while none is set.
     */
    public static void duoyInit(JSONObject obj){
        if (duoComponent != null) {
            duoComponent.init(gameActivity, mchannel);
        }
    }

    /**
     * obj is not read; the call is forwarded to the stored component when there is one.
     */
    public static void updateInfo(JSONObject obj){
        if (duoComponent != null) {
            duoComponent.updateInfo();
        }
    }

    public static void setMsaComponent(MsaComponent component) {
        msaComponent = component;
        if (msaComponent != null) {
            msaComponent.init(gameActivity, mchannel);
        }
    }

    public static void setAdComponent(AdComponent component) {
        adComponent = component;
        if (adComponent != null) {
            adComponent.init(gameActivity, mchannel);
        }
    }

    public static void setPushComponent(PushComponent component) {
        pushComponent = component;
        if (pushComponent != null) {
            pushComponent.init(gameActivity, mchannel);
        }
    }

    // Forwards register/pay events to the attribution SDK of the current channel
    public static void pddEvent(JSONObject obj) {
        // The three channel checks are separate ifs, not else-ifs, so a channel string containing
        // more than one marker fires each matching component; an eventName other than register or
        // pay, including a missing one that optString turns into an empty string, is ignored.
        if (mchannel.contains("pdd") && pddComponent != null) {
            try {
                String eventName = obj.optString("eventName");
                if (eventName.equals("register")) {
                    pddComponent.register();
                } else if (eventName.equals("pay")) {
                    pddComponent.pay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mchannel.contains("kuai") && kuaiComponent != null) {
            try {
                String eventName = obj.optString("eventName");
                if (eventName.equals("register")) {
                    kuaiComponent.register();
                } else if (eventName.equals("pay")) {
                    kuaiComponent.pay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mchannel.contains("baidu") && baiduComponent != null) {
            try {
                String eventName = obj.optString("eventName");
                if (eventName.equals("register")) {
                    baiduComponent.register();
                } else if (eventName.equals("pay")) {
                    baiduComponent.pay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hands the activity to the AppContext singleton, which later calls here read for the session,
     * device info, screen-change callback and stored day.
     */
    private static void init(){
        AppContext.getInstance().setContext(gameActivity);
    }

    /**
     * The ad entry points below pass the Lua JSON through unchanged and do nothing while no ad
     * component is set.
     */
    public static void showAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.showAd(obj);
        }
    }

    public static void loadAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.loadAd(obj);
        }
    }

    public static void loadSpAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.loadSpAd(obj);
        }
    }

    public static void loadBnAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.loadBnAd(obj);
        }
    }

    public static void rmBnAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.rmBnAd(obj);
        }
    }

    public static void loadInAd(JSONObject obj) {
        if (adComponent != null) {
            adComponent.loadInAd(obj);
        }
    }


    /**
     * Initialises the SDK manager, adds device fields to obj, applies the HTTP parameters, then
     * returns the enriched obj to Lua. Because getPhoneInfo has already overwritten the version
     * key with the installed versionName, setHTTPPublicParams passes that versionName to
     * LTRepository rather than any version Lua sent; host and domain are not overwritten and come
     * from the caller.
     */
    public static void start(JSONObject obj) {
        SdkManager.initSdk();
        getPhoneInfo(obj);
        setHTTPPublicParams(obj);
        PSJNIHelper.callLuaFunction(obj);
    }


    /**
     * Returns null while no component is set, and getPhoneInfo then leaves the tdid key out.
     */
    public static String getTdid(){
        if(talkingDataComponent != null){
            return talkingDataComponent.getTdid();
        }
        return null;
    }

    public static String getAppsFlyerUID() {
        if(appsFlyerComponent != null){
            return appsFlyerComponent.getAppsFlyerUID();
        }
        return null;
    }

    public static Cocos2dxActivity getGameActivity(){return gameActivity;}

    /**
     * Tells the Lua screen callback "on" and registers the signal and battery listeners;
     * onGameActivityPause undoes both and nulls the listeners, so the next resume creates new
     * ones.
     */
    public static void onGameActivityResume(){
        onScreenStateChange("on");
        registerListeners();
        if (kuaiComponent != null) {
            getKuaiComponent().OnResume();
        }
    }

    public static void onGameActivityPause(){
        onScreenStateChange("off");
        unregisterListeners();
        if (kuaiComponent != null) {
            getKuaiComponent().OnPause();
        }
    }

    /**
     * Only forwards destroy to the kuai component; the listeners are removed by the pause hook,
     * not here.
     */
    public static void onGameActivityDestroy(){
        if (kuaiComponent != null) {
            getKuaiComponent().OnDestroy();
        }
    }

    /**
     * Reports cached values: signalLevel and batteryPercentage come from the listeners' last
     * callbacks, 0 before any, while wifiLevel and networkType are read now. If one put throws,
     * the keys after it are missing, but obj is still sent back to Lua.
     */
    public static void networkAndBatteryInfo(JSONObject obj){
        try {
            obj.put("signalLevel",signalLevel);
            obj.put("batteryPercentage",batteryPercentage);
            obj.put("wifiLevel",getWifiLevel());
            obj.put("networkType",PSNative.getNetworkType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj);
    }


    /**
     * Reuses an existing listener object and creates one only when the field is null, which is the
     * case after each pause.
     */
    private static void registerListeners(){
        if(phoneStateListener == null){
            phoneStateListener = new MyPhoneStateListener();
        }
        if(phoneStateListener != null){
            TelephonyManager telManager = (TelephonyManager) gameActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // Starts signal-strength callbacks on MyPhoneStateListener, which update the shared
            // signalLevel field.
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        if(batteryListener == null){
            batteryListener = new MyBatteryStateReceiver();
        }

        if(batteryListener != null) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is given the current
            // battery state as soon as it is registered, without waiting for a change.
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // From Android 12 (API level 31, S) the receiver is registered with an explicit
            // exported flag; older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                gameActivity.registerReceiver(batteryListener, batteryFilter, Context.RECEIVER_EXPORTED);
            } else {
                gameActivity.registerReceiver(batteryListener, batteryFilter);
            }
        }
    }

    /**
     * LISTEN_NONE stops telephony callbacks. Both fields are nulled after release, so a second
     * pause without a resume in between skips unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private static void unregisterListeners(){
        if(phoneStateListener != null){
            TelephonyManager telManager = (TelephonyManager) gameActivity.getSystemService(Context.TELEPHONY_SERVICE);
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        if(batteryListener != null){
            gameActivity.unregisterReceiver(batteryListener);
            batteryListener = null;
        }
    }

    // Maps the Wi-Fi RSSI (dBm) to a coarse signal level
    private static int getWifiLevel(){
        WifiManager wifi_service = (WifiManager) gameActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        int rssi = wifiinfo.getRssi();
        int level = 0;
        // Bands: 0 to -50 dBm gives 4, below -50 down to -70 gives 2, below -70 down to -80 gives
        // 1, and a weaker or positive reading gives 0; for example -65 dBm yields 2.
        if(rssi<=0 && rssi>=-50){
            level = 4;
        }else if(rssi<-50 && rssi>=-70){
            level = 2;
        }else if(rssi<-70 && rssi>=-80){
            level = 1;
        }
        return level;
    }

    /**
     * obj is not read; the splash is faded out here only when splashes were enabled for this
     * launch.
     */
    public static void onFirstSceneRendered(JSONObject obj){
        if(showSplash){
            hiddenSplash();
        }
    }

    /**
     * Key in the "kaixin" preferences that holds the versionName written on each launch.
     */
    private static String LAST_APP_VERSION_KEY = "last_app_version";
    // On the first run without a stored version, clears downloaded updates and the cached icon
    private static void checkUpdatePath(){
        Log.d("AppBridge","checkUpdatePath");
        try {
            SharedPreferences sharedPreferences = gameActivity.getSharedPreferences("kaixin", Context.MODE_PRIVATE);
            String lastVersion = sharedPreferences.getString(LAST_APP_VERSION_KEY, null);
            // Null means the key has never been written in these preferences, such as on a fresh
            // install or after app data is cleared; any stored version, even an older one, skips
            // the deletion.
            if(lastVersion == null){
                Log.d("AppBridge","lastVersion null");
                String updateDir =  gameActivity.getFilesDir().getAbsolutePath() + "/";
                String updatePath = updateDir + GameData.writableFolderName + "/update";
                recursionDeleteFile(new File(updatePath));
                String appiconPath = gameActivity.getFilesDir().getAbsolutePath() + "/" + GameData.writableFolderName + "/cache/appicon.png";
                recursionDeleteFile(new File(appiconPath));
            }else{
                Log.d("AppBridge","lastVersion "+lastVersion);
            }


            // The current versionName is written on each launch, so after the first successful
            // write the key exists and later launches skip the deletion.
            PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String currentVersion = info.versionName;
            Log.d("AppBridge","currentVersion "+currentVersion);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(LAST_APP_VERSION_KEY, currentVersion);
            // commit writes synchronously, so the key is stored before setGameActivity continues.
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * directory that still has entries. A path that does not exist is neither a file nor a
     * directory and is left alone; a null from listFiles is handled like an empty directory.
     * Delete results are not checked.
     */
    private static void recursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File f : childFile){
                recursionDeleteFile(f);
            }
            file.delete();
        }
    }

    private static void createAPKDownloader(){
        // Built once for each setGameActivity call, bound to the activity current at that point.
        loader = new APKDownloader(gameActivity,"");
    }

    /**
     * Missing keys reach the loader as empty strings, because optString returns "" for an absent
     * key.
     */
    public static void checkDownLoadAPK(JSONObject obj) {
        String fileMD5 = obj.optString("fileMD5");
        String fileUrl = obj.optString("fileUrl");
        loader.checkDownLoadAPK(fileMD5, fileUrl);
    }

    public static void installDownLoadAPK(JSONObject obj) {
        String fileMD5 = obj.optString("fileMD5");
        String fileUrl = obj.optString("fileUrl");
        loader.installDownLoadAPK(fileMD5, fileUrl);
    }



    /**
     * deviceModel here is Build.MANUFACTURER, the maker name, not Build.MODEL; the same value is
     * written by getPhoneInfo.
     */
    public static void getChannel(JSONObject obj){
        try {
            obj.putOpt("channel",mchannel);
            obj.putOpt("deviceModel",Build.MANUFACTURER );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj);
    }

    /**
     * Collects device facts into obj in place and sends nothing to Lua itself; start does that
     * afterwards. Each sysfs or proc read runs cat in a child process and leaves its value empty
     * on IOException, while a line that is not a number throws NumberFormatException out of the
     * method.
     */
    private static void getPhoneInfo(JSONObject obj) {
        String cpumax = "";
        try {
            String command[] = { "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            ProcessBuilder process = new ProcessBuilder(command);
            Process p = process.start();
            InputStream is = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            String line = reader.readLine();
            if (line != null) {
                // cpuinfo_max_freq is given in kHz, so dividing by 1000 gives MHz; for example
                // 2841600 becomes "2841".
                cpumax = String.valueOf(Integer.parseInt(line) / 1000);
            }
            p.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        String maxcorenum = "";
        try {
            String command[] = { "/system/bin/cat",
                    "/sys/devices/system/cpu/kernel_max" };
            ProcessBuilder process = new ProcessBuilder(command);
            Process p = process.start();
            InputStream is = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));

            String line;
            while ((line = reader.readLine()) != null) {

                // kernel_max holds the highest possible CPU index, counted from zero, so adding 1
                // gives a count, for example 7 becomes "8"; the loop breaks after the first line.
                int num = Integer.parseInt(line) + 1;
                maxcorenum = String.valueOf(num);
                break;
            }
            p.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        String cpu_model = "";
        try {
            String command[] = { "/system/bin/cat", "/proc/cpuinfo" };
            ProcessBuilder process = new ProcessBuilder(command);
            Process p = process.start();
            InputStream is = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits at the first colon followed by whitespace with a limit of 2, so colons
                // later in the value stay in v[1]; a line "Hardware : X" yields cpu_model "X".
                String[] v = line.split(":\\s+", 2);
                if (v[0] != null && v[0].startsWith("Hardware")) {
                    cpu_model = v[1];
                    break;
                }
            }
            p.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        String wifiMAC = "";
        String udid = null;
        String isp = "";

        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        // ANDROID_ID from secure settings; it is also the msaoaid fallback below.
        udid = Settings.Secure.getString(gameActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String deviceId = AppContext.getInstance().getDeviceInfo().getDeviceId();


        String msaid = "";
        String xWoaid = "";
        // With a component that reports no OAID support, msaoaid falls back to ANDROID_ID; with no
        // component at all, xwoaid and msaoaid both stay empty strings.
        if(msaComponent != null) {
            xWoaid =  msaComponent.getXWoaid(null);
            if(msaComponent.isSupportOaid()){
                msaid = msaComponent.getMsaoaid(null);
            }else{
                msaid = udid;
            }
        }

        PackageInfo info = null;
        try{
            PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
            info = pm.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String spreadName = Tools.getSpreadName(gameActivity);

        String displayName = (String) gameActivity.getPackageManager().getApplicationLabel(gameActivity.getApplicationInfo());

        String cid = "";
        if(pushComponent != null){
            cid = pushComponent.getPushClientId();
        }

        boolean isSim = LDNetUtil.getMobileSim(gameActivity);
        // Encoded as the string "1" or "0", not as a JSON boolean.
        String strSim = isSim?"1":"0";

        // putOpt does nothing for a null value, so a null udid, deviceId or cid simply leaves that
        // key out; spreadName, tdid and appsFlyerUID are added only when present, and deviceModel
        // is written twice with the same value.
        try {
            obj.putOpt("deviceModel",Build.MANUFACTURER );
            obj.putOpt("deviceWidth",screenWidth);
            obj.putOpt("deviceHeight",screenHeight);
            obj.putOpt("osver",Build.VERSION.RELEASE );
            obj.putOpt("macAddr",wifiMAC );
            obj.putOpt("udid",udid);
            obj.putOpt("isp",isp );
            obj.putOpt("network",LTRepository.getIp());
            obj.putOpt("xwoaid",xWoaid);
            obj.putOpt("msaoaid",msaid);
            obj.putOpt("deviceId",deviceId);
            obj.putOpt("channel",mchannel);
            obj.putOpt("version",info.versionName);
            obj.putOpt("displayName",displayName);
            obj.putOpt("cid",cid);
            obj.putOpt("sim", strSim);
            if(spreadName != null && !spreadName.equals("")){
                obj.putOpt("spreadName",spreadName);
            }
            if(getTdid()!=null){
                obj.putOpt("tdid",getTdid());
            }
            obj.putOpt("deviceModel",Build.MANUFACTURER);
            String appsFlyerUID = getAppsFlyerUID();
            if(appsFlyerUID != null){
                obj.putOpt("appsFlyerUID",appsFlyerUID);
            }
            // sdkLogin and sdkPay are 1 when the SDK manager reports a third-party login or pay
            // channel and 0 otherwise.
            obj.putOpt("sdkLogin",SdkManager.isThirdLoginChannel() ? 1:0);
            obj.putOpt("sdkPay",SdkManager.isThirdPayChannel() ? 1:0);
            obj.putOpt("statusBarH",getStatusBarHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * getRealMetrics gives the full display size in the current orientation, without subtracting
     * system bars, so the value can be larger than the app window.
     */
    public static int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        Display display = gameActivity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        Display display = gameActivity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and converts it to pixels;
     * returns 0 when the resource id is not found or the lookup throws.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        try{
            int resourceId = Cocos2dxActivity.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = Cocos2dxActivity.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void share(JSONObject jsObj){
    }

    /**
     * Missing keys become empty strings; the host is passed to execute and the listener to the
     * task's constructor.
     */
    public static void ping(JSONObject jsObj){
        String host = jsObj.optString("host");
        String listener = jsObj.optString("listener");
        new PingTask(listener).execute(host);
    }


    public static void openCustomerService(JSONObject jsObj){

    }

    public static void onExit(){
    }

    public static void userIdentity(JSONObject jsObj){
        SdkManager.userIdentity(jsObj);
    }

    /**
     * times is passed to Vibrator.vibrate(long), which takes a duration in milliseconds; a missing
     * key gives 0.
     */
    public static void vibrate(JSONObject jsObj){
        int t = jsObj.optInt("times");
        Vibrator vibrator = (Vibrator)gameActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(t);
    }
    public static void cancelVibrate(JSONObject jsObj){
        Vibrator vibrator = (Vibrator)gameActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    /**
     * Lua callback id, operation type and credentials are passed to AvatarActivity as extras; this
     * method sends nothing to Lua, so any reply has to come from that activity.
     */
    public static void updateAvatar(JSONObject jsObj){
        String lua=jsObj.optString("listener");
        String type=jsObj.optString("type");
        String userId=jsObj.optString("userId");
        String userToken=jsObj.optString("userToken");
        AppLog.info("","Tag->updateAvatar: " + jsObj.optString("listener"));

        Intent intent = new Intent(gameActivity, AvatarActivity.class);
        intent.putExtra("isUpdateAvatar",true);
        intent.putExtra("optype",type);
        intent.putExtra("userID",userId);
        intent.putExtra("userToken",userToken);
        intent.putExtra("luaFuncIdUpdateAvatar",lua);

        gameActivity.startActivity(intent);
    }

    /**
     * An empty value leaves the existing setting unchanged; a non-empty host is stored both in
     * LTRepository and as the AppConfig URL base.
     */
    private static void setHTTPPublicParams(JSONObject jsObj) {
        String version = jsObj.optString("version");
        String host = jsObj.optString("host");
        String url = jsObj.optString("domain");

        if(!Tools.isEmpty(version))
            LTRepository.setVersion(version);

        if(!Tools.isEmpty(host)){
            LTRepository.setHost(host);
            AppConfig.getInstance().setURLBase(host);
        }

        if(!Tools.isEmpty(url)){
            AppConfig.getInstance().setUrlDomain(url);
        }
    }

    public static void presetHost(JSONObject jsObj) {
    }

    public static void ipByDomain(JSONObject jsObj) {
    }

    public static void setDomainConnectResult(JSONObject jsObj) {
    }

    public static void initHttpDNS(JSONObject jsObj) {
    }


    /**
     * Stores the callback name that onScreenStateChange sends with each resume and pause.
     */
    public static void registerScreenChangeListener(JSONObject jsObj){
        AppContext.getInstance().setScreenChangeCB(jsObj.optString("listener"));
    }

    /**
     * Builds a new object for Lua rather than reusing one from Lua, carrying the stored callback
     * name and "on" or "off".
     */
    public static void onScreenStateChange(String state){
        String callback = AppContext.getInstance().getScreenChangeCB();
        JSONObject obj = new JSONObject();
        try {
            obj.put("listener",callback);
            obj.put("status",state);
            PSJNIHelper.callLuaFunction(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on each signal-strength change while registered and stores the computed level in the
     * shared signalLevel field.
     */
    private static class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            signalLevel = new MySignalStrength(signalStrength).getLevel();
        }
    }

    private static class MyBatteryStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            // An absent extra gives -1, so a missing level or scale, or a scale of 0, returns
            // before the division and keeps the previous value; otherwise level 80 with scale 100
            // stores 0.8.
            if(level<0 || scale <= 0){
                return;
            }
            batteryPercentage = level*1.0/scale;
        }
    }

    /**
     * Opens the web view in landscape with the right-hand button shown and single_top false; the
     * Lua callback id goes with the intent as luaCallBackId.
     */
    public static void openWebView(JSONObject jsObj){
        String url = jsObj.optString("url");
        String title = jsObj.optString("title");
        String luaCB = jsObj.optString("listener");

        Intent intent = new Intent(gameActivity,WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("single_top", false);
        intent.putExtra("isLandscape", true);
        intent.putExtra("luaCallBackId", luaCB);
        intent.putExtra("isShowRightBtn", true);

        gameActivity.startActivity(intent);
    }

    /**
     * Passes only the url and the Lua callback id; the other options used by openWebView are not
     * set here.
     */
    public static void openNPWebView(JSONObject jsObj){
        String url = jsObj.optString("url");
        String luaCB = jsObj.optString("listener");
        Intent intent = new Intent(gameActivity,NPWebViewActivity.class);
        intent.putExtra("luaCallBackId", luaCB);
        intent.putExtra("url", url);
        gameActivity.startActivity(intent);
    }

    public static void registerLocalPush(JSONObject jsObj) {
        if(pushComponent != null){
            pushComponent.registerLocalPush(jsObj);
        }
    }

    public static void cancelLocalPush(JSONObject jsObj) {
        if(pushComponent != null){
            pushComponent.cancelLocalPush(jsObj);
        }
    }

    public static void cancelAllLocalPush(JSONObject jsObj) {
        if(pushComponent != null){
            pushComponent.cancelAllLocalPush(jsObj);
        }

    }


    /**
     * Receivers are split on commas without trimming, so spaces after commas stay in the
     * addresses; an empty receivers string sets no EXTRA_EMAIL. The attachment goes through
     * FileContentProvider as a content Uri, and any exception, such as no app handling
     * ACTION_SEND, is caught and printed.
     */
    public static void sendMail(JSONObject jsObj){
        try{
            String receivers = jsObj.optString("receivers");
            String[] receiversList = null;
            if(!receivers.equals("")){
                receiversList = receivers.split(",");
            }
            String title = jsObj.optString("title");
            String content = jsObj.optString("content");
            String filePath = jsObj.optString("filePath");

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            if(receiversList != null){
                emailIntent.putExtra(Intent.EXTRA_EMAIL, receiversList);
            }

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, content);

            if(!filePath.equals("")){
                File sysFile = new File(filePath);
                Uri uri = FileContentProvider.getUri(gameActivity, sysFile);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            gameActivity.startActivity(emailIntent);

        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * System.exit(0) ends the whole process without going through the activity's normal finish.
     */
    public static void exitProgram(){
        Log.i("AppActivity", "exitProgram");
        System.exit(0);
    }

    public static void closeIME(){
        InputMethodManager imm = (InputMethodManager) gameActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the currently focused view to hide the soft keyboard.
        imm.hideSoftInputFromWindow(gameActivity.getCurrentFocus().getWindowToken(), 0);

    }


    public static void systemExit(){
        AppLog.info("systemExit","systemExit");
        try {
            // killProcess normally does not return; System.exit(-1) runs only when it throws.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            AppLog.info("systemExit","systemExit->failed");
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Any null argument leaves the session untouched; otherwise the three strings are stored and
     * the session state is set to 1. agree is not read.
     */
    public static void setTouristLogin(String token,String userid,String user,int agree){

            if(token==null||userid==null||user==null)
        {
            return;
        }
        AppLog.info("setTouristLogin","Tag->setTouristLogin success");
        UserSession us=AppContext.getInstance().getSession();
        us.setUserId(token);
        us.setUserToken(userid);
        us.setAccount(user);
        us.setState(1);
    }

    /**
     * Compares the day of the year stored in AppContext with today's; Lua receives "different" or
     * "same", and the callback is released afterwards, so each callback id can be answered once.
     */
    public static void getDateDistance(int luaCallBackId){
        int lastDay = AppContext.getInstance().getDayDistance();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int distance = currentDay - lastDay;
        if(distance !=0 ){

            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBackId,"different");
        }else{
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallBackId,"same");

        }
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallBackId);

    }

    public static void setDateDistance(){
        int lastDay = AppContext.getInstance().getDayDistance();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Stores today's day number, which getDateDistance compares with.
        int distance = currentDay - lastDay;
        // distance is only logged; the stored value becomes today's day of the year, whatever the
        // difference was.
        AppLog.info("distance",distance+"");
        AppContext.getInstance().setDayDistance(currentDay);
    }

    /**
     * Adds a full-screen splash image stretched with FIT_XY over the game frame layout; while one
     * is already shown it returns early, so repeated calls do not stack views.
     */
    protected static void showSplash(){
        if(splashView != null){
            return;
        }
        splashView = new ImageView(gameActivity);
        splashView.setImageResource(R.drawable.splash_img_0);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gameActivity.getmFrameLayout().addView(splashView);
    }

    /**
     * Fades the splash out over 500 ms; a splash that already has an animation is left to finish,
     * so repeated calls do not restart the fade. setFillAfter keeps it transparent until the
     * listener removes it.
     */
    public static void hiddenSplash(){
        if(splashView == null){
            return;
        }
        if(splashView.getAnimation()!=null){
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        splashView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and nulling the field lets a later showSplash add a new
                // splash.
                gameActivity.getmFrameLayout().removeView(splashView);
                splashView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Forwards the event name and its raw string unchanged; missing keys become empty strings, and
     * nothing is sent back to Lua.
     */
    public static void eventCollectAddEventName(JSONObject obj) {
        if(dataCollectionComponent != null){
            try {
                String eventName = obj.optString("eventName");
                String eventString = obj.optString("eventString");
                dataCollectionComponent.addEvent(eventName, eventString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyToClipboard(JSONObject obj){
        try {
            String text = obj.optString("text");
            ClipboardManager clipboard = (ClipboardManager)gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Sets a plain-text clip with the label "copied text"; a missing text key copies an
            // empty string.
            clipboard.setPrimaryClip(ClipData.newPlainText("copied text", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first clip item; coerceToText turns a Uri or intent item into text, and an
     * empty clipboard gives "". The reply is sent to Lua as the object's string form.
     */
    public static void getClipboard(JSONObject obj) {
        try {
            ClipboardManager clipboard = (ClipboardManager)gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String text = "";
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null){
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null){
                    CharSequence charSequence = item.coerceToText(gameActivity);
                    if (charSequence != null){
                        text = charSequence.toString();
                    }
                }
            }
            obj.putOpt("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PSJNIHelper.callLuaFunction(obj.toString());
    }

    public static void saveImageToAlbum(JSONObject obj) {
        try {
            String imagePath =  obj.optString("imagePath");

            // optString never returns null, so success starts true; code stays -1 unless the copy
            // finishes.
            boolean success = imagePath != null;
            int code = -1;
            if (success) {
                // Copies into the gamewin3 folder at the root of external storage, creating only
                // that one level, under a name made of the current time in milliseconds plus
                // ".jpg"; the media scanner broadcast lets gallery apps index the new file.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gamewin3";
                File dirFile = new File(path);
                if(!dirFile.exists()){
                    dirFile.mkdir();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File savedFile = new File(dirFile, fileName);

                FileInputStream inputStream = new FileInputStream(imagePath);
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(savedFile);
                    byte[] buffer = new byte[1024];
                    int i;
                    while ((i = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, i);
                    }
                } finally {
                    inputStream.close();
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
                Uri uri = Uri.fromFile(savedFile);
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                gameActivity.sendBroadcast(scannerIntent);
                code = 0;
            }
            // When the copy throws IOException these puts are skipped, so Lua receives obj without
            // success or code.
            obj.put("success", success?1:0);
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj.toString());
    }

    /**
     * Starts the explicit component pkg/cls with the MAIN action in a new task, and only when
     * Tools reports the package as installed; success is 1 after startActivity returns and 0 when
     * the package is missing.
     */
    public static void openApp(JSONObject obj) {
        try {
            boolean success = false;
            String pkg =  obj.optString("pkg");
            String cls =  obj.optString("cls");

            if(Tools.checkInstalledApp(gameActivity, pkg)){
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(pkg, cls);
                intent.setComponent(comp);
                intent.setAction("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gameActivity.startActivity(intent);
                success = true;
            }

            obj.put("success", success?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj.toString());
    }

    /**
     * Reports 1 when Tools finds the package installed and 0 otherwise; nothing is launched.
     */
    public static void checkCanOpenApp(JSONObject obj) {
        try {
            boolean success = false;
            String pkg =  obj.optString("pkg");

            if(Tools.checkInstalledApp(gameActivity, pkg)){
                success = true;
            }

            obj.put("success", success?1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj.toString());
    }

    /**
     * Returns a cached PNG of the app icon: the first call renders and writes it, and later calls
     * return the path without checking its contents. checkUpdatePath deletes this file on a launch
     * with no stored version, and the next call rebuilds it.
     */
    public static void getAppIconPath(JSONObject obj){
        try {
            String path =  gameActivity.getFilesDir().getAbsolutePath() + "/" + GameData.writableFolderName + "/cache/appicon.png";

            File iconFile = new File(path);
            if(!iconFile.exists()){
                iconFile.getParentFile().mkdirs();
                String packageName = gameActivity.getPackageName();
                Drawable icon = gameActivity.getPackageManager().getApplicationIcon(packageName);
                if (icon != null) {
                    // Drawn onto a bitmap, so that an adaptive icon is written as well as a plain one.
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    OutputStream outStream = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                }else{
                    // A null icon gives an empty path, so Lua can tell that no file was written.
                    path = "";
                }
            }
            obj.put("iconPath", path);
        } catch (JSONException | PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
        }
        PSJNIHelper.callLuaFunction(obj.toString());
    }

    /**
     * eventString must be the text of a JSON object; an empty or invalid string throws
     * JSONException, which is caught, and no event is sent.
     */
    public static void uploadAppsFlyerEvent(JSONObject obj){
        if (appsFlyerComponent != null) {
            String eventName = obj.optString("eventName");
            String eventString = obj.optString("eventString");
            try {
                JSONObject jsonData = new JSONObject(eventString);
                Map<String, Object> eventData = jsonToMap(jsonData);
                appsFlyerComponent.trackEvent(eventName,eventData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty map for the JSONObject.NULL sentinel; otherwise the conversion is done by
     * toMap.
     */
    public static Map<String, Object> jsonToMap (JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != JSONObject.NULL) {
            map = toMap(json);
        }
        return map;
    }

    /**
     * Converts recursively, turning nested arrays into lists and nested objects into maps, so
     * {"a":[1,{"b":2}]} becomes a=[1, {b=2}]. A JSON null value stays as the JSONObject.NULL
     * sentinel, not a Java null.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirrors toMap for arrays and keeps element order, so the index i in the array becomes the
     * index i in the list.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}
