/*
 * Stand-in for com.lzy.okgo.model.Response of the OkGo HTTP library: what a callback gets, the
 * converted body on success or the exception on failure.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP response, or null when none arrived. */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
