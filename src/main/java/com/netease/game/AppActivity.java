/*
 * Starts the game's native activity and then wires the process-wide pieces in order: the
 * repository is initialised from this activity, the bridge gets the activity and channel, the
 * phone-state permission is checked or requested, and the SDK manager is set up with the channel,
 * login and pay components. Two analytics components depend on game config switches, and the rest
 * are registered with the bridge on every creation. Each lifecycle callback calls the superclass
 * first and then forwards to the SDK manager, and resume, pause and destroy also notify the
 * bridge.
 */
package com.netease.game;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.document.LTRepository;
import com.netease.game.sdk.AdComponent;
import com.netease.game.sdk.AliComponent;
import com.netease.game.sdk.BaiduComponent;
import com.netease.game.sdk.DuoComponent;
import com.netease.game.sdk.KuaiComponent;
import com.netease.game.sdk.MsaComponent;
import com.netease.game.sdk.PddComponent;
import com.netease.game.sdk.PushComponent;
import com.netease.game.sdk.SdkChannelComponent;
import com.netease.game.sdk.SdkLoginComponent;
import com.netease.game.sdk.SdkManager;
import com.netease.game.sdk.SdkPayComponent;
import com.netease.game.util.AppBridge;
import com.netease.game.util.AppsFlyerComponent;
import com.netease.game.util.DataCollectionComponent;
import com.netease.game.util.GameConfig;
import com.netease.game.util.TalkingDataComponent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up the bridge, the SDK manager and the components, and hands its
 * lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is initialised before its channel is read, and that one channel value
        // goes to both the bridge and the SDK manager.
        LTRepository.init(this);
        String channel = LTRepository.getChannel();
        AppBridge.setGameActivity(this, channel);
        // When already granted, the flag is set at once; otherwise the answer arrives in
        // onRequestPermissionsResult under REQUEST_READ_PHONE_STATE, and the flag is not touched
        // until then.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            LTRepository.setCanReadPhoneState(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, DeviceInfo.REQUEST_READ_PHONE_STATE);
        }
        // The channel and pay components are anonymous empty subclasses, so they keep their base
        // behaviour unchanged.
        SdkManager.init(this, new SdkChannelComponent() {}, new SdkLoginComponent(), new SdkPayComponent() {}, channel);

        // Only these two components depend on GameConfig switches; the components below are set
        // whatever the config says.
        if (GameConfig.getInstance().isTalkingDataEnabled()) {
            AppBridge.setTalkingDataComponent(new TalkingDataComponent());
        }
        if (GameConfig.getInstance().isAppsFlyerEnabled()) {
            AppBridge.setAppsFlyerComponent(new AppsFlyerComponent());
        }
        AppBridge.setDataCollectionComponent(new DataCollectionComponent());
        AppBridge.setPddComponent(new PddComponent());
        AppBridge.setKuaiComponent(new KuaiComponent());
        AppBridge.setDuoyComponent(new DuoComponent());
        AppBridge.setBdComponent(new BaiduComponent());
        AppBridge.setAliComponent(new AliComponent());
        AppBridge.setMsaComponent(new MsaComponent());
        AppBridge.setAdComponent(new AdComponent());
        AppBridge.setPushComponent(new PushComponent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as from a cancelled request, counts as denied; the SDK manager
        // still receives every result, this one included.
        if (requestCode == DeviceInfo.REQUEST_READ_PHONE_STATE) {
            LTRepository.setCanReadPhoneState(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
        // The bridge hears resume, pause and destroy only after the SDK manager has.
        AppBridge.onGameActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
        AppBridge.onGameActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.onDestroy();
        AppBridge.onGameActivityDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.onActivityResult(requestCode, resultCode, data);
    }
}
