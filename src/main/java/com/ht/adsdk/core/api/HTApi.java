/*
 * Performs one blocking HTTP exchange per call and returns the response body as UTF-8 text, or
 * null on a non-200 status or an I/O failure. get and post both go through request, which sets
 * ten-second connect and read timeouts and sends a body only when one is given.
 * HTApiClient.asyncPost calls post from a pool thread.
 */
package com.ht.adsdk.core.api;

import com.ht.adsdk.core.utils.HTLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 同步HTTP请求，不能在主线程调用
 */
public class HTApi {

    private static final String TAG = "HT_AD_" + HTApi.class.getSimpleName();

    /**
     * GET请求，成功返回内容，失败返回null
     */
    public static String get(String url) {
        return request(url, null);
    }

    /**
     * 以JSON提交，成功返回内容，失败返回null
     */
    static String post(String url, String json) {
        return request(url, json);
    }

    private static String request(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Output is enabled only when there is a body, and setDoOutput(true) makes
            // HttpURLConnection send POST instead of its default GET.
            if (json != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes such as 204, yields null, the
            // same result as a network error, so callers cannot tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HTLog.d(TAG, "request fail, code=" + conn.getResponseCode() + ", url=" + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // The whole body is collected as bytes before decoding, so a multi-byte UTF-8
                // character split across two 4096-byte reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            HTLog.e(TAG, "request fail, url=" + url, e);
            return null;
        } finally {
            // Runs on success, failure and early return alike, releasing the connection whenever
            // one was opened.
            if (conn != null) conn.disconnect();
        }
    }
}
