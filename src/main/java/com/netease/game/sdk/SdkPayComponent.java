/*
 * Base for pay components in which every PayComponent method does nothing except paySuccessNotify.
 * That method passes a completed purchase to the TalkingData and AppsFlyer components when
 * AppBridge supplies them. Subclasses override the hooks they need and report outcomes back to Lua
 * through onPaySuccess and onPayFail.
 */
package com.netease.game.sdk;

import android.app.Activity;
import android.content.Intent;

import com.netease.game.util.AppBridge;
import com.netease.game.util.AppsFlyerComponent;
import com.netease.game.util.TalkingDataComponent;

import org.cocos2dx.utils.PSJNIHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkPayComponent implements PayComponent {
	@Override
	public void init(Activity ac, String channelName) {
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}
	
	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void registerAllProduct(JSONObject args) {
	}

	@Override
	public void openPay(JSONObject args) {
	}

	@Override
	public void aliPay(JSONObject args) {
	}
	
	@Override
	public void paySuccessNotify(JSONObject args) {
        // The opt getters return an empty string or 0 for missing keys, so an incomplete payload
        // still reaches the trackers instead of throwing.
        String userId = args.optString("userId");
		String orderId = args.optString("orderId");
		int pointNumber = args.optInt("amount");
		String currencyCode = args.optString("currencyType");
		String paymentChannelId = args.optString("payType");
		TalkingDataComponent talkingDataComponent = AppBridge.getTalkingDataComponent();
		// Each tracker is optional, and a missing one is skipped without affecting the other.
		if (talkingDataComponent != null) {
			talkingDataComponent.onPaySuccess(userId, orderId, pointNumber, currencyCode, paymentChannelId);
		}
		AppsFlyerComponent appsFlyerComponent = AppBridge.getAppsFlyerComponent();
		if (appsFlyerComponent != null) {
			appsFlyerComponent.onPaySuccess(userId, orderId, pointNumber, currencyCode, paymentChannelId);
		}
	}

	@Override
	public void payFailNotify(JSONObject args) {
	}
	
	/**
	 * Sends a message such as {"isSuccess":1,"listener":"cb"} to Lua; putOpt leaves out the
	 * listener key when listener is null.
	 */
	protected void onPaySuccess(String listener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("isSuccess", 1);
			jsonObject.putOpt("listener", listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PSJNIHelper.callLuaFunction(jsonObject);
	}
	
	/**
	 * isCancel is present only for a cancellation, so a plain failure carries nothing but the
	 * listener.
	 */
	protected void onPayFail(String listener, boolean cancel) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (cancel) {
				jsonObject.putOpt("isCancel", 1);
			}
			jsonObject.putOpt("listener", listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PSJNIHelper.callLuaFunction(jsonObject);
	}
}
