/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the response head; callers read only the status.
 */
package com.yanzhenjie.nohttp;

public final class Headers {

    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The HTTP status code, or 0 when no answer came. */
    public int getResponseCode() {
        return responseCode;
    }
}
