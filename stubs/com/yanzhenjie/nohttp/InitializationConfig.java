/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): the settings installed by NoHttp.initialize.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.CacheStore;

import javax.net.ssl.SSLSocketFactory;

public final class InitializationConfig {

    private final CacheStore cacheStore;
    private final URLConnectionNetworkExecutor networkExecutor;
    private final SSLSocketFactory sslSocketFactory;
    private final int retryCount;

    private InitializationConfig(Builder builder) {
        cacheStore = builder.cacheStore;
        networkExecutor = builder.networkExecutor != null
                ? builder.networkExecutor : new URLConnectionNetworkExecutor();
        sslSocketFactory = builder.sslSocketFactory;
        retryCount = builder.retryCount;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public URLConnectionNetworkExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    /** Null means the platform default. */
    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /** How many more times a request is tried after a connection failure. */
    public int getRetryCount() {
        return retryCount;
    }

    public static final class Builder {

        private CacheStore cacheStore;
        private URLConnectionNetworkExecutor networkExecutor;
        private SSLSocketFactory sslSocketFactory;
        private int retryCount;

        private Builder() {
        }

        public Builder cacheStore(CacheStore store) {
            cacheStore = store;
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public Builder retry(int count) {
            retryCount = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
