/*
 * Lazily created single holder of key-value settings for the channel. init must run first, because
 * it creates the map that every getter reads. It copies each top-level key of the asset
 * channel/gameConfig.json into that map. The typed getters then read values with defaults.
 */
package com.netease.game.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class GameConfig {
  private static GameConfig instance;
  private Cocos2dxActivity gameActivity;
  private Map<String, Object> map;
  
  private GameConfig() {
  }
  
  public static GameConfig getInstance() {
    if(instance == null) {
      instance = new GameConfig();
    }
    return instance;
  }
  
  public void init(Cocos2dxActivity context) {
    gameActivity = context;
    map = new HashMap<String, Object>();
    InputStream in;
    try {
      in = gameActivity.getAssets().open("channel/gameConfig.json");
      // The buffer is sized from available() and filled by a single read.
      byte[] buffer = new byte[in.available()];
      in.read(buffer);
      in.close();
      String resultJsonStr = new String(buffer, "utf8");
      
      JSONObject jsonTemp = new JSONObject(resultJsonStr);
    
      Iterator<String> it = jsonTemp.keys();
      while (it.hasNext()) {
        String key = it.next();
        Object value = jsonTemp.get(key);
        map.put(key, value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  public boolean isAppsFlyerEnabled() {
    // A stored 1 enables the feature, and a missing key counts as 0. A value that is not an
    // Integer throws ClassCastException.
    return ((Integer)getValue("appsFlyerEnabled", 0) == 1);
  }

  public String getAppsFlyerAppId() {
    return (String)getValue("appsFlyerAppId");
  }

  public boolean isTalkingDataEnabled() {
    return ((Integer)getValue("talkingDataEnabled", 0) == 1);
  }
  
  public String getTalkingDataAppId() {
    return (String)getValue("talkingDataAppId");
  }
  
  public Object getValue(String key, Object defaultValue) {
    // A key whose stored value is null is treated the same as a missing key.
    Object result = map.get(key);
    if(result == null){
      result = defaultValue;
    }
    return result;
  }

  public Object getValue(String key) {
    return getValue(key, null);
  }
}
