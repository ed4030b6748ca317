/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the response cache store handed to the config.
 * It only keeps the on/off switch: no request the SDK makes reads from a cache.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class CacheStore {

    private boolean enabled = true;

    public CacheStore(Context context) {
    }

    public CacheStore setEnable(boolean enable) {
        enabled = enable;
        return this;
    }
}
