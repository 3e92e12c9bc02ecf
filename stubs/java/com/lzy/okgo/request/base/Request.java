/*
 * Stand-in for com.lzy.okgo.request.base.Request of the OkGo HTTP library: a request's address and
 * headers, sent through okhttp3 by execute. The callback's onStart, then onSuccess or onError, then
 * onFinish come on the main thread; the body is converted on the network thread. A response with an
 * HTTP status outside 2xx is an error; an I/O failure is sent again up to OkGo's retry count.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The HTTP method and the body to send (null for none). */
    protected abstract String method();

    protected abstract RequestBody body();

    /**
     * The callback decides the result type: the code also calls this on a request made without a
     * type argument (OkGo.get(url).execute(new StringCallback() {...})).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <C> void execute(final AbsCallback<C> callback) {
        final OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method(), body());
        HttpHeaders all = new HttpHeaders();
        all.put(okGo.getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> e : all.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        final okhttp3.Request request = builder.build();
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart((Request<C, ? extends Request>) (Request) Request.this);
            }
        });
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, new Response<C>(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    deliver(callback, new Response<>(callback.convertResponse(response), null));
                } catch (Throwable t) {
                    deliver(callback, new Response<C>(null, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <C> void deliver(final AbsCallback<C> callback, final Response<C> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
