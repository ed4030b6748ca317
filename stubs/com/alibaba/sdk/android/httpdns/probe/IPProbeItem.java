/*
 * Stand-in for the Alibaba HTTPDNS SDK: a host and port whose resolved IPs are to be probed.
 * The stand-in service only keeps the list it is given.
 */
package com.alibaba.sdk.android.httpdns.probe;

public class IPProbeItem {
    private final String host;
    private final int port;

    public IPProbeItem(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
