/*
 * Stand-in for the OkGo HTTP library's requests that carry a body (com.lzy.okgo.request.base): the
 * body is the okhttp3 RequestBody the caller gives, sent as it is.
 */
package com.lzy.okgo.request.base;

import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected RequestBody requestBody;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upRequestBody(RequestBody body) {
        requestBody = body;
        return (R) this;
    }

    @Override
    protected RequestBody body() {
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }
}
