/*
 * Describes one endpoint as a base URL plus a relative path and sends it through GameHttpClient by
 * GET or POST, passing the relative path as the tag that names the test fixture file.
 */
package com.netease.game.common.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.context.AppConfig;

public class GameHttpRequest {

	protected String baseUrl; // 接口域名
	protected String relativeUrl; // 接口的相对路径

	public GameHttpRequest() {}

	public GameHttpRequest(String url) {
		this.relativeUrl = url;
		// Uses the application-wide API base from AppConfig.
		this.baseUrl = AppConfig.getInstance().getURLBase();
	}

	public GameHttpRequest(String baseUrl, String url) {
		this.relativeUrl = url;
		this.baseUrl = baseUrl;
	}

	public void request(AsyncHttpResponseHandler responseHandler) {
		GameHttpClient.get(relativeUrl, getCircleAbsoluteUrl(relativeUrl), null, responseHandler);
	}

	public void request(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		GameHttpClient.get(relativeUrl, getCircleAbsoluteUrl(relativeUrl), params, responseHandler);
	}

	public void requestByPost(AsyncHttpResponseHandler responseHandler) {
		GameHttpClient.post(relativeUrl, getCircleAbsoluteUrl(relativeUrl), null, responseHandler);
	}

	public void requestByPost(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		GameHttpClient.post(relativeUrl, getCircleAbsoluteUrl(relativeUrl), params, responseHandler);
	}

	/**
	 * Plain concatenation with no separator added, so the base must end with a slash or the path
	 * must start with one; subclasses may override this to build URLs differently.
	 */
	protected String getCircleAbsoluteUrl(String relativeUrl) {
		return baseUrl + relativeUrl;
	}

	public String getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(String relativeUrl) {
		this.relativeUrl = relativeUrl;
	}
}
