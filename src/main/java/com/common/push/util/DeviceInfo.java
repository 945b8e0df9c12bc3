/*
 * Gathers device facts for the push code: a device identifier, carrier name, network type,
 * external storage state and build strings, mostly through one lazily created shared instance. The
 * identifier moves from an in-memory cache to a stored setting, then the telephony service, and
 * finally a random string read from a file or newly generated. The telephony lookup only runs once
 * the shared phone-state flag allows it, and the constructor clears that flag. networkState and
 * deviceId are instance caches that later calls read back.
 */
package com.common.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.game.common.document.LTRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
	private int screenW;
	private int screenH;
	public static final int NETWORK_TYPE_WIFI = 0;
	public static final int NETWORK_TYPE_MOBILE = 1;

	public static final String CMWAP = "cmwap";
	public static final String CTWAP = "ctwap";
	public static final String UNIWAP = "uniwap";
	public static final String WAP_3G = "3gwap";
	public static final int REQUEST_READ_PHONE_STATE = 1;

	private int networkState;
	private String macAddress;
	private String deviceId;

	/**
	 * Lazy and unsynchronised: two threads racing on the first call can each create an instance.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null)
			instance = new DeviceInfo();
		return instance;
	}

	public DeviceInfo() {
		LTRepository.setCanReadPhoneState(false);
	}

	public int getScreenW() {
		return screenW;
	}

	public int getScreenH() {
		return screenH;
	}

	public void setScreenSize(int screenWidth, int screenHeight) {
		this.screenW = screenWidth;
		this.screenH = screenHeight;
	}

	/**
	 * Returns the cached id when set, else the stored setting. If that is empty and phone-state
	 * reading is off, a fresh UUID is returned on every call and nothing is cached. Otherwise the
	 * fallback chain result is cached and saved.
	 */
	public String getDeviceId(Context context) {
		LTRepository.getChannel();

		if (!TextUtils.isEmpty(deviceId)) { return deviceId; }
		deviceId = Tools.loadSetting(context, "ntes_tech_imei", true);
		// This fixed string is treated like a missing value, so it is never returned from storage.
		if (TextUtils.equals("02:00:00:00:00:00", deviceId)) {
			deviceId = null;
		}

		if (TextUtils.isEmpty(deviceId)) {
			if (!LTRepository.isCanReadPhoneState()) { return UUID.randomUUID().toString(); }
			deviceId = getDeviceIdOld(context);
			Tools.saveSetting(context, "ntes_tech_imei", deviceId, true);
		}


		return deviceId;

	}

	/**
	 * Returns a random UUID for channels containing any of the listed substrings. Otherwise it
	 * uses the telephony id, and a rejected or failing id is replaced by the file-backed random
	 * string. Both the deviceId field and the return value end up holding the chosen id.
	 */
	private String getDeviceIdOld(Context context) {
		String channel = LTRepository.getChannel();
		// 下面渠道的特别处理：返回随机字符串
		if (channel.contains("vivo") || channel.contains("f_ppp") || channel.contains("huawei") || channel.contains("myapp") || channel.contains("td")) { return UUID.randomUUID().toString(); }

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = "";
		if (telephonyManager != null) {
			try {
				deviceId = id = telephonyManager.getDeviceId();
			} catch (Exception e) {
				deviceId = id = getLocalRandomString(context);
				e.printStackTrace();
			}
		}
		// Checks the field, not id: with no telephony service the field still holds the empty
		// value loaded earlier, so the random path is taken.
		if (!isValidID(deviceId)) {
			deviceId = "";
			macAddress = "";
			id = getLocalRandomString(context);
		}
		deviceId = id;
		return id;
	}

	/**
	 * 根据SIM卡运营商代码返回运营商名称
	 */
	public String getOperatorName(Context context) {
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String operator = telephonyManager.getSimOperator();
			telephonyManager.getSimOperatorName();
			// Carrier codes are matched by prefix; a non-empty code matching none yields an empty
			// string, and a null context also returns empty.
			if (Tools.isEmpty(operator))
				return "unkown";

			if (operator.startsWith("46000") || operator.startsWith("46002")) {
				return "移动";
			} else if (operator.startsWith("46001")) {
				return "联通";
			} else if (operator.startsWith("46003")) {
				return "电信";
			}
		}
		return "";
	}

	public int getNetworkState(Context context) {
		if (context == null) { return this.networkState; }
		NetworkInfo wifiInfo =
				((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// WIFI is reported when Wi-Fi info is missing or connected or connecting; every other
		// Wi-Fi state, including no network at all, reports MOBILE. A null context returns the
		// last computed value, initially WIFI (0).
		if ((wifiInfo != null) && (wifiInfo.getState() != NetworkInfo.State.CONNECTED) && (wifiInfo.getState() != NetworkInfo.State.CONNECTING)) {
			this.networkState = NETWORK_TYPE_MOBILE;
		} else {
			this.networkState = NETWORK_TYPE_WIFI;
		}
		return networkState;
	}

	public boolean isWifiConnected(Context context) {
		return getNetworkState(context) == NETWORK_TYPE_WIFI;
	}

	/**
	 * 移动网络或WiFi已连接时返回true
	 */
	public boolean isNetworkAvaible(Context context) {
		NetworkInfo.State mobile = null;
		NetworkInfo.State wifi = null;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device without a mobile radio, or without Wi-Fi, has no info of that type.
			NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			mobile = mobileInfo == null ? null : mobileInfo.getState();
			NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			wifi = wifiInfo == null ? null : wifiInfo.getState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed lookup leaves both states null, so the result is false.
		return mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED;

	}

	public static long freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long before multiplying keeps large block counts from overflowing int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static boolean hasSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public String getSDPath() {
		if (hasSdCard()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	public String getSDKVersion() {
		return Build.VERSION.SDK;
	}

	/**
	 * 获取API版本号
	 */
	public int getSDKVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	public String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 返回设备型号
	 */
	public String getIMEInfo() {
		return Build.MODEL;
	}

	private static DeviceInfo instance = null;

	/**
	 * Needs at least 10 characters, not the placeholder string, and one character other than '0'
	 * or ':'; e.g. "0000000000" fails and "000000000a" passes.
	 */
	private boolean isValidID(String id) {
		if (id == null || id.length() < 10)
			return false;
		if (TextUtils.equals("02:00:00:00:00:00", id))
			return false;
		for (int i = 0; i < id.length(); i++) {
			char tmp = id.charAt(i);
			if (tmp != '0' && tmp != ':')
				return true;
		}
		return false;
	}

	/**
	 * 读取本地保存的随机标识，不存在时生成新的
	 */
	private String getLocalRandomString(Context context) {
		String dir = getAppPath(true, context);
		File path = new File(dir + File.separator + "ntes_caipiao" + File.separator + "imei");
		// A missing file gives a new random value each time; nothing is written back here.
		if (!path.exists()) {
			return getRandom();
		} else {
			String barcode = null;
			try {

				FileInputStream fis = new FileInputStream(path);
				try {
					// A single read of at most 33 bytes, trimmed; longer contents are cut off. An
					// empty file reads -1 and gives no barcode.
					byte[] buffer = new byte[33];
					int count = fis.read(buffer);
					if (count > 0) {
						barcode = new String(buffer, 0, count, "utf-8").trim();
					}
				} finally {
					fis.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {}
			if (barcode == null) {
				return getRandom();
			}
			return barcode;
		}
	}

	private String getRandom() {
		StringBuffer strBuff = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer strBuffRet = new StringBuffer();
		Random rand = new Random();
		int len = strBuff.length();
		int index = 0;
		// Builds 32 characters from the 36-symbol alphabet, prefixes the current time in millis,
		// hashes with MD5, lowercases and prefixes "r", so results differ between calls.
		for (int i = 0; i < 32; i++) {
			index = rand.nextInt(len);
			strBuffRet.append(strBuff.charAt(index));
		}
		String tmp = System.currentTimeMillis() + strBuffRet.toString();
		String str = Tools.getMD5(tmp);
		return "r" + str.toLowerCase();
	}

	private String getAppPath(boolean defaultToInternal, Context context) {
		String path = null;
		// Passing true prefers the mounted external storage root and falls back to the app files
		// directory; with false, only the files directory is used.
		if (defaultToInternal) {
			path = getSDPath();
			if (!Tools.isEmpty(path)) { return path; }
		}
		if (context != null) {
			path = context.getFilesDir().getPath();
		}
		return path;
	}

	public static boolean isPushSupported() {

		return true;

	}

	public static boolean isC2DMSupported() {

		return true;

	}

}
