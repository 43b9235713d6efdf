// Stand-in for com.stealthcopter.networktools.Ping (networktools): resolves the name and tests
// whether the host answers within the timeout (InetAddress.isReachable: ICMP echo where allowed,
// else a TCP probe of port 7).
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Ping {
    private final String address;
    private int timeOutMillis = 1000;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /** Runs on the calling thread. */
    public PingResult doPing() throws UnknownHostException {
        InetAddress inetAddress = InetAddress.getByName(address);
        boolean reachable;
        try {
            reachable = inetAddress.isReachable(timeOutMillis);
        } catch (IOException e) {
            reachable = false;
        }
        return new PingResult(inetAddress, reachable);
    }
}
