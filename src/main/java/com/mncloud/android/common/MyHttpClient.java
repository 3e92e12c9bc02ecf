/*
 * Sends form or query requests to one base URL over HttpURLConnection and returns the body as
 * UTF-8 text or as JSON. httpRequest loops over request, which builds the URL, attaches the stored
 * cookies, writes any form body, and turns a non-200 status into an IOException. keepCookies then
 * updates the shared cookie map from each reply. setUrl must be called before any request, and
 * cookie reads and writes are synchronized because instances may be shared across threads.
 */
package com.mncloud.android.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small HTTP client that keeps the server's cookies between calls. The first map of a request
 * goes out as a form body (POST), the second in the query string; with no form fields the request
 * is a GET. A failed connection is tried again up to the set number of retries.
 */
public class MyHttpClient {
    private String url;
    private int connectionTimeout = 10000;
    private int readTimeout = 15000;
    /**
     * The default of 0 means one attempt. The loop makes maxRetryTimes + 1 attempts, so a value of
     * 2 gives three tries.
     */
    private int maxRetryTimes;
    /**
     * Holds one value per cookie name, and a later Set-Cookie for that name replaces it. Insertion
     * order fixes the order of the Cookie header.
     */
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setMaxRetryTimes(int maxRetryTimes) {
        this.maxRetryTimes = maxRetryTimes;
    }

    public synchronized void resetCookie() {
        cookies.clear();
    }

    public JSONObject jsonHttpRequest(Map<String, String> postParams, Map<String, String> urlParams)
            throws IOException, JSONException {
        String text = httpRequest(postParams, urlParams);
        return text == null ? null : new JSONObject(text);
    }

    public String httpRequest(Map<String, String> postParams, Map<String, String> urlParams) throws IOException {
        IOException last = null;
        for (int i = 0; i <= maxRetryTimes; i++) {
            try {
                return request(postParams, urlParams);
            } catch (IOException e) {
                last = e;
            }
        }
        // After the last attempt fails, the final IOException is rethrown.
        throw last;
    }

    private String request(Map<String, String> postParams, Map<String, String> urlParams) throws IOException {
        String query = encode(urlParams);
        // The query is joined with & when the base URL already carries a query string, and with ?
        // otherwise.
        String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(connectionTimeout);
        c.setReadTimeout(readTimeout);
        c.setInstanceFollowRedirects(true);
        String cookie = cookieHeader();
        if (!cookie.isEmpty())
            c.setRequestProperty("Cookie", cookie);
        try {
            String form = encode(postParams);
            if (!form.isEmpty()) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // A fixed length sends the exact byte count up front instead of buffering or
                // chunking the body.
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            // Cookies are stored before the status check, so even a failing reply can update the
            // session.
            keepCookies(c.getHeaderFields().get("Set-Cookie"));
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " from " + url);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
                // The body is decoded as UTF-8 whatever charset the reply declares.
                return out.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null)
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        return sb.toString();
    }

    /**
     * This is synchronized with keepCookies so the header is never built while the map is being
     * changed.
     */
    private synchronized String cookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0)
                sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private synchronized void keepCookies(List<String> setCookies) {
        if (setCookies == null)
            return;
        for (String sc : setCookies) {
            // Only the part before the first semicolon is kept, so "sid=ab12; Path=/" stores sid
            // with the value ab12.
            String pair = sc.split(";", 2)[0];
            int eq = pair.indexOf('=');
            // An entry with no name before the equals sign is ignored.
            if (eq > 0)
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }
}
