package com.netease.game.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.game.common.context.AppContext;

import java.util.HashMap;
import java.util.Iterator;

public class UrlTool {
    /**
     * Returns "" for a null or empty url. Session fields are added only when the session state is
     * 1; otherwise url comes back unchanged.
     */
    public static String addToken(String url) {
        // add the token
        if (TextUtils.isEmpty(url))
            return "";

        // add id & name in uri
        if (AppContext.getInstance()
                .getSession().getState() == 1) {
            // Session values override any sessionId or userName already in the url's query.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sessionId", Uri.encode(AppContext.getInstance()
                    .getSession().getId()));
            params.put("userName", Uri.encode(AppContext.getInstance()
                    .getSession().getUser()));
            url = addParams(url, params);
        }

        return url;
    }

    /**
     * A null or empty url is returned as is. With neither flag adding anything, the empty map
     * still goes through addParams, which then keeps the url's own query.
     */
    public static String addTimeAndLoginState(String url, boolean timeStamp,
                                              boolean loginInfo) {
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (timeStamp) {
                // Milliseconds divided by 10000, so the value changes every 10 seconds;
                // 1234567890000 ms gives 123456789.
                params.put("time", "" + System.currentTimeMillis()/10000);
            }
            if (loginInfo && AppContext.getInstance()
                    .getSession().getState() == 1) {
                params.put("sessionId", Uri.encode(AppContext.getInstance()
                        .getSession().getId()));
                params.put("userName", Uri.encode(AppContext.getInstance()
                        .getSession().getUser()));
            }
            url = addParams(url, params);
        }
        return url;
    }

    public static String addParams(String url, HashMap<String, String> params) {
        int index = url.indexOf("#");
        String head;
        String fragment = null;
        // A '#' at index 0 is not split off. Only a later '#' starts the fragment, which keeps its
        // '#'.
        if (index > 0) {
            head = url.substring(0, index);
        } else {
            head = url;
        }
        if (index > 0) {
            fragment = url.substring(index);
        }
        Uri uri = Uri.parse(head);
        String path = uri.getEncodedPath();
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        String query = uri.getEncodedQuery();
        StringBuffer sb = new StringBuffer();
        // A part that the url lacks, such as the scheme of "h.example/p", is not written.
        if (scheme != null) {
            sb.append(scheme);
            sb.append(":");
        }
        if (authority != null) {
            sb.append("//");
            sb.append(authority);
        }
        sb.append(path);
        // With null params no query string is written at all.
        if (params != null) {
            if (!TextUtils.isEmpty(query)) {
                String[] queries = query.split("&");
                if (queries != null) {
                    for (String param : queries) {
                        if (param != null) {
                            String[] kv = param.split("=", 2);
                            if (kv != null && kv.length == 2) {
                                // Keys the caller set win. A url value is copied only for keys
                                // missing from params, and only from pairs that have an '='.
                                if (params.get(kv[0]) == null) {
                                    params.put(kv[0], kv[1]);
                                }
                            }
                        }
                    }
                }
            }
            if (params.size() > 0) {
                sb.append("?");
                // Order follows HashMap iteration, not the caller's or the url's order.
                Iterator<String> iter = params.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    sb.append(key);
                    sb.append("=");
                    sb.append(params.get(key));
                    sb.append("&");
                }
                // Drops the trailing '&' left by the last pair.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        if (fragment != null) {
            sb.append(fragment);
        }
        return sb.toString();
    }
}
