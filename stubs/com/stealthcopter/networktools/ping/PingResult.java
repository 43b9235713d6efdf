// Stand-in for com.stealthcopter.networktools.ping.PingResult (networktools): the pinged address and
// whether it answered.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress address;
    public final boolean isReachable;

    public PingResult(InetAddress address, boolean isReachable) {
        this.address = address;
        this.isReachable = isReachable;
    }
}
