/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the callbacks of a queued request, all called on
 * the main thread. what is the number the request was queued with.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    /** An answer came, whatever its HTTP status. */
    void onSucceed(int what, Response<T> response);

    /** No answer came (connection or read failure); the response has no body and status 0. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
