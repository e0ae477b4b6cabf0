/*
 * Sends an event report to the error-report server URL, tagged with the SDK's lasting device id.
 */
package com.post;

import android.content.Context;

import app.config.Constants;
import app.network.RequestConfig;
import app.network.RequestUtils;
import app.util2.DeviceUtils;

import fly.fish.open.util.ManifestInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Reports from the Unity host to the report address.
 */
public class PostUtils {

    public static String getDeviceUniqueId(Context context) {
        return DeviceUtils.getDeviceId2(context);
    }

    /** Posts the event and its values in the background. */
    public static void postHttp(Context context, String event, Map<String, String> values) {
        String url = ManifestInfo.serverUrl(context, Constants.ApiUrls.errorReportUrl);
        // Body shape: event=…&deviceid=… followed by the values, e.g. {"level":"3"} adds &level=3.
        StringBuilder body = new StringBuilder("event=").append(event)
                .append("&deviceid=").append(getDeviceUniqueId(context));
        try {
            for (Map.Entry<String, String> value : values.entrySet()) {
                // Keys and values are URL-encoded as UTF-8; String.valueOf turns a null value into
                // the text "null".
                body.append('&').append(URLEncoder.encode(value.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected.
            throw new IllegalStateException(e);
        }
        // A new thread for each call keeps the post off the caller's thread; nothing reports back
        // whether it succeeded.
        new Thread(() -> RequestUtils.post(new RequestConfig(url, body.toString()))).start();
    }
}
