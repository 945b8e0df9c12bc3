/*
 * Sends GET and POST requests through one shared asynchronous client. Before each request it
 * refreshes the client's user agent, timeout and Host header, and appends version, channel and
 * device parameters to the URL. When the testing flag is set, the request is answered from a file
 * named by its tag on external storage, and it falls back to the network only if that file cannot
 * be read.
 */
package com.netease.game.common.network;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.context.AppConfig;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.document.LTRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * App HTTP请求.
 */
public class GameHttpClient {

    private static final String PARAM_VER = "ver";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_API_LEVEL = "apiLevel";
    private static final String PARAM_API_VER = "apiVer";
    private static final String PARAM_SUB_MOBILETYPE = "subMobileType";
    private static final String PARAM_PRODUCT = "product";
    /**
     * When true, responses come from files under ntes_lottery on external storage instead of from
     * the server.
     */
    private static boolean isTesting = false;

    /**
     * Shared by every request, so the settings applied in setUAandTimeOut affect all calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String tag, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        setUAandTimeOut();
        url = addDefaultParam(url);

        if (params != null) {
            Log.i("GameHttpClient", "Tag-> " + url + params);
        } else {
            Log.i("GameHttpClient", "Tag-> " + url);
        }
        if (isTesting) {
            // The tag, which GameHttpRequest passes as its relative URL, selects the fixture file.
            String filepath = Environment.getExternalStorageDirectory() + File.separator + "ntes_lottery" + File.separator + tag;
            try (FileInputStream in = new FileInputStream(filepath)) {
                // Delivers the file bytes straight to the handler as a success with status 100 and
                // no headers; any failure to open or read the file falls through to a real
                // request.
                responseHandler.sendSuccessMessage(100, null, getBytes(in));
            } catch (Exception e) {
                e.printStackTrace();
                client.get(url, params, responseHandler);
            }
        } else {
            client.get(url, params, responseHandler);
        }

    }

    public static void post(String tag, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        setUAandTimeOut();
        url = addDefaultParam(url);

        if (params != null) {
            Log.i("GameHttpClient", "Tag-> " + url + params);
        } else {
            Log.i("GameHttpClient", "Tag-> " + url);
        }
        if (isTesting) {
            String filepath = Environment.getExternalStorageDirectory() + File.separator + "ntes_lottery"
                    + File.separator + tag;
            try (FileInputStream in = new FileInputStream(filepath)) {
            responseHandler.sendSuccessMessage(100, null, getBytes(in));
            } catch (Exception e){
                e.printStackTrace();
                client.post(url, params, responseHandler);
            }
        }else{
            client.post(url, params, responseHandler);
        }
    }

    private static void setUAandTimeOut() {
        if (!TextUtils.isEmpty(LTRepository.getUserAgent())) {
            client.setUserAgent(LTRepository.getUserAgent());
        }
        // Disables retries and then sets a 60000 ms timeout, so a failed request is reported once.
        client.setMaxRetriesAndTimeout(0,0);
        client.setTimeout(60000);
        client.addHeader("Host", AppConfig.getInstance().getUrlDomain());
    }

    private static String addDefaultParam(String url){
        if (url.indexOf("?") < 0) {
            url += "?";
        } else {
            url += "&";
        }
        url += "&" + PARAM_VER + "=" + LTRepository.getVersion();
        url += "&" + PARAM_CHANNEL + "=" + LTRepository.getChannel();
        url += "&" + PARAM_SUB_MOBILETYPE + "=" + 1;

        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
        if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            url += "&" + "deviceId" + "=" + deviceInfo.getDeviceId();
        }

        url += "&";

        return url;
    }

    /**
     * Reads until the end of the stream, copying each chunk out of a 1,024,000-byte buffer and
     * joining the chunks once the total is known; an empty stream gives null, and the stream is
     * left open for the caller to close.
     */
    public static byte[] getBytes(InputStream is) throws Exception {
        byte[] bytes = null;
        Collection<byte[]> bytesList = new ArrayList<byte[]>();
        byte[] buffer = new byte[1024000];
        int len;
        int count = 0;
        while ((len = is.read(buffer)) != -1) {
            if (len > 0) {
                byte[] newbuf = new byte[len];
                System.arraycopy(buffer, 0, newbuf, 0, len);
                bytesList.add(newbuf);
                count += len;
            }
        }

        if (count > 0) {
            ByteArrayOutputStream bytestream = null;
            try {
                bytestream = new ByteArrayOutputStream(count);
                for (byte[] byteAry : bytesList) {
                    bytestream.write(byteAry);
                }
                bytes = bytestream.toByteArray();
            } finally {
                if (bytestream != null) {
                    bytestream.close();
                }
            }
        }

        return bytes;
    }
}
