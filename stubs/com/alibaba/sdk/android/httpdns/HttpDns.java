/*
 * Stand-in for the Alibaba HTTPDNS SDK: entry point. One HttpDnsService per account id; the
 * service resolves hosts with the system resolver (see HttpDnsService).
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new HashMap<String, HttpDnsService>();

    private HttpDns() {
    }

    /** Never null; the same service is returned for the same account id. */
    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService(accountId);
            SERVICES.put(accountId, service);
        }
        return service;
    }
}
