/*
 * Stand-in for com.lzy.okgo.model.Response of the OkGo HTTP library: what a callback gets, the
 * converted body on success or the exception on failure.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
