/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): runs requests on worker threads and calls the
 * listener back on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int THREAD_COUNT = 3;

    private final InitializationConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "NoHttpRequest");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public RequestQueue(InitializationConfig config) {
        this.config = config;
    }

    /**
     * Queues the request. The listener gets onStart, then onSucceed for any HTTP answer or
     * onFailed when none came after the configured retries, then onFinish.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                Response<T> response = null;
                for (int attempt = 0; response == null; attempt++) {
                    try {
                        response = execute(request);
                    } catch (IOException e) {
                        Logger.e("request failed: " + request.url(), e);
                        if (attempt >= config.getRetryCount()) {
                            break;
                        }
                    }
                }
                final Response<T> result = response;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSucceed(what, result);
                        } else {
                            listener.onFailed(what, new Response<T>(null, new Headers(0)));
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private <T> Response<T> execute(Request<T> request) throws IOException {
        String params = request.encodedParams();
        boolean isGet = request.method() == RequestMethod.GET;
        String url = request.url();
        if (isGet && params.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = config.getNetworkExecutor().open(url, config);
        try {
            connection.setRequestMethod(request.method().name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!isGet) {
                byte[] body = params.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = readAll(in);
            T result = request.parseResponse(body, connection.getContentType());
            return new Response<T>(result, new Headers(code));
        } finally {
            connection.disconnect();
        }
    }

    /** Reads and closes the stream; a null stream (no body) reads as empty. */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
