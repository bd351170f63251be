/*
 * Performs a blocking GET and reads the whole body into a UTF-8 string. Every error path is folded
 * into a null return, which callers must check. Because the network call blocks, Android requires
 * it to run off the main thread. The connection is disconnected in the finally block whether the
 * call succeeds or fails.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET used by the background tasks that fetch the JSON settings.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /** Returns the response body, or null on any failure including an HTTP status >= 400. */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getResponseCode sends the request; only status 400 and above is rejected here.
            int code = conn.getResponseCode();
            if (code >= 400) {
                Log.e(TAG, "HTTP " + code + " for " + reqUrl);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // The whole response is buffered before decoding, so a multi-byte character split
                // across two 4 KB reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Request failed for " + reqUrl + ": " + e);
            return null;
        } finally {
            // conn is still null when building the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
