/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the result of a request.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public final class Response<T> {

    private final T result;
    private final Headers headers;

    Response(T result, Headers headers) {
        this.result = result;
        this.headers = headers;
    }

    /** The parsed body, null when no answer came. */
    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }
}
