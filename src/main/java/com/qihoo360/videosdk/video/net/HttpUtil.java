/*
 * get and post both end in request, which rewrites the address and opens a connection with
 * 10-second timeouts. It sends a form body only for post and returns the response body as UTF-8
 * text. Every failure, whether a non-200 status or an exception, comes back as null, so callers
 * check for null instead of catching. server and api build the base and full addresses from the
 * setting through VideoSDK's context.
 */
package com.qihoo360.videosdk.video.net;

import android.net.Uri;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP for the SDK's requests; call it off the main thread. The video server's address is the
 * setting videosdk_server_url, and addresses on an ".example" host go to it with their path and
 * query.
 */
public class HttpUtil {

    public static String server() {
        String url = VideoSDK.getContext().getString(R.string.videosdk_server_url);
        // One trailing slash is dropped, so a setting ending in "/" joined with "/detail" gives
        // one slash, not two.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String api(String path) {
        return server() + path;
    }

    static String rewrite(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() != null && uri.getHost().endsWith(".example")) {
            // Scheme, host and port become the server's; the encoded path and query are kept as
            // they are, and any fragment is dropped.
            return server() + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
        }
        return url;
    }

    public static String get(String url, boolean unused) {
        return request(url, null);
    }

    public static String post(String url, Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        try {
            // A null value is sent as empty; a null key throws inside encode, and the whole post
            // returns null.
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are form-encoded as UTF-8 and joined with '&'; for example, a=x
                // y becomes "a=x+y".
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return request(url, body.toString());
    }

    private static String request(String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // A non-null form switches to POST with output enabled; get passes null, so it stays
            // on the default GET.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200 gives null, including other 2xx codes such as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until the stream ends.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            if (VideoLog.enabled) {
                e.printStackTrace();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
