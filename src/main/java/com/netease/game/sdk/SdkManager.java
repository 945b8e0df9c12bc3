/*
 * Static entry point that holds one channel, one login and one pay component, plus the game
 * activity and channel name. init only stores these references, and initSdk then initialises the
 * login, pay and channel components in that order. Game-facing methods each forward their JSON
 * arguments to a single component. Activity callbacks go to all three components in login, pay,
 * channel order, except onNewIntent, onStart and onRestart, which reach only the channel
 * component. Only four channel methods check for a missing component, so every other method
 * assumes init has already run.
 */
package com.netease.game.sdk;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SdkManager {
	private static Cocos2dxActivity context;
	private static ChannelComponent channelComponent;
   private static LoginComponent loginComponent;
   private static PayComponent payComponent;



	/**
	 * Channel name given to init; initSdk passes it on to the pay component.
	 */
	private static String mChannel;

	/**
	 * Held only here, not by any component; stays null until SetPaySDKVersion is called.
	 */
	private static String mSdkPayVersion;

	public static ChannelComponent getChannelComponent() {
		return channelComponent;
	}

	public static LoginComponent getLoginComponent() {
		return loginComponent;
	}

	public static PayComponent getPayComponent() {
		return payComponent;
	}

	public static String getChannelName() { return mChannel;}

	public static Cocos2dxActivity getContext() { return context;}

	/**
	 * Only stores references and starts no component; initSdk must be called afterwards to
	 * initialise them.
	 */
	public static void init(Cocos2dxActivity context, ChannelComponent sdkComponent,
			LoginComponent sdkLoginComponent, PayComponent payComponent, String mChannel) {
		SdkManager.context = context;
		SdkManager.channelComponent = sdkComponent;
		SdkManager.loginComponent = sdkLoginComponent;
		SdkManager.payComponent = payComponent;
		SdkManager.mChannel = mChannel;
	}

	/**
	 * Must follow init, since all three fields are dereferenced without a check. Only the pay
	 * component receives the activity and channel name.
	 */
	public static void initSdk() {
		loginComponent.init();
		payComponent.init(context, mChannel);
		channelComponent.init();
	}
	
	public static boolean isThirdLoginChannel(){
		return channelComponent.isThirdLoginChannel();
	}
	
	public static boolean isThirdPayChannel(){
		return channelComponent.isThirdPayChannel();
	}

	public static boolean isThirdVisitorCanPay() {
		return channelComponent.isThirdVisitorCanPay();
	}

	public static boolean isThirdHaveVisitorMode() {
		return channelComponent.isThirdHaveVisitorMode();
	}

	public static void userIdentity(JSONObject args) {
		channelComponent.userIdentity(args);
	}

	public static void registerLoginListener(JSONObject args) {
		loginComponent.registerLoginListener(args);
	}
	
	public static void registerLogoutListener(JSONObject args) {
		loginComponent.registerLogoutListener(args);
	}

	public static void autoLogin(JSONObject args) {
		loginComponent.autoLogin(args);
	}

	public static void login(JSONObject args) {
		loginComponent.login(args);
	}
	
	public static void logout(JSONObject args) {
		loginComponent.logout(args);
	}
	
	public static void logoutFinishedNotify(JSONObject args) {
		loginComponent.logoutFinishedNotify(args);
	}
	
	public static void openBind(JSONObject args) {
		loginComponent.openBind(args);
	}
	
	public static void loginSuccessNotify(JSONObject args) {
		loginComponent.loginSuccessNotify(args);
		
	}
	public static void loginFailNotify(JSONObject args) {
		loginComponent.loginFailNotify(args);
	}
	public static void registerAllProduct(JSONObject args) {
		payComponent.registerAllProduct(args);
	}

	public static void createQRImage(JSONObject args) {
		// The null check turns a call made before init into a silent no-op instead of a
		// NullPointerException.
		if (channelComponent != null)
			channelComponent.createQRImage(args);

	}

	public static void LaunchMiniProgram(JSONObject args) {
		if (channelComponent != null)
			channelComponent.LaunchMiniProgram(args);

	}

	public static void share(JSONObject args) {
		if (channelComponent != null)
			channelComponent.share(args);
	}

	public static void openPay(JSONObject args) {
		payComponent.openPay(args);
	}

	public static void aliPay(JSONObject args) {
		payComponent.aliPay(args);
	}

	public static void paySuccessNotify(JSONObject args) {
		payComponent.paySuccessNotify(args);
	}

	public static void payFailNotify(JSONObject args) {
		payComponent.payFailNotify(args);
	}
	
	public static void onExit(JSONObject args) {
		channelComponent.onExit(args);
	}

	public static void showPrivace(JSONObject args) { channelComponent.showPrivace(args); }

	/**
	 * Every result is offered to all three components in turn, whatever its requestCode, so each
	 * component has to ignore codes that are not its own.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		loginComponent.onActivityResult(requestCode, resultCode, data);
		payComponent.onActivityResult(requestCode, resultCode, data);
		channelComponent.onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		channelComponent.onNewIntent(intent);
	}

	public static void onStart() {
		channelComponent.onStart();
	}

	public static void onRestart() {
		channelComponent.onRestart();
	}

	/**
	 * Resume, pause, destroy and stop all fan out in the same login, pay, channel order.
	 */
	public static void onResume() {
		loginComponent.onResume();
		payComponent.onResume();
		channelComponent.onResume();
	}

	public static void onPause() {
		loginComponent.onPause();
		payComponent.onPause();
		channelComponent.onPause();
	}

	public static void onDestroy() {
		loginComponent.onDestroy();
		payComponent.onDestroy();
		channelComponent.onDestroy();
	}
	
	public static void onStop() {
		loginComponent.onStop();
		payComponent.onStop();
		channelComponent.onStop();
	}

	public static String GetPaySDKVersion(){
		return mSdkPayVersion;
	}

	public static void SetPaySDKVersion(String sdkPayVersion){
		mSdkPayVersion = sdkPayVersion;
	}

	/**
	 * Guarded like the share and QR calls, so results that arrive before init are dropped.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (channelComponent != null)
			channelComponent.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
