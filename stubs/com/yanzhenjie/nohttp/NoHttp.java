/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), an HTTP client library that is not served: the
 * entry point the SDK calls to install its config, make a request queue and make string requests.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public final class NoHttp {

    private static InitializationConfig sConfig;

    private NoHttp() {
    }

    /** Installs the config every queue made afterwards uses. */
    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("NoHttp.initialize() was not called");
        }
        return sConfig;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(getInitializeConfig());
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }
}
