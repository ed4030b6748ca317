/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): opens connections with HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class URLConnectionNetworkExecutor {

    private static final int TIMEOUT_MILLIS = 10 * 1000;

    /** Opens a connection to url, with the config's SSL socket factory for https. */
    public HttpURLConnection open(String url, InitializationConfig config) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection && config.getSSLSocketFactory() != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(config.getSSLSocketFactory());
        }
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        return connection;
    }
}
