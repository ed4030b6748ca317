/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp): a request whose result is the body as text.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.IOException;
import java.util.Locale;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /** Decodes with the charset named in the content type, else UTF-8. */
    @Override
    String parseResponse(byte[] body, String contentType) throws IOException {
        String charset = "UTF-8";
        if (contentType != null) {
            int index = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (index >= 0) {
                charset = contentType.substring(index + 8).split(";")[0].trim();
            }
        }
        return new String(body, charset);
    }
}
