/*
 * Stand-in for com.lzy.okgo.interceptor.HttpLoggingInterceptor of the OkGo HTTP library: an
 * okhttp3 interceptor that writes each request and response to java.util.logging under the tag,
 * at the colour level: the first lines (BASIC), the headers too (HEADERS), and text bodies too
 * (BODY).
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            sb.append('\n').append(request.headers());
            if (level == Level.BODY && request.body() != null && isText(request.body().contentType())) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                sb.append(buffer.readUtf8());
            }
        }
        logger.log(colorLevel, sb.toString());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (level != Level.BASIC) {
            sb.append('\n').append(response.headers());
            if (level == Level.BODY && response.body() != null && isText(response.body().contentType())) {
                // Only the first 64 KB of a response body is logged here, unlike OkGo, which reads
                // and logs the whole body and passes on a rebuilt response.
                sb.append(response.peekBody(64 * 1024).string());
            }
        }
        logger.log(colorLevel, sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json") || type.subtype().contains("xml")
                || type.subtype().contains("x-www-form-urlencoded"));
    }
}
