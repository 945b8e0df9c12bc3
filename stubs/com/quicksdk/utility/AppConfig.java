// Stand-in for QuickSDK's app configuration (the SDK is not part of this build): the product code
// is the app's meta-data "productCode" in its manifest.
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getProductCode() {
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("productCode");
        } catch (Exception e) {
            return null;
        }
    }
}
