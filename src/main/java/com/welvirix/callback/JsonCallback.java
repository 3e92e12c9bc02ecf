package com.welvirix.callback;

import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONObject;

/** An OkGo callback whose answer is the JSON object the server sent. */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The whole body is read as one string. It must be a JSON object, or JSONException is
        // thrown. T must be JSONObject for the cast to hold where the result is used.
        return (T) new JSONObject(response.body().string());
    }
}
