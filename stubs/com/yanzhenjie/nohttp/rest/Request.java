/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): a request with its parameters and headers.
 * GET sends the parameters in the query string, POST sends them form-encoded.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(Map<String, String> map) {
        params.putAll(map);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The url as given, without the query parameters. */
    public String url() {
        return url;
    }

    RequestMethod method() {
        return method;
    }

    /** The parameters as "k=v&k2=v2", UTF-8 URL-encoded; a null value is sent empty. */
    String encodedParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return builder.toString();
    }

    /** Turns the body into the result; contentType may be null. */
    abstract T parseResponse(byte[] body, String contentType) throws IOException;
}
